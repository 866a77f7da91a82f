package com.calnevio.saver;

import android.content.Intent;
import android.os.BatteryManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The battery broadcast the tests send, as the device sends it: sticky, so a receiver registered
 * later gets it too.
 */
final class Battery {

	/**
	 * Health, voltage 4100, technology and temperature 315 are fixed. The temperature is in tenths
	 * of a degree, so the history reads 31.5.
	 */
	static Intent changed(int level, int scale, int status, int plugged) {
		return new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, level)
				.putExtra(BatteryManager.EXTRA_SCALE, scale)
				.putExtra(BatteryManager.EXTRA_STATUS, status)
				.putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
				.putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
				.putExtra(BatteryManager.EXTRA_TEMPERATURE, 315)
				.putExtra(BatteryManager.EXTRA_VOLTAGE, 4100)
				.putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion");
	}

	static void send(int level, int scale, int status, int plugged) {
		// The broadcast is sticky, so a receiver registered after the send still gets it. The idle
		// delivers it to receivers that are already registered.
		RuntimeEnvironment.getApplication().sendStickyBroadcast(changed(level, scale, status, plugged));
		ShadowLooper.idleMainLooper();
	}

	/** How many battery receivers of owner's (its inner classes) are registered now. */
	static long receivers(Class<?> owner) {
		// Inner classes are named Owner$…, so the prefix match counts receivers declared inside
		// owner, anonymous ones included, and not those of other classes.
		return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.filter(r -> r.intentFilter.hasAction(Intent.ACTION_BATTERY_CHANGED)
						&& r.broadcastReceiver.getClass().getName().startsWith(owner.getName() + "$"))
				.count();
	}
}
