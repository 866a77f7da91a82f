/*
 * Robolectric tests of the task-killer screen BT_Task_Killer. Before each test the shadow package
 * and activity managers report four running processes. They belong to this app and two other
 * packages labelled App 1 and App 2; the fourth is a second process of the music app, so App 2
 * appears twice. A background task builds the list, and awaitList runs the main looper until the
 * list view gets a new adapter. rows reads back each row's name and tick, and KnownRam feeds set
 * getFreeRam readings so the released-memory toast can be checked.
 */
package com.calnevio.saver;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calvetec.saverdoctorplus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskKillerTest {

	/** The task killer with known free-memory readings, in the unit getFreeRam gives. */
	public static class KnownRam extends BT_Task_Killer {
		/**
		 * One reading is polled per call; once the queue is empty, the real reading is used.
		 */
		final ArrayDeque<Integer> readings = new ArrayDeque<>();

		@Override
		public int getFreeRam() {
			return readings.isEmpty() ? super.getFreeRam() : readings.poll();
		}
	}

	@Before
	public void runningProcesses() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		PackageManager pm = context.getPackageManager();
		List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
		// Pids above any pid_max, so no signal could reach a real process (Robolectric makes
		// sendSignal a no-op anyway).
		String[] names = {context.getPackageName(), "com.example.mail", "com.example.music"};
		for (int i = 0; i < names.length; i++) {
			processes.add(new ActivityManager.RunningAppProcessInfo(names[i], 5000001 + i, null));
			// Robolectric answers the size query only for a package added with its stats.
			PackageInfo info = i == 0 ? pm.getPackageInfo(names[0], PackageManager.GET_ACTIVITIES) : new PackageInfo();
			// The app's own package comes from the package manager as installed; the two others
			// are built by hand.
			if (i > 0) {
				info.packageName = names[i];
				info.applicationInfo = new ApplicationInfo();
				info.applicationInfo.packageName = names[i];
				// This label is the name the rows show: "App 1" and "App 2".
				info.applicationInfo.nonLocalizedLabel = "App " + i;
				info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
			}
			shadowOf(pm).addPackage(info, new PackageStats(names[i]));
		}
		// A second process of the music app, which is no package of its own.
		processes.add(new ActivityManager.RunningAppProcessInfo("com.example.music:remote", 5000004, null));
		// The ActivityManager shadow now reports these four processes to the screen.
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(processes);
	}

	private static <T extends BT_Task_Killer> T start(Class<T> screen) throws InterruptedException {
		T activity = Robolectric.buildActivity(screen).setup().get();
		awaitList(activity, null);
		return activity;
	}

	/** Runs the main looper until the list task has set a new adapter, for at most ten seconds. */
	private static ListAdapter awaitList(BT_Task_Killer activity, ListAdapter old) throws InterruptedException {
		ListView list = activity.findViewById(R.id.lstdata);
		// Each round runs posted results on the main looper, then sleeps 10 ms to let the
		// background task work. Passing null waits for the first adapter; passing the current one
		// waits for a rebuild, which needs a new adapter object.
		for (int i = 0; i < 1000 && list.getAdapter() == old; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		assertTrue("list built", list.getAdapter() != old);
		return list.getAdapter();
	}

	private static View row(BT_Task_Killer activity, int position) {
		ListView list = activity.findViewById(R.id.lstdata);
		// A null convertView builds a fresh row, so the tick read comes from the adapter's data
		// rather than from a reused view.
		return list.getAdapter().getView(position, null, list);
	}

	private static String rows(BT_Task_Killer activity) {
		ListView list = activity.findViewById(R.id.lstdata);
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = row(activity, i);
			// Only tick_on2 counts as ticked; any other drawable reads as off.
			int tick = shadowOf(((ImageView) row.findViewById(R.id.imgIcon_checkbox)).getDrawable()).getCreatedFromResId();
			shown.append(((TextView) row.findViewById(R.id.row_txtAppName)).getText())
					.append(tick == R.drawable.tick_on2 ? " on;" : " off;");
		}
		return shown.toString();
	}

	@Test
	public void listsRunningProcessesButItsOwnUnticked() throws Exception {
		BT_Task_Killer activity = start(BT_Task_Killer.class);
		// The app's own process is left out, and the music app's two processes give two App 2
		// rows.
		assertEquals("App 1 off;App 2 off;App 2 off;", rows(activity));
	}

	@Test
	public void selectAllTicksThenUnticksEveryRow() throws Exception {
		BT_Task_Killer activity = start(BT_Task_Killer.class);
		activity.findViewById(R.id.cont_select).performClick();
		assertEquals("App 1 on;App 2 on;App 2 on;", rows(activity));
		activity.findViewById(R.id.cont_select).performClick();
		assertEquals("App 1 off;App 2 off;App 2 off;", rows(activity));
	}

	@Test
	@Config(shadows = BT_Optimize_screenTest.SizeOnBinderThread.class)
	public void selectAllWhileTheFirstLoadRunsLeavesItsRowsAlone() throws Exception {
		BT_Task_Killer activity = Robolectric.buildActivity(BT_Task_Killer.class).setup().get();
		// Cancels the latest dialog, the one shown while the screen opened, before the looper
		// runs.
		ShadowDialog.getLatestDialog().cancel();
		ShadowLooper.idleMainLooper();
		// The load has gathered its rows once its result waits on the main looper.
		for (int i = 0; i < 1000 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
			Thread.sleep(10);
		}
		// Select all is tapped while the first load's result still waits on the looper; once
		// delivered, every row is still unticked.
		activity.findViewById(R.id.cont_select).performClick();
		awaitList(activity, null);
		assertEquals("App 1 off;App 2 off;App 2 off;", rows(activity));
	}

	@Test
	public void killSelectedListsAgainWithoutTheKilled() throws Exception {
		BT_Task_Killer activity = start(BT_Task_Killer.class);
		// Row 2 is the music app's second process; after the kill, both App 2 rows are gone.
		row(activity, 2).findViewById(R.id.llitem_task).performClick();
		ListAdapter before = ((ListView) activity.findViewById(R.id.lstdata)).getAdapter();
		activity.findViewById(R.id.Kill_Selected).performClick();
		awaitList(activity, before);
		assertEquals("App 1 off;App 2 off;", rows(activity));
		// Another app's process is closed through its package (a signal would not reach it).
		ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		assertEquals("com.example.music", shadowOf(manager).getBackgroundPackage());
	}

	@Test
	public void batteryReceiverIsRegisteredOnlyWhileShown() throws Exception {
		ActivityController<BT_Task_Killer> screen = Robolectric.buildActivity(BT_Task_Killer.class).setup();
		// This waits for the list first, so the load's work is done before the counts are read.
		awaitList(screen.get(), null);
		screen.pause();
		// No other task killer is open, so the count drops to 0 on pause.
		assertEquals(0, Battery.receivers(BT_Task_Killer.class));
		screen.resume().pause().resume();
		assertEquals(1, Battery.receivers(BT_Task_Killer.class));
	}

	@Test
	public void releasedFigureIsInTheUnitGetFreeRamReads() throws Exception {
		KnownRam activity = start(KnownRam.class);
		// getFreeRam sums the 2nd to 4th lines of /proc/meminfo, which are in kB.
		List<String> meminfo = Files.readAllLines(Paths.get("/proc/meminfo"));
		long kB = 0;
		for (int i = 1; i <= 3; i++) {
			// Stripping every non-digit leaves the number of each line.
			kB += Long.parseLong(meminfo.get(i).replaceAll("[^0-9]", ""));
		}
		// The tolerance of a tenth allows for free memory changing between the two reads.
		assertEquals(kB, activity.getFreeRam(), kB / 10.0);

		// Polled in order, the two readings differ by 1005120 − 1000000 = 5120 kB. The toast shows
		// this as 5 MB (5120 / 1024), even with no row ticked.
		activity.readings.add(1000000);
		activity.readings.add(1005120);
		ListAdapter before = ((ListView) activity.findViewById(R.id.lstdata)).getAdapter();
		activity.findViewById(R.id.Kill_Selected).performClick();
		awaitList(activity, before);
		assertEquals("5 MB released", ShadowToast.getTextOfLatestToast());
	}
}
