/*
 * Lets the user pick one of three battery modes and shows the current choice as a tick next to
 * each row. onCreate reads the stored "mode" number from the default shared preferences to set the
 * ticks. Each row opens its own activity with startActivityForResult and a "Mode" extra naming the
 * row. onActivityResult reads that name back, and when the returned flags equal 1 it moves the
 * tick and commits "mode" and "modeflag". Between onResume and onPause a battery receiver copies
 * each battery update into the shared ConstantData.btInfo_Data and recomputes currentPercent,
 * while the banner ad is paused, resumed and destroyed along with the activity.
 */
package com.calnevio.saver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvetec.saver.data.ConstantData;
import com.calvetec.saverdoctorplus.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class BT_Mode_Setting_List extends Activity implements View.OnClickListener
{
	private ImageView imgpowersave,imgadvance,imgsleepmode;
	private TextView textEncabezado,txtsavingmodedata,txtcustomizedmodedata,txtsleepmodedata;
	private Typeface customfont;
	private LinearLayout llSuper_Power_Saving_Mode,llSleep_Mode,llAdvanced_Customized_Mode,atras;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private FrameLayout llfillrect;
	private ConnectivityManager connMgr_mode_list;
	AdView mAdView;
	private int paramswidhtvaleu;
    private static final String LOG_TAG = "InterstitialSample";
    private Intent intentBatteryUsage;
    /**
     * Battery charge in whole percent, set by integer division as level*100/scale; for example
     * level 3 and scale 4 give 300/4 = 75.
     */
    private int currentPercent=0;
    private TextView txtbattery_text,txtsavingmode,txtcustomizedmode,txtsleepmode;
    private LinearLayout llMode,llBattery,llbetteryimage,llbatttery_Details,llTask_Killer,llCharge;
    
    private ImageView imgbtnBattery;
    private RelativeLayout imgbtnmodesetting,cerrar_app;
    
    /**
     * The battery listener
     */
       private  BroadcastReceiver mBatchargeReceiver=new BroadcastReceiver()
       { 
               @Override
               public void onReceive(Context context, Intent intent)
               {
               	// Missing "level" or "scale" extras read as 0.
               	int level = intent.getIntExtra("level", 0);
                    int scale = intent.getIntExtra("scale", 0);
                        currentPercent = ((level * 100) / scale);
                        // Each field of the shared ConstantData.btInfo_Data is overwritten on
                        // every update, and onResume reads the stored level and scale back from
                        // it.
                        ConstantData.btInfo_Data.setHealth(intent.getIntExtra("health", 0));
                        ConstantData.btInfo_Data.setLevel(level);
                        ConstantData.btInfo_Data.setPlugged(intent.getIntExtra("plugged", 0));
                        ConstantData.btInfo_Data.setScale(scale);
                        ConstantData.btInfo_Data.setStatus(intent.getIntExtra("status", 0));
                        ConstantData.btInfo_Data.setTechnology(intent.getExtras().getString("technology"));
                        ConstantData.btInfo_Data.setTemperature(intent.getIntExtra("temperature", 0));
                        ConstantData.btInfo_Data.setVoltage(intent.getIntExtra("voltage", 0));
                    // Passes back the values just stored, so this second computation of
                    // currentPercent happens only when both are nonzero.
                    baterrylevel(ConstantData.btInfo_Data.getLevel(),ConstantData.btInfo_Data.getScale());
               }
       };

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.btry_mode_list);
		customfont = Typeface.createFromAsset(getAssets(),"fonts/HAGANE__.TTF");
		textEncabezado = (TextView)findViewById(R.id.textEncabezado);
		textEncabezado.setText("Modes");
		textEncabezado.setTypeface(customfont);
		
		atras=(LinearLayout)findViewById(R.id.atras);
		atras.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				finish();
			}
		});
		
		mAdView = (AdView)findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
        
        mAdView.loadAd(adRequest);
        
        // Loading the Preferences
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The editor is kept in a field so onActivityResult can write the chosen mode later.
        editor = preferences.edit();
        
		llSuper_Power_Saving_Mode=(LinearLayout)findViewById(R.id.llSuper_Power_Saving_Mode);
		llSleep_Mode=(LinearLayout)findViewById(R.id.llSleep_Mode);
		llAdvanced_Customized_Mode=(LinearLayout)findViewById(R.id.llAdvanced_Customized_Mode);
		imgpowersave=(ImageView)findViewById(R.id.imgpowersave);
		
		imgadvance=(ImageView)findViewById(R.id.imgadvance);

		imgsleepmode=(ImageView)findViewById(R.id.imgsleepmode);
		txtsavingmode=(TextView)findViewById(R.id.txtsavingmode);
		txtsavingmodedata=(TextView)findViewById(R.id.txtsavingmodedata);
		txtsleepmode=(TextView)findViewById(R.id.txtsleepmode);
		txtsleepmodedata=(TextView)findViewById(R.id.txtsleepmodedata);
		txtcustomizedmodedata=(TextView)findViewById(R.id.txtcustomizedmodedata);
		txtcustomizedmode=(TextView)findViewById(R.id.txtcustomizedmode);
		txtsavingmode.setTypeface(null, Typeface.BOLD);
		txtsleepmode.setTypeface(null, Typeface.BOLD);
		txtcustomizedmode.setTypeface(null, Typeface.BOLD);
		connMgr_mode_list = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// The counter is touched only when an active network exists and reports itself both
		// available and connected; the outer null check keeps the inner calls from running when
		// there is no active network.
		if(connMgr_mode_list.getActiveNetworkInfo()!=null)
		if (connMgr_mode_list.getActiveNetworkInfo().isAvailable() &&connMgr_mode_list.getActiveNetworkInfo().isConnected()) 
		{
			Log.e("Constant_Data.infocounter", ConstantData.infocounter+"");
			// Either branch adds one, so infocounter grows by one for each onCreate made while
			// connected; the log shows the value before the increment.
			if(ConstantData.infocounter==0)
			{
				ConstantData.infocounter++;
			}
			else
			{
				ConstantData.infocounter++;
			}
			
		}
		
		// Only devices flagged above 3 get the larger text. getDimension returns pixels, which
		// setTextSize is told.
		if(ConstantData.devicesize_flag>3)
		{
			
			txtsavingmode.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textextralargesize));
			txtsleepmode.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textextralargesize));
			txtcustomizedmode.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textextralargesize));
			txtsavingmodedata.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textlargesize));
			txtsleepmodedata.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textlargesize));
			txtcustomizedmodedata.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textlargesize));
			
		}
		// Stored numbers map 1 to power saving, 2 to sleep and 3 to the advanced row; 0, which is
		// the default when the key is unset, and any other value leave all three ticks off.
		int modeprefdata=preferences.getInt("mode", 0);
		if(modeprefdata==1)
		{
			imgpowersave.setBackgroundResource(R.drawable.tick_on);
			imgadvance.setBackgroundResource(R.drawable.tick_off);
			imgsleepmode.setBackgroundResource(R.drawable.tick_off);
			
		}
		else if(modeprefdata==2)
		{
			imgpowersave.setBackgroundResource(R.drawable.tick_off);
			imgadvance.setBackgroundResource(R.drawable.tick_off);
			imgsleepmode.setBackgroundResource(R.drawable.tick_on);
			
		}
		else if(modeprefdata==3)
		{
			imgpowersave.setBackgroundResource(R.drawable.tick_off);
			imgadvance.setBackgroundResource(R.drawable.tick_on);
			imgsleepmode.setBackgroundResource(R.drawable.tick_off);
		}
		else
		{
			imgpowersave.setBackgroundResource(R.drawable.tick_off);
			imgadvance.setBackgroundResource(R.drawable.tick_off);
			imgsleepmode.setBackgroundResource(R.drawable.tick_off);
		}
		
		llSuper_Power_Saving_Mode.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				// All three rows use request code 0, so onActivityResult tells them apart by the
				// returned "Mode" string, which must match the extra sent here.
				Intent intntpowersaving=new Intent(BT_Mode_Setting_List.this,BT_Super_Power_Saving_Mode.class);
				intntpowersaving.putExtra("Mode", "Super_Power_Saving_Mode");
				startActivityForResult(intntpowersaving,0);
			}
		});
		
		llSleep_Mode.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				Intent intntsleppmode=new Intent(BT_Mode_Setting_List.this,BT_Sleep_Mode.class);
				intntsleppmode.putExtra("Mode", "Sleep_Mode");
				startActivityForResult(intntsleppmode,0);
			}
		});
		
		llAdvanced_Customized_Mode.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
					Intent intntBT_Advance_Customized_Mode=new Intent(BT_Mode_Setting_List.this,BT_Advance_Customized_Mode.class);
					intntBT_Advance_Customized_Mode.putExtra("Mode", "Advance_Customized_Mode");
					startActivityForResult(intntBT_Advance_Customized_Mode,0);
			}
		});

	}
	

	@Override
	protected void onPause() {
	    mAdView.pause();
	    
	    super.onPause();
		// Unregistering a receiver that is not registered throws IllegalArgumentException; the
		// catch logs it so onPause still completes.
		try
        {
                if(mBatchargeReceiver != null)
                {
                        unregisterReceiver(mBatchargeReceiver);
                }
        }
        catch (Exception e)
        {
                Log.e("batteryInfoReceiver unregisterReceiver Exception", e.toString());
        }
	}
	 
	  
	/**
	 * Recomputes currentPercent only when level and scale are both nonzero, which avoids dividing
	 * by zero; for example level 50 and scale 200 give 25, while level 0 leaves the previous value
	 * in place.
	 */
	private void baterrylevel(int level,int scale)
	{
		
		Log.e("level", level+"");
		Log.e("scale2", scale+"");
		if(level!=0&& scale!=0)
		{
			currentPercent=(((level)*100)/scale);
		}
		
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        mAdView.resume();
        // Seeds currentPercent from the last stored reading before the receiver delivers a fresh
        // one.
        if(ConstantData.btInfo_Data.getLevel()!=0 && ConstantData.btInfo_Data.getScale()!=0)
		{
			baterrylevel(ConstantData.btInfo_Data.getLevel(),ConstantData.btInfo_Data.getScale());
		}
		
		intentBatteryUsage = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
		getPackageManager().resolveActivity(intentBatteryUsage, 0);
		// This registers on every resume, and onPause unregisters. Because ACTION_BATTERY_CHANGED
		// is sticky, the receiver gets the last battery state right away.
		registerReceiver(mBatchargeReceiver,new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        
       
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent dataint)
	{
		super.onActivityResult(requestCode, resultCode, dataint);
		// A cancelled or failed child result leaves the ticks and preferences as they were.
		if (resultCode == RESULT_OK) 
		{
			String Mode=dataint.getStringExtra("Mode");
			Log.e("Mode", Mode+"");
			// The child reports acceptance through the result intent's flags; only a value of
			// exactly 1 changes anything below.
			int flag = dataint.getFlags();
			Log.e("flag", flag+"");
		
			// Three separate checks, compared without regard to case against the names sent with
			// each launch; a name matching none of them changes nothing.
			if(Mode.equalsIgnoreCase("Super_Power_Saving_Mode"))
			{
				
				if(flag==1)
				{
					System.out.println("lo puso");
					imgpowersave.setBackgroundResource(R.drawable.tick_on);
					imgadvance.setBackgroundResource(R.drawable.tick_off);
					imgsleepmode.setBackgroundResource(R.drawable.tick_off);
					// Saves 1 so the next onCreate shows the same tick; commit writes
					// synchronously before returning.
					editor.putInt("mode", 1);
					editor.putBoolean("modeflag", true);
					editor.commit();
				}
				
			}
			if(Mode.equalsIgnoreCase("Sleep_Mode"))
			{
				
				if(flag==1)
				{
					imgsleepmode.setBackgroundResource(R.drawable.tick_on);
					imgpowersave.setBackgroundResource(R.drawable.tick_off);
					imgadvance.setBackgroundResource(R.drawable.tick_off);
					
					// Sleep mode is stored as 2, matching the mapping read in onCreate.
					editor.putInt("mode", 2);
					editor.putBoolean("modeflag", true);
					editor.commit();
				}
			}
			if(Mode.equalsIgnoreCase("Advance_Customized_Mode"))
			{
				
				if(flag==1)
				{
					imgadvance.setBackgroundResource(R.drawable.tick_on);
					imgpowersave.setBackgroundResource(R.drawable.tick_off);
					imgsleepmode.setBackgroundResource(R.drawable.tick_off);
					// The advanced row is stored as 3, matching the mapping read in onCreate.
					editor.putInt("mode", 3);
					editor.putBoolean("modeflag", true);
					editor.commit();
				}
				
			}
		}
	}

	@Override
	protected void onDestroy()
	{

		// Requests garbage collection, then releases the ad view before the activity's own
		// teardown.
		System.gc();
		Runtime.getRuntime().gc();
		mAdView.destroy();
		super.onDestroy();
		try
		{
			// The root layout is walked to drop drawable callbacks and children; any exception,
			// such as the view not being found, is logged instead of thrown.
			unbindDrawables(findViewById(R.id.ll_bat_mode_list));
		} catch (Exception e)
		{
			Log.e("ll_bat_mode_list scren Error in onDestroy", e.toString());
		}
		
		
	}

	@Override
	public void onClick(View view)
	{
		view.getId();
	}

    public void loadInterstitial(View unusedView) {
    }

    public void showInterstitial(View unusedView)
    {
    }

    private String getErrorReason(int errorCode) {
        return "";
    }

	/**
	 * Recurses depth first, handling each child before its parent's children are removed; calling
	 * removeAllViews first would leave getChildCount at 0, and the loop would skip the children.
	 */
	private void unbindDrawables(View view)
	{
		
		
		if (view.getBackground() != null)
		{

			// Clearing the callback detaches the background drawable from the view, so the
			// drawable no longer refers back to it.
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				unbindDrawables(((ViewGroup) view).getChildAt(i));

			}
			((ViewGroup) view).removeAllViews();
		}

	}
	
}
