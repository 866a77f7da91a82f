/*
 * Lets a screen and BatteryService be watched without a device: start sends the reading, builds
 * and idles the screen, prints its text, then runs the first started service only if it is
 * BatteryService and prints its notifications.
 */
package com.calnevio.saver;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would, under Robolectric: a sticky battery broadcast from -D properties
 * (level, scale, status, plugged, health, temperature, voltage, technology), then the activity named
 * by -Dactivity (MainActivity by default) and the service it asked for. Prints each shown TextView
 * and the service's notification. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	/**
	 * Reads a -D property as an int with a default; a non-numeric value throws
	 * NumberFormatException and ends the run.
	 */
	private static int prop(String name, int value) {
		return Integer.parseInt(System.getProperty(name, String.valueOf(value)));
	}

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent battery = Battery.changed(prop("level", 57), prop("scale", 100),
				prop("status", BatteryManager.BATTERY_STATUS_DISCHARGING), prop("plugged", 0))
				.putExtra(BatteryManager.EXTRA_HEALTH, prop("health", BatteryManager.BATTERY_HEALTH_GOOD))
				.putExtra(BatteryManager.EXTRA_TEMPERATURE, prop("temperature", 315))
				.putExtra(BatteryManager.EXTRA_VOLTAGE, prop("voltage", 4100))
				.putExtra(BatteryManager.EXTRA_TECHNOLOGY, System.getProperty("technology", "Li-ion"));
		// Sent sticky before the activity is built, so receivers the screen registers later still
		// get this reading at once.
		context.sendStickyBroadcast(battery);

		String name = System.getProperty("activity", "MainActivity");
		// The name is taken relative to com.calnevio.saver; a class that is not an Activity fails
		// in asSubclass with ClassCastException.
		Class<? extends Activity> screen = Class.forName("com.calnevio.saver." + name).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(screen).setup().get();
		// Runs work the screen posted to the main looper, so its texts are in place before
		// printing.
		ShadowLooper.idleMainLooper();
		System.out.println("== " + name);
		print(activity.getWindow().getDecorView());

		Intent asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		if (asked != null && asked.getComponent().getClassName().equals(BatteryService.class.getName())) {
			// startCommand(0, 1) passes flags 0 and start id 1; idling afterwards runs anything
			// the service posted before the notifications are read.
			Robolectric.buildService(BatteryService.class, asked).create().startCommand(0, 1);
			ShadowLooper.idleMainLooper();
			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			for (Notification notification : shadowOf(manager).getAllNotifications()) {
				System.out.println("== notification: " + shadowOf(notification).getContentTitle() + " |"
						+ shadowOf(notification).getContentText());
			}
		}
	}

	private static void print(View view) {
		// An invisible or gone view is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Only TextViews with an id and non-empty text print, as "entry name: text"; children
		// follow depth-first in layout order.
		if (view instanceof TextView && view.getId() != View.NO_ID && ((TextView) view).getText().length() > 0) {
			System.out.println(view.getResources().getResourceEntryName(view.getId()) + ": " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
