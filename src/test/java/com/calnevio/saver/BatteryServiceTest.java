/*
 * Robolectric tests of the battery service: its ongoing notification, the sound on plugging in and
 * the main screen opened after it, the level and temperature history kept in default preferences,
 * and its timer thread ending on destroy. Battery state reaches the service only through sticky
 * broadcasts sent with Battery.send. The static plug flags and the list of captured media players
 * carry over between tests, so resetService clears them before each one. The static helpers read
 * notification, sound, opened screen and preferences, and the settings screen tests reuse them.
 */
package com.calnevio.saver;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.preference.PreferenceManager;

import com.calvetec.saverdoctorplus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BatteryServiceTest {

	private static final int DISCHARGING = BatteryManager.BATTERY_STATUS_DISCHARGING;
	private static final int CHARGING = BatteryManager.BATTERY_STATUS_CHARGING;
	/**
	 * Static so the static soundPlayed can read it; filled by the create listener set in
	 * resetService.
	 */
	private static final List<ShadowMediaPlayer> players = new ArrayList<>();

	/** Static plug flags reset; every MediaPlayer the app makes is kept, with media info for its source. */
	@Before
	public void resetService() {
		BatteryService.plug_flag = false;
		BatteryService.back_flag = false;
		players.clear();
		// Every source gets a 1000 ms length with no preparation delay, so any sound the app plays
		// can be prepared and started.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	static Notification notification() {
		Context app = RuntimeEnvironment.getApplication();
		// The service posts its notification under id 10000; null means none is showing.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(10000);
	}

	static boolean soundPlayed() {
		// Counts only a player of the raw sound resource that has reached STARTED, not one merely
		// created.
		return players.stream().anyMatch(p -> p.getSourceResId() == R.raw.sound
				&& p.getState() == ShadowMediaPlayer.State.STARTED);
	}

	static Intent openedScreen() {
		// Each call takes the next recorded start, so a second call returns null when nothing else
		// opened.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The first broadcast after install only sets startflag; the next, unplugged, arms the plug flags. */
	static void startServiceUnplugged() {
		// Sticky, so the service sees this state as soon as it registers during create.
		Battery.send(50, 100, DISCHARGING, 0);
		Robolectric.buildService(BatteryService.class).create().startCommand(0, 1);
		// This second unplugged broadcast is the one that arms the plug flags.
		Battery.send(50, 100, DISCHARGING, 0);
	}

	@Test
	public void mainScreenStartsServiceWhoseNotificationShowsPercentAndMode() {
		// Level 45 of scale 50 is 90 percent.
		Battery.send(45, 50, DISCHARGING, 0);
		Robolectric.buildActivity(MainActivity.class).setup();
		Intent asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		prefs().edit().putInt("mode", 2).putBoolean("modeflag", true).commit();
		// Started with the intent the main screen asked for, after mode 2 and modeflag are stored.
		Robolectric.buildService(BatteryService.class, asked).create().startCommand(0, 1);

		Notification shown = notification();
		assertEquals("Battery 90%", shadowOf(shown).getContentTitle().toString());
		assertEquals(" Sleep Mode: On", shadowOf(shown).getContentText().toString());
		// The icon follows the percent: 90 percent shows b_90.
		assertEquals(R.drawable.b_90, shown.icon);
		assertTrue((shown.flags & Notification.FLAG_ONGOING_EVENT) != 0);

		// No mode saved: its name, without ": On".
		prefs().edit().putInt("mode", 0).commit();
		// A fresh broadcast makes the service rebuild the notification text from the changed mode.
		Battery.send(45, 50, DISCHARGING, 0);
		assertEquals(" No mode", shadowOf(notification()).getContentText().toString());
	}

	@Test
	public void pluggingInSoundsThenOpensMainScreen() {
		startServiceUnplugged();
		assertFalse(soundPlayed());
		// Plugging in plays the sound at once, before any screen opens.
		Battery.send(50, 100, CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
		assertTrue(soundPlayed());
		Battery.send(51, 100, CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
		Intent opened = openedScreen();
		assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
		// NEW_TASK is required to start an activity from outside an activity, here the service.
		assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// Once opened, further charging broadcasts open nothing more.
		Battery.send(52, 100, CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
		assertNull(openedScreen());
	}

	@Test
	public void historyRecordsNewestFirstAndStopsAt72() throws InterruptedException {
		// 45 of 50 is stored as "90"; temperature extra 315 is stored as "31.5".
		Battery.send(45, 50, DISCHARGING, 0);
		record();
		assertEquals("90", prefs().getString("nivelHistoricoBat", null));
		assertEquals("31.5", prefs().getString("nivelHistoricoTemp", null));

		// older holds " 1 2 … 70", seventy filler entries after the first value.
		StringBuilder older = new StringBuilder();
		for (int i = 1; i <= 70; i++) {
			older.append(' ').append(i);
		}
		// 71 records: "90" followed by the seventy filler entries.
		prefs().edit().putInt("cantRecords", 71).putString("nivelHistoricoBat", "90" + older)
				.putString("nivelHistoricoTemp", "31.5" + older).commit();
		Battery.send(40, 50, DISCHARGING, 0);
		record();
		assertEquals(72, prefs().getInt("cantRecords", 0));
		// 40 of 50 gives "80", placed first; the count reaches 72.
		assertEquals("80 90" + older, prefs().getString("nivelHistoricoBat", null));

		Battery.send(35, 50, DISCHARGING, 0);
		record();
		assertEquals(72, prefs().getInt("cantRecords", 0));
		// At 72 the oldest entry, " 70", is dropped when a new one comes in.
		String kept = older.substring(0, older.lastIndexOf(" "));
		assertEquals("70 80 90" + kept, prefs().getString("nivelHistoricoBat", null));
		// Every broadcast carries temperature 315, so the three newest entries all read 31.5.
		assertEquals("31.5 31.5 31.5" + kept, prefs().getString("nivelHistoricoTemp", null));
	}

	@Test
	public void destroyedServiceStopsRecording() throws InterruptedException {
		// Threads alive before create; anything new after it belongs to the service.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ServiceController<BatteryService> service = Robolectric.buildService(BatteryService.class).create();
		Set<Thread> timers = new HashSet<>(Thread.getAllStackTraces().keySet());
		timers.removeAll(before);
		// java.util.Timer names its thread "Timer-" followed by a number, which marks the
		// service's timer among the new threads.
		timers.removeIf(thread -> !thread.getName().startsWith("Timer-"));
		assertEquals(1, timers.size());
		service.destroy();
		Thread timer = timers.iterator().next();
		// Waits up to 5 s for the timer thread to end after destroy.
		timer.join(5000);
		assertFalse(timer.isAlive());
	}

	/** A service start records at once on its timer's thread; waits (bounded) for that record. */
	private static void record() throws InterruptedException {
		// The temperature history always gets a new entry on each record, so its change marks that
		// the record has run.
		String before = prefs().getString("nivelHistoricoTemp", null);
		Robolectric.buildService(BatteryService.class).create();
		// Polls up to 500 times at 10 ms, 5 s in all; a record that never lands just ends the
		// wait.
		for (int i = 0; i < 500 && Objects.equals(before, prefs().getString("nivelHistoricoTemp", null)); i++) {
			Thread.sleep(10);
		}
	}
}
