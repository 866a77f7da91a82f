/*
 * Shows three on/off settings (charging sound, starting the app on charging, and a battery status
 * notification), each backed by a boolean in the default shared preferences under "sound",
 * "Start_App_on_Charging" and "Battery_Status_Notification". onCreate reads each value, defaulting
 * to true, and sets a tick_on or tick_off image. Tapping a row re-reads the stored value, commits
 * its inverse and swaps the image to match. The banner ad is loaded in onCreate and paused,
 * resumed and destroyed with the activity.
 */
package com.calnevio.saver;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvetec.saverdoctorplus.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class BT_Setting extends Activity
{

	private TextView textEncabezado;
	/**
	 * customfont styles the header, numeros the three row labels.
	 */
	private Typeface customfont,numeros;
	private ImageView imgStart_App_on_Charging,imgBattery_Status_Notification,imgCharging_sound;
	private LinearLayout llStart_App_on_Charging,llBattery_Status_Notification,llCharging_sound,atras;
	private TextView txtStart_App_on_Charging,txtBattery_Status_Notification,txtCharging_sound;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	/**
	 * Cached copies of the stored values; the click handlers re-read the preferences before
	 * toggling, so these fields do not decide the next state.
	 */
	private boolean start_App_on_Chargingflag,battery_Status_Notificationflag,sound;
	AdView mAdView;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bt_setting);
		textEncabezado = (TextView)findViewById(R.id.textEncabezado);
		textEncabezado.setText("Settings");
		customfont = Typeface.createFromAsset(getAssets(),"fonts/HAGANE__.TTF");
		textEncabezado.setTypeface(customfont);
		
		numeros=Typeface.createFromAsset(getAssets(),"fonts/Aldine721-Lt-BT-Light.ttf");
		mAdView = (AdView)findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
		
		txtCharging_sound=(TextView)findViewById(R.id.txtCharging_sound);
		txtCharging_sound.setTypeface(numeros);
		
		txtStart_App_on_Charging=(TextView)findViewById(R.id.txtStart_App_on_Charging);
		txtStart_App_on_Charging.setTypeface(numeros);
		
		txtBattery_Status_Notification=(TextView)findViewById(R.id.txtBattery_Status_Notification);
		txtBattery_Status_Notification.setTypeface(numeros);
		
		// Loading the Preferences
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = preferences.edit();

		// With no value stored yet, all three default to true, so a first visit shows every tick
		// on.
		start_App_on_Chargingflag=preferences.getBoolean("Start_App_on_Charging",true);
		battery_Status_Notificationflag=preferences.getBoolean("Battery_Status_Notification",true);
		sound=preferences.getBoolean("sound",true);
		
		atras=(LinearLayout)findViewById(R.id.atras);
		atras.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				finish();
			}
		});
		
		llBattery_Status_Notification=(LinearLayout)findViewById(R.id.llBattery_Status_Notification);
		llStart_App_on_Charging=(LinearLayout)findViewById(R.id.llStart_App_on_Charging);
		llCharging_sound=(LinearLayout)findViewById(R.id.llCharging_sound);
		
		imgStart_App_on_Charging=(ImageView)findViewById(R.id.imgStart_App_on_Charging);
		imgBattery_Status_Notification=(ImageView)findViewById(R.id.imgBattery_Status_Notification);
		imgCharging_sound=(ImageView)findViewById(R.id.imgCharging_sound);
		
		if(sound)
		{
			imgCharging_sound.setImageResource(R.drawable.tick_on);
		}
		else
		{
			imgCharging_sound.setImageResource(R.drawable.tick_off);
		}
		if(start_App_on_Chargingflag)
		{
			imgStart_App_on_Charging.setImageResource(R.drawable.tick_on);
		}
		else
		{
			imgStart_App_on_Charging.setImageResource(R.drawable.tick_off);
		}
		if(battery_Status_Notificationflag)
		{
			imgBattery_Status_Notification.setImageResource(R.drawable.tick_on);
		}
		else
		{
			imgBattery_Status_Notification.setImageResource(R.drawable.tick_off);
		}
		
		llCharging_sound.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				// Reads the stored value rather than the field; for example an unset key reads
				// true, so the tap writes false and shows tick_off.
				sound=preferences.getBoolean("sound",true);
				
				if(sound)
				{
					imgCharging_sound.setImageResource(R.drawable.tick_off);
					editor.putBoolean("sound", false);
					// commit writes synchronously, so the next tap's read sees the new value.
					editor.commit();
					
				}
				else
				{
					editor.putBoolean("sound", true);
					editor.commit();
					imgCharging_sound.setImageResource(R.drawable.tick_on);
				}
				
			}
		});
		
		llBattery_Status_Notification.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				// The "true" default matches onCreate, so with the key unset the first tap turns
				// the shown tick off.
				battery_Status_Notificationflag=preferences.getBoolean("Battery_Status_Notification",true);
				if(battery_Status_Notificationflag)
				{
					imgBattery_Status_Notification.setImageResource(R.drawable.tick_off);
					editor.putBoolean("Battery_Status_Notification", false);
					editor.commit();
					
				}
				else
				{
					editor.putBoolean("Battery_Status_Notification", true);
					editor.commit();
					imgBattery_Status_Notification.setImageResource(R.drawable.tick_on);
				}
				
			}
		});
		
		llStart_App_on_Charging.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				// Same "true" default as onCreate, as above.
				start_App_on_Chargingflag=preferences.getBoolean("Start_App_on_Charging",true);
				
				if(start_App_on_Chargingflag)
				{
					imgStart_App_on_Charging.setImageResource(R.drawable.tick_off);
					editor.putBoolean("Start_App_on_Charging", false);
					editor.commit();
					
				}
				else
				{
					editor.putBoolean("Start_App_on_Charging", true);
					editor.commit();
					imgStart_App_on_Charging.setImageResource(R.drawable.tick_on);
				}
				
			}
		});

	}

@Override
protected void onResume() {
	// The ad view is resumed after the activity resumes, and onPause pauses it before the activity
	// pauses, keeping the two in step.
	super.onResume();
	mAdView.resume();
   
}

@Override
protected void onPause() {
    mAdView.pause();
    super.onPause();
}
	

	@Override
	protected void onDestroy()
	{
		// Destroys the ad view before the activity's own teardown.
		mAdView.destroy();
		super.onDestroy();

	}
}
