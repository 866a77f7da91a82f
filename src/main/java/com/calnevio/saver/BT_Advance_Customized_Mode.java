/*
 * Lets the user choose which of three actions the advanced mode takes, keeps the choice as JSON in
 * the default preferences and applies it when the shared OK button calls applyMode. Each row tap
 * flips one flag and goes through saveChoice, which writes the whole object back and redraws all
 * three ticks, so the stored JSON and the icons stay in step.
 */
package com.calnevio.saver;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import com.calvetec.saver.data.Advance_Mode_data;
import com.calvetec.saverdoctorplus.R;
import com.google.gson.Gson;

/**
 * Advanced customized: the user ticks which of Wi-Fi off, Bluetooth off and ringer silent the mode
 * applies. The choice is kept as JSON in the "advance_mode_data" preference.
 */
public class BT_Advance_Customized_Mode extends BT_Mode_Screen
{
	private SharedPreferences preferences;
	private Gson gson = new Gson();
	private Advance_Mode_data advance_mode_data;
	private ImageView imgbtnadvance_wifi, imgbtnadvance_bluetooth, imgbtnadvance_mute;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setUpScreen(R.layout.btry_advance_setting_mode, R.id.txtcustomizedmode, R.id.txtcustomizedmodedata, R.string.Advanced_Customized_Mode,
				R.string.Advanced_Customized_Mode_Data, R.id.btnadvancemodeok, R.id.btnadvancemodecancel);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Gson returns null for the empty default, which is what a first run with nothing saved
		// gets, so the check below starts it with all three flags false.
		advance_mode_data = gson.fromJson(preferences.getString("advance_mode_data", ""), Advance_Mode_data.class);
		if (advance_mode_data == null)
		{
			advance_mode_data = new Advance_Mode_data();
		}
		imgbtnadvance_wifi = (ImageView) findViewById(R.id.imgbtnadvance_wifi);
		imgbtnadvance_bluetooth = (ImageView) findViewById(R.id.imgbtnadvance_bluetooth);
		imgbtnadvance_mute = (ImageView) findViewById(R.id.imgbtnadvance_mute);
		// Ticks are drawn from the saved choice before any listener is set, and clicks go to each
		// icon's parent so the whole row toggles, not just the icon.
		showTicks();
		((View) imgbtnadvance_wifi.getParent()).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				advance_mode_data.setWifi_off(!advance_mode_data.isWifi_off());
				saveChoice();
			}
		});
		((View) imgbtnadvance_bluetooth.getParent()).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				advance_mode_data.setBluetooth_off(!advance_mode_data.isBluetooth_off());
				saveChoice();
			}
		});
		((View) imgbtnadvance_mute.getParent()).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				advance_mode_data.setMute(!advance_mode_data.isMute());
				saveChoice();
			}
		});
	}

	private void saveChoice()
	{
		// commit writes synchronously, so the choice is stored before the icons are redrawn from
		// the same object.
		preferences.edit().putString("advance_mode_data", gson.toJson(advance_mode_data)).commit();
		showTicks();
	}

	private void showTicks()
	{
		imgbtnadvance_wifi.setImageResource(advance_mode_data.isWifi_off() ? R.drawable.tick_on : R.drawable.tick_off);
		imgbtnadvance_bluetooth.setImageResource(advance_mode_data.isBluetooth_off() ? R.drawable.tick_on : R.drawable.tick_off);
		imgbtnadvance_mute.setImageResource(advance_mode_data.isMute() ? R.drawable.tick_on : R.drawable.tick_off);
	}

	@Override
	protected void applyMode()
	{
		// Only the ticked actions run; with none ticked OK changes nothing here, and the base
		// class still answers RESULT_OK.
		if (advance_mode_data.isWifi_off())
		{
			wifiOff();
		}
		if (advance_mode_data.isBluetooth_off())
		{
			bluetoothOff();
		}
		if (advance_mode_data.isMute())
		{
			ringerSilent();
		}
	}
}
