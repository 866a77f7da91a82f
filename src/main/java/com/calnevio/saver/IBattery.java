package com.calnevio.saver;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * What BatteryService offers a bound client: the last percent and removing its notification.
 */
public interface IBattery extends IInterface
{
	int getPercent();

	void stopNotification();

	/**
	 * A local Binder that carries the implementation.
	 */
	public static abstract class Stub extends Binder implements IBattery
	{
		/**
		 * The stub is its own binder, so the binder a client gets is the implementation itself.
		 */
		@Override
		public IBinder asBinder()
		{
			return this;
		}
	}
}
