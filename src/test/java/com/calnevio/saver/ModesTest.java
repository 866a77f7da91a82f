/*
 * Robolectric tests of the saving-mode list BT_Mode_Setting_List and the mode screens it opens.
 * Before each test a list is opened and Wi-Fi is switched on. choose makes a full round trip: it
 * clicks a row, starts the screen from the intent the list started for a result, taps a button and
 * hands the result code and intent back to the list. The tests then check system settings, the
 * saved "mode" preference and the tick drawables on both screens.
 */
package com.calnevio.saver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvetec.saverdoctorplus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ModesTest {
	private BT_Mode_Setting_List list;
	private WifiManager wifi;

	@Before
	public void openList() {
		list = Robolectric.buildActivity(BT_Mode_Setting_List.class).setup().get();
		wifi = (WifiManager) list.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// Starting with Wi-Fi on lets a test tell a mode that switched it off from one that left
		// it alone.
		wifi.setWifiEnabled(true);
	}

	/** Opens the mode screen from its row in the list, taps a button there and hands its answer back. */
	private Activity choose(int row, int button) throws Exception {
		list.findViewById(row).performClick();
		// If the row started nothing for a result this gives null, and the test fails here.
		Intent opened = shadowOf(list).getNextStartedActivityForResult().intent;
		// The screen class comes from the intent's component, so choose works for any mode row.
		Class<? extends Activity> screen = Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class);
		Activity mode = Robolectric.buildActivity(screen, opened).setup().get();
		mode.findViewById(button).performClick();
		assertTrue(mode.isFinishing());
		// This delivers the mode screen's answer to the list's onActivityResult, where the list
		// saves the mode and updates its ticks.
		shadowOf(list).receiveResult(opened, shadowOf(mode).getResultCode(), shadowOf(mode).getResultIntent());
		return mode;
	}

	/**
	 * Gives the resource id the ImageView's drawable was created from, compared with
	 * R.drawable.tick_on or tick_off.
	 */
	private static int tick(Activity activity, int id) {
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private int listTick(int id) {
		// The list shows its ticks as view backgrounds rather than image drawables, so it reads
		// the background.
		return shadowOf(list.findViewById(id).getBackground()).getCreatedFromResId();
	}

	private int savedMode() {
		// Gives 0 when no mode was saved, which cancelAndBackSaveNothing expects.
		return PreferenceManager.getDefaultSharedPreferences(list).getInt("mode", 0);
	}

	@Test
	public void superPowerSavingIsAppliedSavedAndTicked() throws Exception {
		choose(R.id.llSuper_Power_Saving_Mode, R.id.btnsavingmodeok);

		assertFalse(wifi.isWifiEnabled());
		// The -1 default would show the setting was never written; 15000 ms is a 15 second screen
		// timeout.
		assertEquals(20, Settings.System.getInt(list.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
		assertEquals(15000, Settings.System.getInt(list.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, -1));
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(list);
		assertEquals(1, savedMode());
		assertTrue(preferences.getBoolean("modeflag", false));
		assertEquals(R.drawable.tick_on, listTick(R.id.imgpowersave));
		assertEquals(R.drawable.tick_off, listTick(R.id.imgsleepmode));
	}

	@Test
	@Config(qualifiers = "xlarge-xhdpi")
	public void tabletShowsTheNamesAtTheirDimension() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Activity modes = Robolectric.buildActivity(BT_Mode_Setting_List.class,
				BT_DetailsTest.fromMenu(main, 4, BT_Mode_Setting_List.class)).setup().get();
		assertEquals(modes.getResources().getDimension(R.dimen.textextralargesize),
				((TextView) modes.findViewById(R.id.txtsavingmode)).getTextSize(), 0f);
		assertEquals(modes.getResources().getDimension(R.dimen.textlargesize),
				((TextView) modes.findViewById(R.id.txtsavingmodedata)).getTextSize(), 0f);
	}

	@Test
	public void batteryReceiverIsRegisteredOnlyWhileShown() {
		// A second list beside the one opened before each test, which stays shown.
		ActivityController<BT_Mode_Setting_List> screen = Robolectric.buildActivity(BT_Mode_Setting_List.class).setup();
		// The one registration left after the pause belongs to the list from openList, which is
		// still resumed.
		screen.pause();
		assertEquals(1, Battery.receivers(BT_Mode_Setting_List.class));
		screen.resume().pause().resume();
		// Both lists are resumed now, so each holds one registration.
		assertEquals(2, Battery.receivers(BT_Mode_Setting_List.class));
	}

	@Test
	public void cancelAndBackSaveNothing() throws Exception {
		choose(R.id.llSleep_Mode, R.id.btnsleepmodecancel);
		// The back button (atras) must behave like Cancel: no mode saved, Wi-Fi still on, no tick.
		choose(R.id.llSleep_Mode, R.id.atras);
		assertEquals(0, savedMode());
		assertTrue(wifi.isWifiEnabled());
		assertEquals(R.drawable.tick_off, listTick(R.id.imgsleepmode));
	}

	@Test
	public void advancedChoiceIsKeptAndOnlyTheTickedPartsApplied() throws Exception {
		// The mute row is toggled after this screen was cancelled, yet the next visit shows it
		// ticked, so the choice is kept when the row is tapped, not only on OK.
		Activity first = choose(R.id.llAdvanced_Customized_Mode, R.id.btnadvancemodecancel);
		assertEquals(R.drawable.tick_off, tick(first, R.id.imgbtnadvance_mute));
		((View) first.findViewById(R.id.imgbtnadvance_mute).getParent()).performClick();
		assertEquals(R.drawable.tick_on, tick(first, R.id.imgbtnadvance_mute));

		Activity again = choose(R.id.llAdvanced_Customized_Mode, R.id.btnadvancemodeok);
		assertEquals(R.drawable.tick_on, tick(again, R.id.imgbtnadvance_mute));
		assertEquals(R.drawable.tick_off, tick(again, R.id.imgbtnadvance_wifi));
		AudioManager audio = (AudioManager) list.getSystemService(Context.AUDIO_SERVICE);
		// OK applies only the ticked parts: the ringer goes silent while Wi-Fi, left unticked,
		// stays on.
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		assertTrue(wifi.isWifiEnabled());
		assertEquals(3, savedMode());
		assertEquals(R.drawable.tick_on, listTick(R.id.imgadvance));
	}
}
