/*
 * Sleep mode screen: builds the shared layout through setUpScreen and, when OK is tapped, turns
 * Wi-Fi and Bluetooth off and silences the ringer, in that order.
 */
package com.calnevio.saver;

import android.os.Bundle;

import com.calvetec.saverdoctorplus.R;

/**
 * Sleep: Wi-Fi and Bluetooth off and the ringer silent.
 */
public class BT_Sleep_Mode extends BT_Mode_Screen
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setUpScreen(R.layout.btry_sleep_mode, R.id.txtsleepmode, R.id.txtsleepmodedata, R.string.Sleep_Mode, R.string.Sleep_Mode_Data,
				R.id.btnsleepmodeok, R.id.btnsleepmodecancel);
	}

	@Override
	protected void applyMode()
	{
		wifiOff();
		bluetoothOff();
		ringerSilent();
	}
}
