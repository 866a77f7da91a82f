/*
 * Robolectric tests of the main screen: the wifi, data, sound and brightness panels, the popup
 * menu and buttons that open other screens, and the device table that fills ConstantData from
 * manufacturer and model. ConstantData's fields are static and outlive a test, so resetDeviceTable
 * clears them before each test and between the two starts of the table test. start sends a sticky
 * battery broadcast before setup and then runs the main looper so work the screen posted has run
 * before any check.
 */
package com.calnevio.saver;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.provider.Settings;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calvetec.saver.data.ConstantData;
import com.calvetec.saverdoctorplus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity activity;

	@Before
	public void resetDeviceTable() {
		// Only manufacturerList, batterymAH and standbytime are cleared; the table test checks
		// only batterymAH after its second start.
		ConstantData.manufacturerList.clear();
		ConstantData.batterymAH = null;
		ConstantData.standbytime = null;
	}

	private MainActivity start() {
		Battery.send(57, 100, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Runs tasks the screen posted during setup before the test looks at its views.
		ShadowLooper.idleMainLooper();
		return activity;
	}

	private static int shown(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	private ImageView image(int id) {
		return (ImageView) activity.findViewById(id);
	}

	@Test
	public void wifiPanelTurnsWifiOff() {
		WifiManager wifi = (WifiManager) start().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		// Opening the panel shows its title, the large wifi icon and the switch in its on state.
		activity.findViewById(R.id.llwifi).performClick();
		assertEquals("Wifi", ((TextView) activity.findViewById(R.id.txtParametro)).getText().toString());
		assertEquals(R.drawable.plus_wifi_big, shown(image(R.id.ic_grande)));
		assertEquals(R.drawable.plus_on, shown(image(R.id.on_off)));

		image(R.id.on_off).performClick();
		// The disabled-state broadcast a device would send after the switch; the looper is run
		// next so the screen has handled it.
		activity.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
				.putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
		ShadowLooper.idleMainLooper();

		assertFalse(wifi.isWifiEnabled());
		assertEquals(R.drawable.plus_wifi, shown(image(R.id.imgbtnwifi)));
		assertEquals(R.drawable.plus_off, shown(image(R.id.on_off)));
	}

	@Test
	public void dataSwitchThatDoesNotTakeLeavesIconsOff() {
		// Robolectric's connectivity service has no hidden mobile data switch, as some devices.
		start().findViewById(R.id.llData).performClick();
		assertEquals(R.drawable.plus_off, shown(image(R.id.on_off)));
		image(R.id.on_off).performClick();
		// The switch stays off after the tap, and the small data icon keeps its off image.
		assertEquals(R.drawable.plus_off, shown(image(R.id.on_off)));
		assertEquals(R.drawable.plus_data, shown(image(R.id.imgbtnData)));
	}

	@Test
	public void menuOpensEachScreenAndCloseFinishes() {
		start().findViewById(R.id.settings).performClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		Menu menu = popup.getMenu();
		// Ordered by menu item id, so screens[item - 1] is the screen item opens.
		Class<?>[] screens = { Mioaboutus.class, BT_Details.class, Miocharger.class, BT_Mode_Setting_List.class,
				BT_Task_Killer.class, MasApps.class, BT_Setting.class, Miografica.class };
		for (int item = 1; item <= 8; item++) {
			// The listener returns true for each handled item.
			assertTrue(shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menu.findItem(item)));
			// Taking the next started activity removes it, so each round sees only its own start.
			assertEquals(screens[item - 1].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
		activity.findViewById(R.id.btnoptimize).performClick();
		assertEquals(BT_Optimize_screen.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		activity.findViewById(R.id.close).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void deviceTableGivesFiguresOfAListedModelOnly() {
		ShadowBuild.setManufacturer("samsung");
		ShadowBuild.setModel("GT-I9300");
		start();
		// Figures of a listed model are stored as strings.
		assertEquals("2100", ConstantData.batterymAH);
		assertEquals("790", ConstantData.standbytime);
		assertEquals("22", ConstantData.talktime);
		assertEquals("9", ConstantData.internet);
		assertEquals("60", ConstantData.music);
		assertEquals("9", ConstantData.video);

		// Cleared again because static fields would otherwise keep the first start's figures.
		resetDeviceTable();
		ShadowBuild.setModel("GT-NOT-LISTED");
		start();
		// An unlisted model leaves the figures null.
		assertNull(ConstantData.batterymAH);
	}

	@Test
	public void volumeBarSetsVolumeAndIconBand() {
		start().findViewById(R.id.llSound).performClick();
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		SeekBar seekBar2 = (SeekBar) activity.findViewById(R.id.seekBar2);
		int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Bands at 0, 35 and 70 percent of max and at max, by integer division: if max were 15,
		// these are 0, 5, 10 and 15.
		int[][] bands = { { 0, R.drawable.plus_sound_big_off }, { max * 35 / 100, R.drawable.plus_sound_big1 },
				{ max * 70 / 100, R.drawable.plus_sound_big2 }, { max, R.drawable.plus_sound_big } };
		for (int[] band : bands) {
			// Setting progress reaches the bar's listener, which sets the music volume and the
			// large icon.
			seekBar2.setProgress(band[0]);
			assertEquals(band[0], audio.getStreamVolume(AudioManager.STREAM_MUSIC));
			assertEquals(band[1], shown(image(R.id.ic_grande)));
		}
		// The sound panel hides the on/off switch.
		assertEquals(View.GONE, image(R.id.on_off).getVisibility());
	}

	@Test
	public void brightnessBarKeepsItsFloors() {
		start().findViewById(R.id.llbrightness).performClick();
		SeekBar seekBar1 = (SeekBar) activity.findViewById(R.id.seekBar1);
		// As the user's drag reports it.
		shadowOf(seekBar1).getOnSeekBarChangeListener().onProgressChanged(seekBar1, 10, true);
		assertEquals(0.1f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
		// Progress 10 gives window brightness 0.1 but stored system brightness 20; the default -1
		// shows whether anything was stored.
		assertEquals(20, Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
	}
}
