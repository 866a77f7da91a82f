package com.calnevio.saver;

import android.os.Bundle;
import android.provider.Settings;

import com.calvetec.saverdoctorplus.R;

/**
 * Super power saving: Wi-Fi and Bluetooth off, the lowest brightness the main screen allows (20)
 * and a 15 second screen timeout.
 */
public class BT_Super_Power_Saving_Mode extends BT_Mode_Screen
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setUpScreen(R.layout.btry_super_saving_mode, R.id.txtsavingmode, R.id.txtsavingmodedata, R.string.Super_Power_Saving_Mode,
				R.string.Super_Power_Saving_Mode_Data, R.id.btnsavingmodeok, R.id.btnsavingmodecancel);
	}

	@Override
	protected void applyMode()
	{
		wifiOff();
		bluetoothOff();
		// SCREEN_BRIGHTNESS takes 0 to 255, so 20 is about 8 %.
		Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 20);
		// The timeout is in milliseconds, so 15000 is 15 seconds.
		Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 15000);
	}
}
