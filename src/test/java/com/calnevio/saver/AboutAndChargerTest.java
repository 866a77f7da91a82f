/*
 * Robolectric tests for the about and charger screens: the name line on the about screen, and the
 * charger's stage ticks at the levels where they change.
 */
package com.calnevio.saver;

import android.os.BatteryManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvetec.saverdoctorplus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutAndChargerTest {

	@Test
	public void aboutShowsNameAndVersion() {
		Mioaboutus about = Robolectric.buildActivity(Mioaboutus.class).setup().get();
		assertEquals("Battery Saver 1.0", ((TextView) about.findViewById(R.id.appname)).getText().toString());
	}

	/**
	 * Returns the resource id the icon's drawable was built from, so it can be compared with
	 * tick_on or tick_off.
	 */
	private static int tick(Miocharger charger, int id) {
		return shadowOf(((ImageView) charger.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static void assertStage(int level, int status, int plugged, String percent, int fast, int continuous, int trickle) {
		// The reading is sent before the screen is built, so the receiver registered in onResume
		// gets it at once; scale is always 100, so level equals the percent.
		Battery.send(level, 100, status, plugged);
		Miocharger charger = Robolectric.buildActivity(Miocharger.class).setup().get();
		assertEquals(percent, ((TextView) charger.findViewById(R.id.txtbattery_text)).getText().toString());
		assertEquals(fast, tick(charger, R.id.imgfastcharge));
		assertEquals(continuous, tick(charger, R.id.imgfullcharge));
		assertEquals(trickle, tick(charger, R.id.imgtricklecharge));
	}

	@Test
	public void chargerStageFollowsLevelAtItsEdges() {
		int on = R.drawable.tick_on, off = R.drawable.tick_off;
		int charging = BatteryManager.BATTERY_STATUS_CHARGING, ac = BatteryManager.BATTERY_PLUGGED_AC;
		// 50% unplugged ticks nothing, 79% and 80% sit on either side of the 80% edge, and FULL
		// status at 100% ticks only trickle.
		assertStage(50, BatteryManager.BATTERY_STATUS_DISCHARGING, 0, "50%", off, off, off);
		assertStage(79, charging, ac, "79%", on, off, off);
		assertStage(80, charging, ac, "80%", off, on, off);
		assertStage(100, BatteryManager.BATTERY_STATUS_FULL, ac, "100%", off, off, on);
	}
}
