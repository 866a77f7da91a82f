/*
 * Builds one of two battery pages for a pager, chosen by the "current_page" argument that onCreate
 * reads. Page 1 shows estimated hours left for standby, calls, network, music and video. Page 2
 * shows health, remaining charge, temperature, voltage, technology, status and plug type. Both
 * pages take their readings from the static fields of ConstantData and scale row padding and text
 * size by its device size flag. Capacity figures can be replaced by a JSON Battery_Details record
 * that the activity constructor loads from the default shared preferences. onCreate must run
 * before onCreateView, because the page number decides which layout is inflated.
 */
package com.calvetec.saver.viewpagerdemo;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvetec.saver.data.Battery_Details;
import com.calvetec.saver.data.ConstantData;
import com.calvetec.saverdoctorplus.R;
import com.google.gson.Gson;

public class MyFragment extends Fragment {
	private int mCurrentPage;
	/**
	 * Host activity passed to the second constructor, which uses it only to open the default
	 * shared preferences.
	 */
	Activity mainActivity;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	/**
	 * JSON of saved battery figures stored under the "battery_details" key. It stays empty when
	 * that key is missing or when the no-argument constructor runs, and onCreateView skips both
	 * saved-figure branches while it is empty.
	 */
	private String strbattery_details="";
	private Gson gson;
	private Battery_Details get_battery_details;
	/**
	 * Level last read on page 1; page 2 reads the level into a local variable of the same name
	 * instead.
	 */
	private int intLevel;
	
	
	/**
	 * The system recreates a page with this constructor. The activity, preferences and Gson stay
	 * null and no saved details are read, so onCreateView, which takes its resources from the host
	 * it is attached to, uses none of them.
	 */
	public MyFragment(){
		
	}
	/**
	 * The saved details are read once, when the fragment is built, so a later write to that
	 * preference is not seen by this instance. Gson is created here only for the parsing done in
	 * onCreateView.
	 */
	public MyFragment(Activity mainActivity){
		this.mainActivity=mainActivity;
		preferences = (PreferenceManager
				.getDefaultSharedPreferences(this.mainActivity));
		editor = preferences.edit();
		strbattery_details=preferences.getString("battery_details", "");
		gson = new Gson();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The pager adapter stores position plus one under this key, so pager slot 0 becomes page
		// 1. A missing key falls back to page 1.
		mCurrentPage = getArguments().getInt("current_page", 1);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Stays null when the page is neither 1 nor 2, and in that case null is what this method
		// returns.
		View v=null;
		 if(mCurrentPage==1){
			v = inflater.inflate(R.layout.betteryinfo,
					container, false);
		
			LinearLayout llstdby= (LinearLayout) v.findViewById(R.id.llstandby);
			LinearLayout llphone= (LinearLayout) v.findViewById(R.id.llphone);
			LinearLayout llnetwork= (LinearLayout) v.findViewById(R.id.llnetwork);
			LinearLayout llmusic= (LinearLayout) v.findViewById(R.id.llmusic);
			LinearLayout llvideo= (LinearLayout) v.findViewById(R.id.llvideo);
		
			TextView lblstdby= (TextView) v.findViewById(R.id.lblstandby);
			TextView lblphone= (TextView) v.findViewById(R.id.lblphone);
			TextView lblNetwork= (TextView) v.findViewById(R.id.lblNetwork);
			TextView lblmusic= (TextView) v.findViewById(R.id.lblmusic);
			TextView lblvideo= (TextView) v.findViewById(R.id.lblvideo);
			
			TextView txtstdby= (TextView) v.findViewById(R.id.txtstandby);
			TextView txtphone= (TextView) v.findViewById(R.id.txtphone);
			TextView txtNetwork= (TextView) v.findViewById(R.id.txtNetwork);
			TextView txtMusic= (TextView) v.findViewById(R.id.txtMusic);
			TextView txtVideo= (TextView) v.findViewById(R.id.txtVideo);
			
			// Flag above 2 adds vertical padding; above 3 also enlarges all text, to the dimension's
			// pixels.
			if(ConstantData.devicesize_flag>2){
				llstdby.setPadding(0, 10, 0, 10);
				llphone.setPadding(0, 10, 0, 10);
				llnetwork.setPadding(0, 10, 0, 10);
				llmusic.setPadding(0, 10, 0, 10);
				llvideo.setPadding(0, 10, 0, 10);
				
				if(ConstantData.devicesize_flag>3){
					
					lblstdby.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text18size));
					lblphone.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text18size));
					lblNetwork.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text18size));
					lblmusic.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text18size));
					lblvideo.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text18size));
					txtstdby.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text18size));
					txtphone.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text18size));
					txtNetwork.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text18size));
					txtMusic.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text18size));
					txtVideo.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text18size));
					
					
				}
				
			}
			
			
			
			
			
			// Each estimate is the full-charge hours times the level over 100, in integer math, so
			// any fraction is dropped. For example, "300" at level 45 gives 13500 / 100 = 135 h,
			// and "7" at level 45 gives 315 / 100 = 3 h. Every figure goes through
			// Integer.parseInt, so a string that is not a whole number throws
			// NumberFormatException.
			if(ConstantData.standbytime !=null){
				Log.e("ConstantData.standbytime", ConstantData.standbytime+"");
				intLevel=ConstantData.btInfo_Data.getLevel();
				Log.e("intLevel", intLevel+"");
				
				int standbydisplay=(Integer.parseInt(ConstantData.standbytime)*intLevel)/100;
				txtstdby.setText(standbydisplay+" h");
				
				int phonedisplay=(Integer.parseInt(ConstantData.talktime)*intLevel)/100;
				txtphone.setText(phonedisplay+" h");
				
				int Networkdisplay=(Integer.parseInt(ConstantData.internet)*intLevel)/100;
				txtNetwork.setText(Networkdisplay+" h");
				
				int Musicdisplay=(Integer.parseInt(ConstantData.music)*intLevel)/100;
				txtMusic.setText(Musicdisplay+" h");
				
				int Videodisplay=(Integer.parseInt(ConstantData.video)*intLevel)/100;
				Log.e("Videodisplay", ConstantData.video+"");
				Log.e("intLevel", intLevel+"");
				txtVideo.setText(Videodisplay+" h");
			}
			
			// Runs after the ConstantData block, so when both sources are present the saved
			// figures overwrite those labels, using the same formula.
			if(!strbattery_details.equalsIgnoreCase("")){
				
				get_battery_details=gson.fromJson(strbattery_details, Battery_Details.class);
				
				intLevel=ConstantData.btInfo_Data.getLevel();
				Log.e("intLevel", intLevel+"");
				
				int standbydisplay=(Integer.parseInt(get_battery_details.getStandbytime())*intLevel)/100;
				txtstdby.setText(standbydisplay+" h");
				
				int phonedisplay=(Integer.parseInt(get_battery_details.getTalktime())*intLevel)/100;
				txtphone.setText(phonedisplay+" h");
				
				int Networkdisplay=(Integer.parseInt(get_battery_details.getInternet())*intLevel)/100;
				txtNetwork.setText(Networkdisplay+" h");
				
				int Musicdisplay=(Integer.parseInt(get_battery_details.getMusic())*intLevel)/100;
				txtMusic.setText(Musicdisplay+" h");
				
				int Videodisplay=(Integer.parseInt(get_battery_details.getVideo())*intLevel)/100;
				Log.e("Videodisplay", ConstantData.video+"");
				Log.e("intLevel", intLevel+"");
				txtVideo.setText(Videodisplay+" h");
				
			}
			
			
			
		}
		if(mCurrentPage==2){
			
			// This layout has seven rows, and they get the same padding and text scaling at the
			// same flag thresholds as page 1.
			v= inflater.inflate(R.layout.betterystatus, container, false);
			
			LinearLayout llhealth= (LinearLayout) v.findViewById(R.id.llhealth);
			LinearLayout llcurrenbattery= (LinearLayout) v.findViewById(R.id.llcurrentbattery);
			LinearLayout llTempture= (LinearLayout) v.findViewById(R.id.lltempture);
			LinearLayout llvoltage= (LinearLayout) v.findViewById(R.id.llvoltage);
			LinearLayout lltechonlogy= (LinearLayout) v.findViewById(R.id.lltechnology);
			LinearLayout llstatus= (LinearLayout) v.findViewById(R.id.llstatus);
			LinearLayout llplugged= (LinearLayout) v.findViewById(R.id.llplugged);
			
			ImageView imgstatus=(ImageView) v.findViewById(R.id.imgstatus);
			
			TextView lblhealth= (TextView) v.findViewById(R.id.lblhealth);
			TextView lblcurrentbattery= (TextView) v.findViewById(R.id.lblcurrentbattery);
			TextView lbltemperature= (TextView) v.findViewById(R.id.lbltemperature);
			TextView lblvoltage= (TextView) v.findViewById(R.id.lblvoltage);
			TextView lbltechonlogy= (TextView) v.findViewById(R.id.lbltechonlogy);
			TextView lblstatus= (TextView) v.findViewById(R.id.lblstatus);
			TextView lblplugged= (TextView) v.findViewById(R.id.lblplugged);
			
			
			
			TextView txthealth= (TextView) v.findViewById(R.id.txthealth);
			TextView txtcrnbattery= (TextView) v.findViewById(R.id.txtcrntbattery);
			TextView txttemperature= (TextView) v.findViewById(R.id.txttemperature);
			TextView txtvoltage= (TextView) v.findViewById(R.id.txtvoltage);
			TextView txttechonlogy= (TextView) v.findViewById(R.id.txttechonlogy);
			TextView txtstatus= (TextView) v.findViewById(R.id.txtstatus);
			TextView txtplugged= (TextView) v.findViewById(R.id.txtplugged);
			
			
			if(ConstantData.devicesize_flag>2){
				
				llhealth.setPadding(0, 10, 0, 10);
				llcurrenbattery.setPadding(0, 10, 0, 10);
				llTempture.setPadding(0, 10, 0, 10);
				llvoltage.setPadding(0, 10, 0, 10);
				lltechonlogy.setPadding(0, 10, 0, 10);
				llstatus.setPadding(0, 10, 0, 10);
				llplugged.setPadding(0, 10, 0, 10);
				
				if(ConstantData.devicesize_flag>3){
				
					lblhealth.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text18size));
					lblcurrentbattery.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text18size));
					lbltemperature.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text18size));
					lblvoltage.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text18size));
					lbltechonlogy.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text18size));
					lblstatus.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text18size));
					lblplugged.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text18size));
					
					txthealth.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text18size));
					txtcrnbattery.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text18size));
					txttemperature.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text18size));
					txtvoltage.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text18size));
					txttechonlogy.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text18size));
					txtstatus.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text18size));
					txtplugged.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text18size));
					
				}
				
			}
			
			// Health, status and plug type arrive as ints and are looked up in the ConstantData
			// tables by their decimal string, so health 2 is looked up with the key "2".
			int inthealth=ConstantData.btInfo_Data.getHealth();
			String strhealth=ConstantData.bat_health_hashTable.get(inthealth+"");
			
			int Temperature=ConstantData.btInfo_Data.getTemperature();
			// The reading is treated as tenths of a degree, so 312 becomes 31.2 followed by the
			// Celsius sign.
			float fltTemperature=Temperature/10.0f;
			String strTemperature=fltTemperature+"\u2103";
			int intvoltage=ConstantData.btInfo_Data.getVoltage();
			String strtvoltage=intvoltage+"mV";
			String strtechonlogy=ConstantData.btInfo_Data.getTechnology();
			// This local shadows the field and is used only for the mAH estimate below.
			int intLevel=ConstantData.btInfo_Data.getLevel();
			int intstatus=ConstantData.btInfo_Data.getStatus();
			String strstatus=ConstantData.bat_status_hashTable.get(intstatus+"");
			
			// The match ignores case, and any status other than CHARGING or FULL gets the
			// uncharged icon.
			if(strstatus.equalsIgnoreCase("CHARGING") || strstatus.equalsIgnoreCase("FULL")){
				imgstatus.setImageResource(R.drawable.status_charge_icon);
			}else{
				imgstatus.setImageResource(R.drawable.status_uncharge_icon);
			}
			
			
			int intplugged=ConstantData.btInfo_Data.getPlugged();
			String strplugged=ConstantData.bat_plugged_hashTable.get(intplugged+"");
			
			// Fallback text, which stays only if neither capacity source below is present.
			txtcrnbattery.setText("Unknown mAH");
			if(ConstantData.batterymAH!=null){
				// Remaining charge is capacity times level over 100, truncated, so 3000 at level
				// 45 gives 135000 / 100 = 1350mAH.
				int calulatemAH=(Integer.parseInt(ConstantData.batterymAH)*intLevel)/100;
				txtcrnbattery.setText(calulatemAH+"mAH");
			}
			
			
			// When a saved capacity is present, it overrides the ConstantData value written just
			// above.
			if(!strbattery_details.equalsIgnoreCase("")){
				
				get_battery_details=gson.fromJson(strbattery_details, Battery_Details.class);
				
				int calulatemAH=(Integer.parseInt(get_battery_details.getBatterymAH())*intLevel)/100;
				txtcrnbattery.setText(calulatemAH+"mAH");
				
			}
			
			
			
			txthealth.setText(strhealth);
			
			txttemperature.setText(strTemperature);
			txtvoltage.setText(strtvoltage);
			txttechonlogy.setText(strtechonlogy);
			txtstatus.setText(strstatus);
			txtplugged.setText(strplugged);
			
			
		}
		
		return v;
	}
}
