/*
 * Robolectric tests of the optimize screen: its scan of running apps, the grid it fills, the
 * optimize and finish button, and the timeout, brightness and sound rows. Two shadows set the
 * scene: package sizes are answered on a separate thread after 50 ms, or refused for names ending
 * in .broken, and system settings writes can be made to throw. start installs packages, icons and
 * running processes before building the activity, so the scan sees them from its first step. The
 * scan ends off the main thread, so each test polls the main looper through await until a button
 * label or a row shows, and only then asserts.
 */
package com.calnevio.saver;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlertDialog;
import android.app.ApplicationPackageManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.RemoteException;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvetec.saverdoctorplus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The optimize screen: its scan (a timer and two progress threads in real time), the app grid,
 * optimize now, and the brightness, timeout and sound rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { BT_Optimize_screenTest.SizeOnBinderThread.class, BT_Optimize_screenTest.NoWriteSettings.class })
public class BT_Optimize_screenTest {

	// Package name of the app under test; start runs it as the last process so tests can check the
	// scan never lists it.
	private static final String OWN = "com.calvetec.saverdoctorplus";
	// Installed with FLAG_SYSTEM and run first, so a grid that shows it would fail the count
	// checks.
	private static final String SYSTEM = "com.example.system";

	/**
	 * A device answers the size query on a binder thread, after the call has returned; this shadow
	 * answers on a thread of its own, 50 ms later (Robolectric would post the answer to the main
	 * looper, which the scan holds while it waits). For a package named *.broken the call throws.
	 */
	@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
	public static class SizeOnBinderThread extends ShadowApplicationPackageManager {
		/**
		 * The observer arrives typed as Object and is cast to IPackageStatsObserver only inside
		 * the answering thread.
		 */
		@Implementation
		protected void getPackageSizeInfoAsUser(String packageName, int userId, Object observer) {
			// Throwing before any thread starts means no answer ever comes for this package, so
			// the scan has to move on by itself.
			if (packageName.endsWith(".broken")) {
				throw new SecurityException("no size of " + packageName);
			}
			// The answer always reports success, so every package that gets this far counts as
			// sized.
			new Thread(() -> {
				PackageStats stats = new PackageStats(packageName);
				// 1 << 20 is 1,048,576 bytes, a nonzero code size for each answered package.
				stats.codeSize = 1 << 20;
				try {
					// The delay lets the call return before the answer arrives, in the same order
					// as on a device.
					Thread.sleep(50);
					((IPackageStatsObserver) observer).onGetStatsCompleted(stats, true);
				} catch (InterruptedException | RemoteException e) {
					// An interrupt or remote failure ends only this thread; the observer is then
					// never called.
					throw new IllegalStateException(e);
				}
			}).start();
		}
	}

	/** System settings that refuse writes while refuse is set, as without the right to write them. */
	@Implements(value = Settings.System.class)
	public static class NoWriteSettings extends ShadowSettings.ShadowSystem {
		/**
		 * Static, so it outlives a test; the brightness test clears it in a finally so a failed
		 * click cannot leave writes refused for later tests.
		 */
		static boolean refuse;

		/**
		 * Writes that reach putStringForUser throw while refuse is set; otherwise they go to
		 * Robolectric's own settings store, so reads still see them.
		 */
		@Implementation
		protected static boolean putStringForUser(ContentResolver resolver, String name, String value, int user) {
			if (refuse) {
				throw new SecurityException("no right to write " + name);
			}
			return ShadowSettings.ShadowSystem.putStringForUser(resolver, name, value, user);
		}
	}

	// Set by start or openChoice; the helpers below all look up views in this activity.
	private Activity activity;

	/**
	 * Runs a system app, userApps (not system) and this app, last, each with an icon; then starts
	 * the screen.
	 */
	private void start(String... userApps) {
		// Packages, icons and processes are registered on the application's shared managers, which
		// the activity built below reads.
		Context context = RuntimeEnvironment.getApplication();
		List<RunningAppProcessInfo> processes = new ArrayList<>();
		// Copied into an ArrayList because the fixed-size list from Arrays.asList would reject the
		// add at index 0.
		List<String> names = new ArrayList<>(Arrays.asList(userApps));
		names.add(0, SYSTEM);
		for (String name : names) {
			PackageInfo info = new PackageInfo();
			info.packageName = name;
			info.applicationInfo = new ApplicationInfo();
			info.applicationInfo.packageName = name;
			// Only SYSTEM gets FLAG_SYSTEM; every user app gets flags 0.
			info.applicationInfo.flags = name.equals(SYSTEM) ? ApplicationInfo.FLAG_SYSTEM : 0;
			shadowOf(context.getPackageManager()).installPackage(info);
		}
		// OWN joins the icon and process lists only, after the install loop has run.
		names.add(OWN);
		for (String name : names) {
			shadowOf(context.getPackageManager()).setApplicationIcon(name, new ColorDrawable(Color.RED));
			// Pids follow list position: start("com.example.one") gives SYSTEM pid 1,
			// com.example.one pid 2 and OWN pid 3.
			processes.add(new RunningAppProcessInfo(name, processes.size() + 1, null));
		}
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(processes);
		// setup runs create, start and resume, which starts the scan the tests then wait on.
		activity = Robolectric.buildActivity(BT_Optimize_screen.class).setup().get();
	}

	/** Runs the main looper until done holds, for at most 30 s of real time. */
	private void await(Callable<Boolean> done) throws Exception {
		// At most 600 rounds of 50 ms, 30 s in all; the condition is checked before each sleep, so
		// a met condition costs no wait.
		for (int i = 0; i < 600 && !done.call(); i++) {
			Thread.sleep(50);
			// Runs whatever the scan threads posted to the main looper, so their view updates
			// happen before the next check.
			ShadowLooper.idleMainLooper();
		}
		// Fails the test if the condition still does not hold after the last round.
		assertTrue(done.call());
	}

	private Button button() {
		// btncancel is the button whose label the tests watch move from "Optimize Now" to
		// "Finish".
		return (Button) activity.findViewById(R.id.btncancel);
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void awaitLabel(final String label) throws Exception {
		await(() -> button().getText().toString().equals(label));
	}

	private void awaitRow(final int row) throws Exception {
		await(() -> activity.findViewById(row).getVisibility() == View.VISIBLE);
	}

	private int background(int id) {
		// Gives the drawable resource the background was created from, which the tests compare
		// with the expected icon.
		return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void scanListsRunningUserAppsButNotSystemOrThisApp() throws Exception {
		// One user app among SYSTEM and OWN, so exactly one grid cell should appear.
		start("com.example.one");
		awaitLabel("Optimize Now");
		GridView grid = (GridView) activity.findViewById(R.id.gridView1);
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals(1, grid.getAdapter().getCount());
		View cell = grid.getAdapter().getView(0, null, grid);
		assertEquals("com.example.one", ((TextView) cell.findViewById(R.id.tv)).getText().toString());
		// The cell's image is the red icon start gave the package.
		assertEquals(Color.RED, ((ColorDrawable) ((ImageView) cell.findViewById(R.id.item_image)).getDrawable()).getColor());
		assertEquals("1 apps use power and memory", text(R.id.txtpower_consumption));
	}

	@Test(timeout = 20000)
	public void failedSizeQueryLeavesThatAppOutAndTheScanGoesOn() throws Exception {
		long started = System.currentTimeMillis();
		// The broken package is first, so the scan meets the refused query before it reaches the
		// good app.
		start("com.example.broken", "com.example.one");
		awaitLabel("Optimize Now");
		// The test's time limit interrupts a scan that waits for an answer that never comes.
		assertTrue(System.currentTimeMillis() - started < 15000);
		GridView grid = (GridView) activity.findViewById(R.id.gridView1);
		// Only com.example.one is listed; the broken app is left out of both the grid and the
		// count text.
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("1 apps use power and memory", text(R.id.txtpower_consumption));
	}

	@Test
	public void batteryReceiverIsRegisteredOnlyWhileShown() {
		// Built without start, so no running processes are set; only the receiver count matters
		// here.
		ActivityController<BT_Optimize_screen> screen = Robolectric.buildActivity(BT_Optimize_screen.class).setup();
		assertEquals(1, Battery.receivers(BT_Optimize_screen.class));
		screen.pause();
		assertEquals(0, Battery.receivers(BT_Optimize_screen.class));
		// After two more resume and pause rounds exactly one receiver remains, so resume does not
		// register twice.
		screen.resume().pause().resume();
		assertEquals(1, Battery.receivers(BT_Optimize_screen.class));
	}

	@Test
	public void scanWithoutUserAppsHidesGridAndReadsFinish() throws Exception {
		// No user apps: SYSTEM and OWN are both left out, so the scan ends with nothing to list.
		start();
		awaitLabel("Finish");
		assertEquals(View.GONE, activity.findViewById(R.id.gridView1).getVisibility());
		// In this state the button finishes the activity instead of optimizing.
		button().performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void optimizeNowClosesListedAppsAndEmptiesGrid() throws Exception {
		start("com.example.one", "com.example.two");
		awaitLabel("Optimize Now");
		// The click closes every listed app; the label turns to "Finish" once that is done.
		button().performClick();
		awaitLabel("Finish");
		assertEquals(0, ((GridView) activity.findViewById(R.id.gridView1)).getAdapter().getCount());
		assertEquals("2 apps closed", text(R.id.txtpower_consumption));
		ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		// The shadow keeps the last package killed; this app's process is the last one running.
		assertEquals("com.example.two", shadowOf(manager).getBackgroundPackage());
	}

	/** Sets a system setting, starts the screen, waits for row and taps its button. */
	private AlertDialog openChoice(String setting, int value, int row, int button) throws Exception {
		// Written before start so the screen reads this value when it builds its rows.
		Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), setting, value);
		start();
		awaitRow(row);
		activity.findViewById(button).performClick();
		// The dialog the tap opened is the most recent one Robolectric recorded.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void timeoutDialogOffersSevenChoicesAndAppliesThirtyMinutes() throws Exception {
		AlertDialog dialog = openChoice(Settings.System.SCREEN_OFF_TIMEOUT, 60000, R.id.llscreen_timeout,
				R.id.imgbtnscreen_timeout);
		// A stored timeout of 60000 ms shows the one-minute icon.
		assertEquals(R.drawable.itimeout_1m, background(R.id.imgbtnscreen_timeout));
		assertArrayEquals(new CharSequence[] { "15 seconds", "30 seconds", "1 minute", "2 minutes", "5 minutes",
				"10 minutes", "30 minutes" }, shadowOf(dialog).getItems());
		// Position 2 is "1 minute", the choice matching the stored 60000 ms.
		assertEquals(2, dialog.getListView().getCheckedItemPosition());
		// Position 6 is "30 minutes", stored as 30 × 60 × 1000 = 1800000 ms.
		shadowOf(dialog).clickOnItem(6);
		assertEquals(1800000, Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));
		assertEquals(R.drawable.itimeout_30m, background(R.id.imgbtnscreen_timeout));
	}

	@Test
	public void brightnessChoiceSetsWindowAndSystemBrightness() throws Exception {
		AlertDialog dialog = openChoice(Settings.System.SCREEN_BRIGHTNESS, 100, R.id.llscreen_brightness,
				R.id.imgbtnscreen_brightness);
		// A stored brightness of 100 shows iscreen_3, and the dialog marks position 2.
		assertEquals(R.drawable.iscreen_3, background(R.id.imgbtnscreen_brightness));
		assertEquals(2, dialog.getListView().getCheckedItemPosition());
		// Position 1 gives window brightness 0.25 and stored system brightness 63.
		shadowOf(dialog).clickOnItem(1);
		assertEquals(0.25f, activity.getWindow().getAttributes().screenBrightness, 0f);
		assertEquals(63, Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
		assertEquals(R.drawable.iscreen_2, background(R.id.imgbtnscreen_brightness));

		// Without the right to write settings, the choice still holds for this window.
		dialog = openChoice(Settings.System.SCREEN_BRIGHTNESS, 100, R.id.llscreen_brightness,
				R.id.imgbtnscreen_brightness);
		// Set only around the click, so opening the dialog above still writes its setting
		// normally.
		NoWriteSettings.refuse = true;
		try {
			shadowOf(dialog).clickOnItem(3);
		} finally {
			NoWriteSettings.refuse = false;
		}
		assertEquals(0.75f, activity.getWindow().getAttributes().screenBrightness, 0f);
		// The refused write leaves the stored 100 in place while the window and icon still follow
		// position 3.
		assertEquals(100, Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
		assertEquals(R.drawable.iscreen_4, background(R.id.imgbtnscreen_brightness));
	}

	@Test
	public void soundStepsVolumeAndShowsItsBand() throws Exception {
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.AUDIO_SERVICE);
		// Music volume 0 before start, so the row begins on the silent icon.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
		start();
		awaitRow(R.id.llsilent_mode);
		// Each tap steps through 2, 4 and 7, then wraps back to 0; music and notification streams
		// move together.
		int[] volumes = { 2, 4, 7, 0 };
		int[] icons = { R.drawable.isound_1, R.drawable.isound_2, R.drawable.isound_3, R.drawable.isound };
		assertEquals(R.drawable.isound, background(R.id.imgbtnsilent_mode));
		for (int i = 0; i < volumes.length; i++) {
			activity.findViewById(R.id.imgbtnsilent_mode).performClick();
			assertEquals(volumes[i], audio.getStreamVolume(AudioManager.STREAM_MUSIC));
			assertEquals(volumes[i], audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
			assertEquals(icons[i], background(R.id.imgbtnsilent_mode));
		}
	}
}
