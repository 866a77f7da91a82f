/*
 * Shows a list of other apps in a ListView above a banner ad. onCreate inflates the layout, loads
 * the ad and makes imageView1 close the screen. Each onResume calls load, which asks
 * Utils.requestMoreApps for the list and handles the results in MoreAppsListener callbacks. The
 * adapter is built on the first onMoreApps result and refilled with updateList after that, and the
 * progress bar is hidden when results arrive.
 */
package com.calnevio.saver;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import badabing.lib.Utils;
import badabing.lib.adapter.MoreAppsAdapter;
import badabing.lib.model.MoreAppsModel;

import com.calvetec.saverdoctorplus.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class MasApps extends Activity {
	private MoreAppsAdapter adapter = null;
	private ListView listViewMoreApps;
	private ProgressBar progressBar;
	AdView mAdView;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mas_apps);
		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
 .build();
		mAdView.loadAd(adRequest );
		progressBar=(ProgressBar)findViewById(R.id.progressBar);
		listViewMoreApps=(ListView)findViewById(R.id.listView1);
		findViewById(R.id.imageView1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		

	}
	
	@Override protected void onResume() {
		super.onResume();
		// load runs on every resume, so returning to this screen requests the list again.
		this.load();
		mAdView.resume();
	}
	
	public void load(){
		
		
		
		Utils.requestMoreApps(this, new Utils.MoreAppsListener() {
			
			
		
			
			@Override
			public void onRefresh(ArrayList<MoreAppsModel> list) {
				// Reattaches the adapter the activity holds and hides the spinner; before the
				// first onMoreApps that adapter is still null.
				listViewMoreApps.setAdapter(adapter);
				progressBar.setVisibility(View.GONE);
				
			}
			
			@Override
			public void onMoreApps(boolean isFromCache,
					ArrayList<MoreAppsModel> list) {
				if(adapter==null){
					adapter=Utils.getDefaultAdapter(MasApps.this,list, R.drawable.app_icon);
					adapter.setColorTitle(Color.WHITE);
					adapter.setColorDescription(Color.WHITE);
					adapter.setSizeTitle(22);
					adapter.setSizeDesc(20);
					adapter.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Roboto-Thin.ttf"));

					// runOnUiThread runs the view changes on the main thread, immediately if
					// already there, otherwise posted to it.
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							listViewMoreApps.setAdapter(adapter);
							progressBar.setVisibility(View.GONE);
							
						}
					});
				
				}else{
					listViewMoreApps.setAdapter(adapter);
					progressBar.setVisibility(View.GONE);
					adapter.updateList(list);
				}
				
				
			}
			// On error nothing changes, so the progress bar stays visible.
			@Override
			public void onError() {
				
				
			}
		});
		
		
			
	}
	@Override protected void onPause() {
		mAdView.pause();
		super.onPause();
	}

	/** Called before the activity is destroyed. */
	@Override protected void onDestroy() {
		mAdView.destroy();
		super.onDestroy();
	}
	

}
