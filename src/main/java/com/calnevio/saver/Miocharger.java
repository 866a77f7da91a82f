/*
 * Shows the battery percent and ticks the charging stage it is in, redrawn from each battery
 * broadcast while the screen is in front. The receiver copies every extra of the broadcast into
 * the shared ConstantData.btInfo_Data and then calls showStage, which reads back only scale,
 * level, plugged and status from that shared object.
 */
package com.calnevio.saver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvetec.saver.data.ConstantData;
import com.calvetec.saverdoctorplus.R;

/**
 * Charger screen: the percent and which charging stage the battery is in, fast below 80 %,
 * continuous from 80 %, trickle when full.
 */
public class Miocharger extends Activity
{
	private TextView textEncabezado, txtbattery_text;
	private ImageView imgfastcharge, imgfullcharge, imgtricklecharge;
	private LinearLayout atras;

	/**
	 * Missing int extras are stored as 0 and a missing technology as null; the target is a public
	 * static field, so each broadcast overwrites whatever reading it held.
	 */
	private BroadcastReceiver mBatchargeReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			ConstantData.btInfo_Data.setHealth(intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0));
			ConstantData.btInfo_Data.setLevel(intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0));
			ConstantData.btInfo_Data.setPlugged(intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0));
			ConstantData.btInfo_Data.setScale(intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0));
			ConstantData.btInfo_Data.setStatus(intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0));
			ConstantData.btInfo_Data.setTechnology(intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY));
			ConstantData.btInfo_Data.setTemperature(intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0));
			ConstantData.btInfo_Data.setVoltage(intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0));
			showStage();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.battery_charger);
		textEncabezado = (TextView) findViewById(R.id.textEncabezado);
		textEncabezado.setText("Battery Charger");
		textEncabezado.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/HAGANE__.TTF"));
		atras = (LinearLayout) findViewById(R.id.atras);
		atras.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		txtbattery_text = (TextView) findViewById(R.id.txtbattery_text);
		imgfastcharge = (ImageView) findViewById(R.id.imgfastcharge);
		imgfullcharge = (ImageView) findViewById(R.id.imgfullcharge);
		imgtricklecharge = (ImageView) findViewById(R.id.imgtricklecharge);
		((TextView) findViewById(R.id.txtfastcharge_title)).setText(R.string.Fast_Charge);
		((TextView) findViewById(R.id.txtfullcharge_title)).setText(R.string.Continuous_Charge);
		((TextView) findViewById(R.id.txttricklecharge_title)).setText(R.string.Trickle_Charge);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// ACTION_BATTERY_CHANGED is sticky, so registering delivers the last reading at once and
		// the screen fills without waiting for a change; onPause unregisters it so no update
		// reaches a screen that is not in front.
		registerReceiver(mBatchargeReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	@Override
	protected void onPause()
	{
		unregisterReceiver(mBatchargeReceiver);
		super.onPause();
	}

	private void showStage()
	{
		int scale = ConstantData.btInfo_Data.getScale();
		// Integer percent: level 57 on scale 100 gives 57, and level 199 on scale 200 gives 99; a
		// scale of 0 shows 0% rather than dividing by zero.
		int percent = scale != 0 ? ConstantData.btInfo_Data.getLevel() * 100 / scale : 0;
		txtbattery_text.setText(percent + "%");
		boolean plugged = ConstantData.btInfo_Data.getPlugged() != 0;
		// Full means 100% or a FULL status, and unplugged turns every tick off. Plugged at 79%
		// only fast is ticked, at 80% only continuous, and when full only trickle, so at most one
		// tick is on.
		boolean full = percent >= 100 || ConstantData.btInfo_Data.getStatus() == BatteryManager.BATTERY_STATUS_FULL;
		imgfastcharge.setImageResource(plugged && !full && percent < 80 ? R.drawable.tick_on : R.drawable.tick_off);
		imgfullcharge.setImageResource(plugged && !full && percent >= 80 ? R.drawable.tick_on : R.drawable.tick_off);
		imgtricklecharge.setImageResource(plugged && full ? R.drawable.tick_on : R.drawable.tick_off);
	}
}
