/*
 * Robolectric tests of the settings screen's three tick rows: each tap flips its tick and the
 * stored preference, and the battery service follows what is stored. freshInstall reuses
 * BatteryServiceTest's reset of the static plug flags and media player capture before building the
 * screen, so each test starts from the same service state with every row ticked.
 */
package com.calnevio.saver;

import android.os.BatteryManager;
import android.widget.ImageView;

import com.calvetec.saverdoctorplus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BT_SettingTest {

	private BT_Setting screen;

	@Before
	public void freshInstall() {
		// resetService is another test class's @Before, so it does not run here unless called
		// directly.
		new BatteryServiceTest().resetService();
		screen = Robolectric.buildActivity(BT_Setting.class).setup().get();
	}

	private int tick(int image) {
		return shadowOf(((ImageView) screen.findViewById(image)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void eachRowFlipsTickAndStoredValue() {
		// Each pair is a row to tap and the tick image it flips; keys holds the matching
		// preference name at the same index.
		int[][] rows = {{R.id.llCharging_sound, R.id.imgCharging_sound},
				{R.id.llStart_App_on_Charging, R.id.imgStart_App_on_Charging},
				{R.id.llBattery_Status_Notification, R.id.imgBattery_Status_Notification}};
		String[] keys = {"sound", "Start_App_on_Charging", "Battery_Status_Notification"};
		for (int i = 0; i < rows.length; i++) {
			assertEquals(keys[i], R.drawable.tick_on, tick(rows[i][1]));
			screen.findViewById(rows[i][0]).performClick();
			assertEquals(keys[i], R.drawable.tick_off, tick(rows[i][1]));
			// The default true means a false here can only come from a stored value.
			assertFalse(keys[i], BatteryServiceTest.prefs().getBoolean(keys[i], true));
			screen.findViewById(rows[i][0]).performClick();
			assertEquals(keys[i], R.drawable.tick_on, tick(rows[i][1]));
			// The default false means a true here can only come from a stored value.
			assertTrue(keys[i], BatteryServiceTest.prefs().getBoolean(keys[i], false));
		}
	}

	@Test
	public void serviceFollowsRowsTurnedOff() {
		// The service is running and armed, with its notification shown, before any row is turned
		// off.
		BatteryServiceTest.startServiceUnplugged();
		assertNotNull(BatteryServiceTest.notification());
		screen.findViewById(R.id.llBattery_Status_Notification).performClick();
		screen.findViewById(R.id.llStart_App_on_Charging).performClick();
		unplugThenPlugIn();
		// With notification and start-on-charging off, plugging in removes the notification, plays
		// no sound and opens no screen.
		assertNull(BatteryServiceTest.notification());
		assertFalse(BatteryServiceTest.soundPlayed());
		assertNull(BatteryServiceTest.openedScreen());

		// Opening on charging back on, sound off: the main screen opens in silence.
		screen.findViewById(R.id.llStart_App_on_Charging).performClick();
		screen.findViewById(R.id.llCharging_sound).performClick();
		unplugThenPlugIn();
		assertNotNull(BatteryServiceTest.openedScreen());
		assertFalse(BatteryServiceTest.soundPlayed());
	}

	private static void unplugThenPlugIn() {
		// Discharging first clears the plugged state; the second broadcast is the plug-in, the
		// third a further charging update that can open the screen.
		Battery.send(50, 100, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
		Battery.send(50, 100, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
		Battery.send(51, 100, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
	}
}
