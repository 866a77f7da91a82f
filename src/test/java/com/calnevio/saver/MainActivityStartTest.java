/*
 * Checks that the main screen, built after a sticky battery broadcast at 57 of 100, shows "57%"
 * once set up.
 */
package com.calnevio.saver;

import android.os.BatteryManager;
import android.widget.TextView;

import com.calvetec.saverdoctorplus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {

	@Test
	public void startsAfterBatteryBroadcastAndShowsPercent() {
		// Sticky, so the receiver registered during setup gets it at once.
		Battery.send(57, 100, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("57%", ((TextView) activity.findViewById(R.id.txtbattery_text)).getText().toString());
	}
}
