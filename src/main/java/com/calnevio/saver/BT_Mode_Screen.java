package com.calnevio.saver;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvetec.saverdoctorplus.R;

/**
 * What the three mode screens share: the header, the mode's name and text, and OK and Cancel. OK
 * applies the mode and answers BT_Mode_Setting_List with RESULT_OK, the "Mode" extra it was opened
 * with and flags 1, which is what makes the list save the mode. Cancel and back answer
 * RESULT_CANCELED, so nothing is saved.
 */
public abstract class BT_Mode_Screen extends Activity
{
	protected abstract void applyMode();

	/**
	 * Call this from onCreate after super.onCreate. Every id passed must exist in the layout
	 * given, or findViewById returns null and the cast or setText throws.
	 */
	protected void setUpScreen(int layout, int txtmode, int txtmodedata, int nameString, int dataString, int btnok, int btncancel)
	{
		setContentView(layout);
		TextView textEncabezado = (TextView) findViewById(R.id.textEncabezado);
		textEncabezado.setText("Modes");
		textEncabezado.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/HAGANE__.TTF"));
		((TextView) findViewById(txtmode)).setText(nameString);
		((TextView) findViewById(txtmodedata)).setText(dataString);
		View.OnClickListener cancel = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				setResult(RESULT_CANCELED);
				finish();
			}
		};
		((LinearLayout) findViewById(R.id.atras)).setOnClickListener(cancel);
		((Button) findViewById(btncancel)).setOnClickListener(cancel);
		((Button) findViewById(btnok)).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The mode is applied before the answer is set. If applyMode throws, no result is
				// set and the screen stays open.
				applyMode();
				Intent data = new Intent();
				// Hands back the opener's "Mode" extra unchanged. If none was given, it is null.
				data.putExtra("Mode", getIntent().getStringExtra("Mode"));
				data.setFlags(1);
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	/**
	 * Uses the application context for the Wi-Fi service rather than the activity.
	 */
	protected void wifiOff()
	{
		((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
	}

	protected void bluetoothOff()
	{
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// The adapter is null on a device without Bluetooth. disable is only called when Bluetooth
		// is on.
		if (adapter != null && adapter.isEnabled())
		{
			adapter.disable();
		}
	}

	protected void ringerSilent()
	{
		((AudioManager) getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
	}
}
