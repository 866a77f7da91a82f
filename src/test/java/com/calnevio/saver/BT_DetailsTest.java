/*
 * Robolectric tests of the battery details screen, reached as a user reaches it: the build's
 * manufacturer and model are set, a reading is sent, the main screen is built and its settings
 * menu opens BT_Details. They check capacity and hours for a table model, an unknown model and
 * saved details, live updates, both pager pages, and text size after recreation on a tablet.
 */
package com.calnevio.saver;

import android.content.Intent;
import android.os.BatteryManager;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.calvetec.saver.data.ConstantData;
import com.calvetec.saver.viewpagerdemo.MyFragmentPagerAdapter;
import com.calvetec.saverdoctorplus.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowPopupMenu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BT_DetailsTest {

	// samsung GT-I9300 in res/raw/android_devices.xml: 2100 mAh, 790 h standby, 22 talk, 9 internet,
	// 60 music, 9 video.
	private static final String SAVED = "{\"batterymAH\":\"3000\",\"standbytime\":\"500\",\"talktime\":\"20\","
			+ "\"internet\":\"10\",\"music\":\"50\",\"video\":\"8\"}";

	/**
	 * Runs before and after each test because ConstantData's fields are static and outlive a
	 * single test, so one test's device figures would otherwise leak into the next.
	 */
	@Before
	@After
	public void resetDeviceTable() {
		ConstantData.manufacturerList.clear();
		ConstantData.batterymAH = ConstantData.standbytime = ConstantData.talktime = null;
		ConstantData.internet = ConstantData.music = ConstantData.video = null;
	}

	/** The main screen reads the device table for this phone, then its menu opens Battery Details. */
	private static ActivityController<BT_Details> detailsScreen(String manufacturer, String model, int level,
			int status, int plugged) {
		ShadowBuild.setManufacturer(manufacturer);
		ShadowBuild.setModel(model);
		Battery.send(level, 100, status, plugged);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Menu item 2 must start BT_Details; the controller is returned rather than the activity
		// so a test can recreate the screen.
		return Robolectric.buildActivity(BT_Details.class, fromMenu(main, 2, BT_Details.class)).setup();
	}

	private static BT_Details openDetails(String manufacturer, String model, int level, int status, int plugged) {
		return detailsScreen(manufacturer, model, level, status, plugged).get();
	}

	/** Taps the main screen's settings menu item and returns the screen it started. */
	static Intent fromMenu(MainActivity main, int item, Class<?> screen) {
		// The tap opens a PopupMenu; Robolectric keeps the latest one, and its item listener is
		// called directly with the item whose id is given.
		main.findViewById(R.id.settings).performClick();
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	private static String texts(View root, int... ids) {
		StringBuilder shown = new StringBuilder();
		for (int id : ids) {
			// Each text ends with '|', so "40%|Charging|" means two views in the order asked.
			shown.append(((TextView) root.findViewById(id)).getText()).append('|');
		}
		return shown.toString();
	}

	private static String hours(View root) {
		return texts(root, R.id.txtstandby, R.id.txtphone, R.id.txtNetwork, R.id.txtMusic, R.id.txtVideo);
	}

	private static void save(String details) {
		// commit writes synchronously, so a page or screen built right after reads the new
		// details.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("battery_details", details).commit();
	}

	/** Hosts the adapter's page as BT_Details builds the adapter, in BT_Details's fragment manager. */
	private static View page(BT_Details details, int position) {
		FragmentManager fm = details.getSupportFragmentManager();
		Fragment fragment = new MyFragmentPagerAdapter(fm, details).getItem(position);
		// executePendingTransactions creates the fragment's view at once, so getView is not null
		// when returned.
		fm.beginTransaction().add(android.R.id.content, fragment).commit();
		fm.executePendingTransactions();
		return fragment.getView();
	}

	@Test
	public void aNewReadingIsShownWhileTheScreenIsOpen() {
		View screen = openDetails("samsung", "GT-I9300", 60, BatteryManager.BATTERY_STATUS_DISCHARGING, 0)
				.getWindow().getDecorView();
		Battery.send(40, 100, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
		// At 40% the table's 2100 mAh gives 840, and 790, 22, 9, 60 and 9 hours give 316, 8, 3, 24
		// and 3: each figure is scaled by the level and cut to a whole number (22 × 0.4 = 8.8
		// shows 8).
		assertEquals("40%|Charging|AC|840mAH|", texts(screen, R.id.levell, R.id.txtstatus, R.id.txtplugged,
				R.id.txtcrntbattery));
		assertEquals("316 h|8 h|3 h|24 h|3 h|", hours(screen));
	}

	@Test
	@Config(qualifiers = "xlarge-xhdpi")
	public void pagesRecreatedOnATabletShowTheirTextAtItsDimension() {
		ActivityController<BT_Details> details = detailsScreen("samsung", "GT-I9300", 60,
				BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
		page(details.get(), 0);
		page(details.get(), 1);
		// As after a rotation: the system makes the pages anew, with no activity handed to them.
		View screen = details.recreate().get().getWindow().getDecorView();
		// getDimension resolves the xlarge value in pixels, the same unit getTextSize returns, so
		// the sizes must match exactly.
		float size = details.get().getResources().getDimension(R.dimen.text18size);
		assertEquals(size, ((TextView) screen.findViewById(R.id.lblstandby)).getTextSize(), 0f);
		assertEquals(size, ((TextView) screen.findViewById(R.id.lblhealth)).getTextSize(), 0f);
	}

	/** The details screen at 60 %, discharging: its capacity and hours. */
	private static String capacityAndHours(String manufacturer, String model) {
		View screen = openDetails(manufacturer, model, 60, BatteryManager.BATTERY_STATUS_DISCHARGING, 0)
				.getWindow().getDecorView();
		// The test sets only level, scale, status and plugged; Good, 31.5℃ and Li-ion come from
		// the rest of the reading Battery.send builds, and plugged 0 shows Unknown.
		assertEquals("60%|Good|31.5℃|Li-ion|Discharging|Unknown|", texts(screen, R.id.levell, R.id.txthealth,
				R.id.txttemperature, R.id.txttechonlogy, R.id.txtstatus, R.id.txtplugged));
		return texts(screen, R.id.txtcrntbattery) + hours(screen);
	}

	@Test
	public void knownModelShowsReadingCapacityAndHoursAtItsLevel() {
		// 60% of 2100 is 1260, and 60% of 790, 22, 9, 60 and 9 hours is 474, 13, 5, 36 and 5.
		assertEquals("1260mAH|474 h|13 h|5 h|36 h|5 h|", capacityAndHours("samsung", "GT-I9300"));
	}

	@Test
	public void unknownModelShowsUnknownCapacityAndNoHours() {
		assertEquals("Unknown mAH||||||", capacityAndHours("acme", "X1"));
	}

	@Test
	public void savedDetailsOverrideTheTableWithInternetHoursShownOnce() {
		save(SAVED);
		// Saved details replace the table: 60% of 3000 is 1800, and 500, 20, 10, 50 and 8 give
		// 300, 12, 6, 30 and 4 (8 × 0.6 = 4.8 shows 4).
		assertEquals("1800mAH|300 h|12 h|6 h|30 h|4 h|", capacityAndHours("samsung", "GT-I9300"));
	}

	@Test
	public void firstPageShowsTheHoursOfTableThenSavedDetails() {
		BT_Details details = openDetails("samsung", "GT-I9300", 60, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
		assertEquals("474 h|13 h|5 h|36 h|5 h|", hours(page(details, 0)));
		// The same open screen shows the saved figures on a newly built page, so each page reads
		// the details when it is made.
		save(SAVED);
		assertEquals("300 h|12 h|6 h|30 h|4 h|", hours(page(details, 0)));
	}

	@Test
	public void secondPageShowsTheStatusCapacityAndChargeIcon() {
		BT_Details details = openDetails("samsung", "GT-I9300", 60, BatteryManager.BATTERY_STATUS_CHARGING,
				BatteryManager.BATTERY_PLUGGED_AC);
		View status = page(details, 1);
		assertEquals("Good|1260mAH|31.5℃|4100mV|Li-ion|Charging|AC|", texts(status, R.id.txthealth,
				R.id.txtcrntbattery, R.id.txttemperature, R.id.txtvoltage, R.id.txttechonlogy, R.id.txtstatus,
				R.id.txtplugged));
		assertEquals(R.drawable.status_charge_icon, icon(status));

		save(SAVED);
		// The page is rebuilt after saving and a 40% discharging reading: 40% of 3000 gives 1200,
		// and the icon switches to the uncharged one.
		Battery.send(40, 100, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
		status = page(details, 1);
		assertEquals("1200mAH|Discharging|", texts(status, R.id.txtcrntbattery, R.id.txtstatus));
		assertEquals(R.drawable.status_uncharge_icon, icon(status));
	}

	private static int icon(View page) {
		return shadowOf(((ImageView) page.findViewById(R.id.imgstatus)).getDrawable()).getCreatedFromResId();
	}
}
