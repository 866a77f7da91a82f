/*
 * Shows the device's battery readings and estimated remaining usage times. A receiver for the
 * battery-changed broadcast reads health, plug state, voltage, temperature, level, status, scale
 * and technology from each intent and copies them into the static ConstantData.btInfo_Data holder.
 * It then calls tiempos(), which reads that holder back and fills the text views. tiempos() scales
 * per-activity hour figures by the level percentage; those figures come from ConstantData's static
 * strings, from a JSON copy kept in default shared preferences, or from both. All views and fonts
 * are bound in onCreate before the receiver is registered, because tiempos() writes to those
 * views.
 */
package com.calnevio.saver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvetec.saver.data.Battery_Details;
import com.calvetec.saver.data.ConstantData;
import com.calvetec.saver.viewpagerdemo.MyFragmentPagerAdapter;
import com.calvetec.saver.viewpagerdemo.PageIndicator;
import com.calvetec.saverdoctorplus.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;

/**
 * Activity for the battery details screen. Battery values arrive through mBatdetailsReceiver and
 * are shown by tiempos(), which also runs on every resume.
 */
public class BT_Details extends FragmentActivity implements View.OnClickListener{

	//Layouts
	private LinearLayout llbt_details,llbatttery_Details,llbetteryimage;
	private RelativeLayout imgbtnmodesetting,cerrar_app;
	private FrameLayout llfillrect;
	private LinearLayout llTask_Killer,llMode, llCharge, llBattery;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private int devicesize_flag;
	/**
	 * Whole percentage written to txtbattery_text; set only by baterrylevel.
	 */
	private int currentPercent = 0;
	/**
	 * JSON text read once in onCreate from the "battery_details" preference. An empty string means
	 * nothing is stored, and tiempos() then skips both of its JSON branches.
	 */
	private String strbattery_details = "";
	/**
	 * Pixel width that baterrylevel treats as a full battery when sizing the fill bar.
	 */
	private int paramswidhtvaleu;
	private int level = 0;
	private Battery_Details get_battery_details;
	
	private int health;
	private int icon_small;
	private int plugged;
	private boolean present;
	private String technology;
	/**
	 * Raw temperature in tenths of a degree Celsius, as BatteryManager reports it.
	 */
	private int temperature;
	/**
	 * Raw voltage in millivolts.
	 */
	private int voltage;
	private TextView levell,textEncabezado;

	//TextView
	private TextView txthealth,txttemperature,txttechonlogy,txtstatus,txtplugged,txtbattery_text,txtcrntbattery;
	private TextView inflevel,inftech,infplug,infheal,infstatus,infvolt,inftemp,infstand,infnet,infphone,infmusic,infvideo;
	private TextView txtstandby,txtphone,txtMusic, txtNetwork,txtVideo;
	
	//ImageView
	private ImageView imgbtnBattery,imgbtnTask_Killer,imgbtnCharge,imgbtnMode,imgstatus;
	private Intent intentBatteryUsage;
	//Typefaces
	private Typeface customfont,numeros;
	
	private float density;
	/**
	 * Maximum value the level can take; level divided by scale gives the charge fraction.
	 */
	private int scale;
	
	private PageIndicator mIndicator;
	private MyFragmentPagerAdapter pagerAdapter;
	private FragmentManager fm;
	
	private Animation slideRight;
	
	private LinearLayout back;
	private TextView estees;
	
	private Gson gson;
	private int status;
	
	AdView mAdView;
	
	/**
	 * Handles each ACTION_BATTERY_CHANGED delivery. Fields missing from the intent fall back to
	 * the defaults passed to getIntExtra.
	 */
	private BroadcastReceiver mBatdetailsReceiver = new BroadcastReceiver() {

			
			@Override
			public void onReceive(Context c, Intent intent) {
				health = intent.getIntExtra("health", 0);
				Log.e("health", String.valueOf(health));
				icon_small = intent.getIntExtra("icon-small", 0);
				Log.e("icon_small", String.valueOf(icon_small));
				plugged = intent.getIntExtra("plugged", 0);
				
				Log.e("plugged", String.valueOf(plugged));
				
				present = intent.getExtras().getBoolean(BatteryManager.EXTRA_PRESENT);
				Log.e("present", String.valueOf(present));
									
				technology = intent.getExtras().getString(BatteryManager.EXTRA_TECHNOLOGY);
				Log.e("technology", String.valueOf(technology));
								
				temperature = intent.getIntExtra("temperature", 0);
				Log.e("temperature",String.valueOf(temperature));
				voltage = intent.getIntExtra("voltage", 0);
				
				Log.e("voltage", String.valueOf(voltage));
								
				level = intent.getIntExtra("level", 0);
				Log.e("level", String.valueOf(level));
				
				status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
				Log.e("status", String.valueOf(status));
								
				scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
				Log.e("scale", String.valueOf(scale));	
								
				// Copies the readings into the shared static holder that tiempos() reads, then shows
				// them.
				ConstantData.btInfo_Data.setHealth(health);
				ConstantData.btInfo_Data.setLevel(level);
				ConstantData.btInfo_Data.setPlugged(plugged);
	 			ConstantData.btInfo_Data.setScale(scale);
				ConstantData.btInfo_Data.setStatus(status);
				ConstantData.btInfo_Data.setTechnology(technology);
				ConstantData.btInfo_Data.setTemperature(temperature);
				ConstantData.btInfo_Data.setVoltage(voltage);
				
				pagerAdapter = new MyFragmentPagerAdapter(fm, BT_Details.this);
				
				// Redraws every reading from the holder that was just updated.
				tiempos();
			}
    };
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.bt_details);
		back=(LinearLayout)findViewById(R.id.atras);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Two asset fonts: numeros is used for all value text, customfont for the header.
		numeros=Typeface.createFromAsset(this.getAssets(), "fonts/Aldine721-Lt-BT-Light.ttf");
		customfont=Typeface.createFromAsset(this.getAssets(), "fonts/HAGANE__.TTF");
		
		textEncabezado=(TextView)findViewById(R.id.textEncabezado);
		textEncabezado.setText("Battery Details");
		textEncabezado.setTypeface(customfont);
		
		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		editor = preferences.edit();
		
		txtbattery_text = (TextView) findViewById(R.id.txtbattery_text);
						
		// Read only here, so a value stored later does not show until the activity is created
		// again.
		strbattery_details = preferences.getString("battery_details", "");
		
		gson = new Gson();
		
		levell = (TextView) findViewById(R.id.levell);
		levell.setTypeface(numeros);
		
		//informacion de bateria
	    inflevel = (TextView) findViewById(R.id.inflevel);
	    inflevel.setTypeface(numeros);
	    
	    inftech = (TextView) findViewById(R.id.inftech);
	    inftech.setTypeface(numeros);
	    
	    infplug = (TextView) findViewById(R.id.infplug);
	    infplug.setTypeface(numeros);
	    
	    infheal = (TextView) findViewById(R.id.infheal);
	    infheal.setTypeface(numeros);
	    
	    infstatus = (TextView) findViewById(R.id.infstatus);
	    infstatus.setTypeface(numeros);
	    
	    infvolt = (TextView) findViewById(R.id.infvolt);
	    infvolt.setTypeface(numeros);
	    
	    inftemp = (TextView) findViewById(R.id.inftemp);
	    inftemp.setTypeface(numeros);
	    
	    infstand = (TextView) findViewById(R.id.infstand);
	    infstand.setTypeface(numeros);
	    
	    infnet = (TextView) findViewById(R.id.infnet);
	    infnet.setTypeface(numeros);
	    
	    infphone = (TextView) findViewById(R.id.infphone);
	    infphone.setTypeface(numeros);
	    
	    infmusic = (TextView) findViewById(R.id.infmusic);
	    infmusic.setTypeface(numeros);
	    
	    infvideo = (TextView) findViewById(R.id.infvideo);
	    infvideo.setTypeface(numeros);
	    
	    txtNetwork = (TextView) findViewById(R.id.txtNetwork);
	    txtNetwork.setTypeface(numeros);
	    
	    txtphone = (TextView) findViewById(R.id.txtphone);
	    txtphone.setTypeface(numeros);
	    
	    txtstandby = (TextView) findViewById(R.id.txtstandby);
	    txtstandby.setTypeface(numeros);
	    
	    txtMusic = (TextView) findViewById(R.id.txtMusic);
	    txtMusic.setTypeface(numeros);
	    
	    txtVideo = (TextView) findViewById(R.id.txtVideo);
	    txtVideo.setTypeface(numeros);
	    
	    imgstatus = (ImageView) findViewById(R.id.imgstatus);
	    
	    txthealth = (TextView) findViewById(R.id.txthealth);
	    txthealth.setTypeface(numeros);
	    
	    txttemperature = (TextView) findViewById(R.id.txttemperature);
	    txttemperature.setTypeface(numeros);
	    
	    txttechonlogy = (TextView) findViewById(R.id.txttechonlogy);
	    txttechonlogy.setTypeface(numeros);
	    
	    txtstatus = (TextView) findViewById(R.id.txtstatus);
	    txtstatus.setTypeface(numeros);
	    
	    txtplugged = (TextView) findViewById(R.id.txtplugged);
	    txtplugged.setTypeface(numeros);
	    
	    txtcrntbattery = (TextView) findViewById(R.id.txtcrntbattery);
	    txtcrntbattery.setTypeface(numeros);
	    
	    devicesize_flag = preferences.getInt("devicesize_flag", 0);

		
		density = getResources().getDisplayMetrics().density;
		
		fm = getSupportFragmentManager();
		
		pagerAdapter = new MyFragmentPagerAdapter(fm, this);
		
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so registering also delivers the current
		// battery state without waiting for the next change.
		this.registerReceiver(mBatdetailsReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		
		
	}

	
	
	@Override
	protected void onPause() {
		// Pauses the ad view before the activity itself pauses.
		mAdView.pause();
		super.onPause();
	}
	
	
	/**
	 * Fills every reading view. Each estimate is hours times level divided by 100 in integer
	 * arithmetic, so fractions are dropped: a standby time of "7" at level 33 gives 231/100 = 2 h.
	 * Integer.parseInt throws NumberFormatException on text that is not a plain integer. Only
	 * standbytime is checked for null, so the talk, internet, music and video strings must be set
	 * whenever it is.
	 */
	public void tiempos()
	{
		if (ConstantData.standbytime != null) {
			Log.e("ConstantData.standbytime", String.valueOf(ConstantData.standbytime));
			//calculate remaining hours
			
			int intLevel = ConstantData.btInfo_Data.getLevel();
			Log.e("intLevel",String.valueOf(intLevel));
			
			// For example, a standbytime of "300" at level 50 gives 300*50/100 = 150, shown as
			// "150 h".
			int standbydisplay = Integer.parseInt(ConstantData.standbytime)*intLevel/100;
			
			txtstandby.setText(standbydisplay+" h");
			
			int phonedisplay = Integer.parseInt(ConstantData.talktime)*intLevel/100;
			
			txtphone.setText(phonedisplay+" h");
			
			int Networkdisplay = Integer.parseInt(ConstantData.internet)*intLevel/100;
			
			txtNetwork.setText(Networkdisplay+" h");

			int Musicdisplay = Integer.parseInt(ConstantData.music)*intLevel/100;
			
			txtMusic.setText(Musicdisplay+" h");
			
			int Videodisplay = Integer.parseInt(ConstantData.video)*intLevel/100;
			Log.e("Videodisplay", String.valueOf(ConstantData.video));
			Log.e("intLevel", String.valueOf(intLevel));
			
			txtVideo.setText(Videodisplay+" h");
				
			}
		
		// This branch runs after the ConstantData branch. When both sources are present, the
		// figures stored as JSON overwrite the text set just above.
		if (!strbattery_details.equalsIgnoreCase("")) {
			// Gson rebuilds a Battery_Details object from the stored text; its getters supply the
			// hour figures as strings.
			get_battery_details = gson.fromJson(strbattery_details, Battery_Details.class);
			
			int intLevel = ConstantData.btInfo_Data.getLevel();
			Log.e("intLevel",String.valueOf(intLevel));
			
			
			int standbydisplay = Integer.parseInt(get_battery_details.getStandbytime())*intLevel/100;
			
			txtstandby.setText(standbydisplay+" h");
			
			int phonedisplay = Integer.parseInt(get_battery_details.getTalktime())*intLevel/100;
			
			txtphone.setText(phonedisplay+" h");
			
			int Networkdisplay = Integer.parseInt(get_battery_details.getInternet())*intLevel/100;
			
			txtNetwork.setText(Networkdisplay+" h");

			int Musicdisplay = Integer.parseInt(get_battery_details.getMusic())*intLevel/100;
			
			txtMusic.setText(Musicdisplay+" h");
			
			int Videodisplay = Integer.parseInt(get_battery_details.getVideo())*intLevel/100;
			Log.e("Videodisplay", String.valueOf(ConstantData.video));
			Log.e("intLevel", String.valueOf(intLevel));
			
			txtVideo.setText(Videodisplay+" h");
			
		}
		
		int inthealth = ConstantData.btInfo_Data.getHealth();
		// Health, status and plug codes are looked up by their decimal string, for example health
		// 2 uses the key "2".
		String strhealth = ConstantData.bat_health_hashTable.get(String.valueOf(inthealth));
		int Temperature=ConstantData.btInfo_Data.getTemperature();
		// Divides by 10f for one decimal place, for example 315 becomes "31.5℃".
		float fltTemperature=Temperature/10f;
		String strTemperature=(String.valueOf(fltTemperature))+"℃";
		int intvoltage=ConstantData.btInfo_Data.getVoltage();
		String strvoltage=(String.valueOf(intvoltage))+"mV";
		String strtechonlogy=ConstantData.btInfo_Data.getTechnology();
		int intLevel=ConstantData.btInfo_Data.getLevel();
		levell.setText((String.valueOf(intLevel))+"%");
		int intstatus = ConstantData.btInfo_Data.getStatus();
		String strstatus = ConstantData.bat_status_hashTable.get(String.valueOf(intstatus));
		int intplugged = ConstantData.btInfo_Data.getPlugged();
		String strplugged = ConstantData.bat_plugged_hashTable.get(String.valueOf(intplugged));
		// Default text, kept only when neither block below supplies a capacity.
		txtcrntbattery.setText("Unknown mAH");
		
		if (ConstantData.batterymAH!=null) {
			
			// For example, a batterymAH of "3000" at level 40 gives 3000*40/100 = 1200, shown as
			// "1200mAH".
			int calulatemAH = Integer.parseInt(ConstantData.batterymAH)*intLevel/100;
			txtcrntbattery.setText((calulatemAH)+"mAH");
		}
		
		// As with the hour figures, the capacity stored as JSON takes priority over the
		// ConstantData value.
		if(!strbattery_details.equalsIgnoreCase(""))
		{
			get_battery_details = gson.fromJson(strbattery_details, Battery_Details.class);
			int calulatemAH = Integer.parseInt(get_battery_details.getBatterymAH())*intLevel/100;
			txtcrntbattery.setText(calulatemAH+"mAH");
		}
		
		txthealth.setText(strhealth);
		txttemperature.setText(strTemperature);
		txttechonlogy.setText(strtechonlogy);
		txtstatus.setText(strstatus);
		txtplugged.setText(strplugged);
		
		
	}
	
   	@Override
	protected void onResume() {
   		super.onResume();
		   mAdView.resume();
		// Builds the intent for the system's power usage summary screen.
		intentBatteryUsage = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
	    
	    getPackageManager().resolveActivity(intentBatteryUsage, 0);
	    
		// Registered before tiempos() runs, though onReceive is dispatched separately, so
		// tiempos() may still read the previous values in ConstantData until onReceive shows the
		// new ones.
		this.registerReceiver(mBatdetailsReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		
		// Redraws from whatever ConstantData already holds, so the screen is filled again on
		// resume.
		tiempos();
		
	}
	
	/**
	 * Sizes the fill bar to paramswidhtvaleu*level/scale2: a 200-pixel bar at level 60 with scale
	 * 100 becomes 120 pixels wide. The division runs before the zero check, so scale2 must not be
	 * zero.
	 */
	private void baterrylevel(int level, int scale2) {
		Log.e("level", String.valueOf(level));
		Log.e("scale2", String.valueOf(scale2));
		
		ViewGroup.LayoutParams params = llfillrect.getLayoutParams();
		Log.e("params width", String.valueOf(paramswidhtvaleu));
		
		int batlevel = (paramswidhtvaleu*level)/scale2;
		
		params.width = batlevel;
		Log.e("params width", String.valueOf(params.width));
		llfillrect.setLayoutParams(params);
		
		// The percentage text changes only when both values are nonzero. At level 0 the previous
		// text stays.
		if (level != 0 && scale2 != 0) {	
				// Percentage of the scale in integer arithmetic; level 45 with scale 50 gives 90.
				currentPercent = ((level * 100) / scale2);
				txtbattery_text.setText((currentPercent) + "%");
				
		}
		
	}
	
	@Override
	protected void onDestroy() {
		// Releases the ad view before the receiver is removed.
		mAdView.destroy();
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered. Catching it here lets onDestroy go on to super.onDestroy().
		try {
			if (mBatdetailsReceiver != null) {
				unregisterReceiver(mBatdetailsReceiver);
			}
		} catch (Exception e) {
			Log.e("batteryInfoReceiver unregisterReceiver Exception",
					e.toString());
		}
		
		try {
			if (mBatdetailsReceiver != null) {
				unregisterReceiver(mBatdetailsReceiver);
			}
		} catch (Exception e) {
			Log.e("batteryInfoReceiver unregisterReceiver Exception",
					e.toString());
		}
		
		super.onDestroy();
	}
	
	@Override
	      public void onBackPressed() {
	    	  super.onBackPressed();
	    	  finish();
	      }



	@Override
	public void onClick(View v) {
		
		
	
	}

}
