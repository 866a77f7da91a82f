/*
 * Drives a battery-saver home screen: it shows the battery percentage and a row of tiles for
 * mobile data, flight mode, GPS, Bluetooth, Wi-Fi, brightness and media volume. Selecting a tile
 * stores its code in estado, and a shared on/off button or one of two seek bars then acts on that
 * function. onCreate binds views, ads and preferences, fills the ConstantData lookup tables and
 * matches the phone against a raw XML device list. onResume replaces five broadcast receivers
 * (battery, Wi-Fi, Bluetooth, airplane mode, location providers); each one redraws the battery
 * text and calls layout_for_options to re-read every tile's state. The tile image fields are only
 * bound inside layout_for_options, and on_off stays hidden until a tile listener bound there shows
 * it, so toggles only run after that binding.
 */
package com.calnevio.saver;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.LruCache;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import badabing.lib.ServerUtilities;
import badabing.lib.apprater.AppRater;

import com.calvetec.saver.data.Advance_Mode_data;
import com.calvetec.saver.data.ConstantData;
import com.calvetec.saver.data.MakedataModel;
import com.calvetec.saver.data.Manufacture;
import com.calvetec.saver.viewpagerdemo.PageIndicator;
import com.calvetec.saverdoctorplus.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MainActivity extends FragmentActivity implements OnClickListener {
	

	/**
	 * Banner ad; it is loaded once in onCreate and then paused, resumed and destroyed along with
	 * the activity lifecycle.
	 */
	AdView mAdView;

	/**
	 * Used only by removeServiceNotification to cancel the notification with id APP_ID.
	 */
	public NotificationManager	notificationMgr;

	private NotificationManager	mManager;

	private LinearLayout		settings, close, cont_texto_big, cont_big_ico;
	private ImageView			on_off, ic_grande, btnoptimize;

	private TextView			txtParametro;
	private SeekBar				seekBar1, seekBar2;
	/**
	 * estado holds the selected tile: 1 data, 2 flight mode, 3 GPS, 4 Bluetooth, 5 Wi-Fi, 6
	 * brightness, 7 media sound, and 0 before any tile is picked. The on_off listener dispatches
	 * on it. Each check_* method repaints on_off only when estado equals its own code.
	 */
	private int	estado = 0, sound_mode;
	private boolean gps_enabled = false;
	private int		brighnessvalue = 0, screenTimeoutMillis;
	/**
	 * Last system brightness read by briyo, on the 0-255 scale; it is reset to 25 when the setting
	 * cannot be read.
	 */
	private int		curBrightnessValue = 25;

	/**
	 * lp and window are kept together: brightness changes edit lp in place and then re-apply it to
	 * window, which only affects this activity's window.
	 */
	private WindowManager.LayoutParams lp;
	private Window window;
	private TextView txtwifi, txtbluetoothoption, txtgpsoption, txtFlightmodeoption, txtbrightness, txtbrightnessoption, txtData, txtTimeout, txtSound;
	private LinearLayout llwifi, llbluetooth, llgps, llFlightmode, llbrightness, llData, llSound, llTimeout;
	private FrameLayout llfillrect;
	private BluetoothAdapter	mBluetoothAdapter;
	private WifiManager			wifiManager;
	private boolean				present, flightmode_enable;
	/**
	 * Raw extras copied from each ACTION_BATTERY_CHANGED broadcast before they are pushed into
	 * ConstantData.btInfo_Data.
	 */
	private int					plugged, health, icon_small, temperature, voltage, level, status, scale;
	/**
	 * Notification id cancelled by removeServiceNotification.
	 */
	private int APP_ID = 143;

	private String technology;
	private BatteryWIFIReceiver wifireceiver;
	private BatteryBluetoothReceiver bluetoothreceiver; 
	private BatteryFlightModeReceiver flightmodereceiver;
	private BatteryGPSModeReceiver gpsmodereceiver;

	private LocationManager service;
	private ImageView imgbtnwifi;
	private ImageView imgbtnSound;
	private ImageView imgbtngps;
	private ImageView imgbtnFlightmode;
	private ImageView imgbtnbluetooth,imgbtnCharge;
	private ImageView imgbtnbrightness;
	private ImageView imgbtnData;
	private ImageView imgbtnTimeout,imgbtnbatttery_Details,imgbtnTask_Killer,imgbtnMode;
	private RelativeLayout imgbtnmodesetting;
	private ImageView save_mode_activated;
	private PageIndicator mIndicator;
	 public static ConnectivityManager connMgr;

	private boolean mobiledata	= false;
	private Document doc;
	private Advance_Mode_data get_text_data;

//saver
	private String stradMode_data;
	private int currentPercent =0;
	private int width;
	private int height;
	private int paramswidhtvaleu;
	private AudioManager audio_mngr;
	private int brighness=63;

	private SharedPreferences	preferences;
	private SharedPreferences.Editor	editor;

	private AudioManager mgr;
	private int standbyindex=0;
	private boolean isMuteindex;
	private boolean isVibrateindex;
	/**Lru cache variable*/
	private LruCache<String, Bitmap> bitmapCache;
	private int memClass ;
	/**
	 * Cache limit in bytes: one tenth of the memory class. For example, a memory class of 64 gives
	 * 1024 * 1024 * 64 / 10 = 6,710,886 bytes.
	 */
	private int cacheSize;
	private int newTimeoutTime;
	private Timer			timer;
	private TimerTask		timerTask;

	private BroadcastReceiver batteryInfoReceiver;
	private boolean modebooleanflag;
	private Intent		intentBatteryUsage;
	private int				modeprefdata;
	private int devicesize_flag;
	private String struserid;
	private LinearLayout llMode,llbatttery_Details,llTask_Killer,llbetteryimage;
	private FrameLayout llmain;
	private int flightmode;
	private String responString;
	private RelativeLayout cerrar_app;
	private int setTimeout;
	private TextView txtbattery_text;
	private boolean flagmodeon;
	private Animation slide_in_left;
	private int fragmentID;
	/**
	 * Launch counter kept in preferences; onCreate reads it, adds one and commits it back.
	 */
	private int ad_counter=1;
	 /**
	  * Set just before an interstitial is shown as the exit step, so that onAdClosed finishes the
	  * activity instead of loading the next ad.
	  */
	 boolean CLOSE_APP;
	
	/**
	 * Flips Wi-Fi to the opposite of its current state and sets the tile icon to the requested
	 * state at once, without waiting for the Wi-Fi broadcast. It relies on wifiManager having been
	 * fetched by check_wifi_status, which runs in layout_for_options and in the Wi-Fi tile
	 * listener.
	 */
	private void wifi() {

		if (wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(false);
			imgbtnwifi.setImageResource(R.drawable.plus_wifi);
		} else {
			wifiManager.setWifiEnabled(true);
			imgbtnwifi.setImageResource(R.drawable.plus_wifi_on);

		}
	}

	/**
	 * Re-fetches the WifiManager on each call, so wifi() always uses a fresh instance. It repaints
	 * the small tile, and repaints the big switch only while the Wi-Fi tile (estado 5) is
	 * selected.
	 */
	private void check_wifi_status() {
		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		if (wifiManager.isWifiEnabled()) {
			imgbtnwifi.setImageResource(R.drawable.plus_wifi_on);
			if (estado == 5) {
				on_off.setImageResource(R.drawable.plus_on);

			}

		} else {
			imgbtnwifi.setImageResource(R.drawable.plus_wifi);
			if (estado == 5) {
				on_off.setImageResource(R.drawable.plus_off);

			}
		}
	}

	/**
	 * Reads the mobile-data flag through the reflective helper. When that reflection fails, the
	 * helper returns false, so both icons show the off state.
	 */
	private void check_data_status() {
		mobiledata = mobiledata_enable_disable();
		if (mobiledata) {
			if (estado == 1) {
				on_off.setImageResource(R.drawable.plus_on);

			}
			imgbtnData.setImageResource(R.drawable.plus_data_on);
		} else {
			if (estado == 1) {
				on_off.setImageResource(R.drawable.plus_off);

			}
			imgbtnData.setImageResource(R.drawable.plus_data);
		}
	}

	/**
	 * Reads the current data state and asks turnOnDataConnection for the opposite one, so each
	 * press is a toggle rather than a set.
	 */
	private void datos() {
		mobiledata = mobiledata_enable_disable();
		// The icons change only when the switch took effect.
		if (mobiledata) {

			if (turnOnDataConnection(false, this)) {
				imgbtnData.setImageResource(R.drawable.plus_data);
				on_off.setImageResource(R.drawable.plus_off);
			}

		} else if (turnOnDataConnection(true, this)) {

			imgbtnData.setImageResource(R.drawable.plus_data_on);
			on_off.setImageResource(R.drawable.plus_on);

		}

	}

	/**
	 * Re-fetches the LocationManager into the shared service field, which gps() and
	 * onActivityResult then read. Only the GPS provider is checked; network location does not
	 * affect the icons.
	 */
	private void check_gps_status() {
		service = (LocationManager) getSystemService(LOCATION_SERVICE);
		gps_enabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER);

		if (gps_enabled) {
			imgbtngps.setImageResource(R.drawable.plus_gps_on);
			if (estado == 3) {
				on_off.setImageResource(R.drawable.plus_on);

			}
		} else {
			imgbtngps.setImageResource(R.drawable.plus_gps);
			if (estado == 3) {
				on_off.setImageResource(R.drawable.plus_off);

			}
		}
	}

	/**
	 * GPS cannot be switched from here, so both branches open the system location settings; they
	 * differ only in the request code (1 when off, 0 when on). onActivityResult re-reads the
	 * provider for any code when the user returns.
	 */
	private void gps() {
		gps_enabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
		Log.e("setOnClickListener gps_enabled", "" + gps_enabled);
		if (!gps_enabled) {
			Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			startActivityForResult(i, 1);
		} else {

			Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			startActivityForResult(i, 0);

		}
	}

	/**
	 * Below API 17 the airplane flag is in Settings.System, and from API 17 it is in
	 * Settings.Global; the default 0 treats a missing value as off. Any exception shows the
	 * Setting_Not_Found toast and leaves the icons untouched.
	 */
	private void check_plane_status() {
		try {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
				flightmode_enable = (Settings.System.getInt(getContentResolver(),
						Settings.System.AIRPLANE_MODE_ON, 0) == 1);
			} else {
				flightmode_enable = (Settings.Global.getInt(getContentResolver(),
						Settings.Global.AIRPLANE_MODE_ON, 0) == 1);
			}
			if (flightmode_enable) {
				imgbtnFlightmode.setImageResource(R.drawable.plus_plane_on);
				if (estado == 2) {
					on_off.setImageResource(R.drawable.plus_on);

				}
			} else {
				imgbtnFlightmode.setImageResource(R.drawable.plus_plane);
				if (estado == 2) {
					on_off.setImageResource(R.drawable.plus_off);

				}
			}
		} catch (Exception e) {

			Toast.makeText(
					this,
					getResources().getString(R.string.Setting_Not_Found),
					Toast.LENGTH_SHORT).show();

		}

	}

	/**
	 * Toggles flight mode. Below API 17 it writes the inverted flag and broadcasts
	 * ACTION_AIRPLANE_MODE_CHANGED with the new state. From API 17 it can only open the airplane
	 * settings screen. Example: with flight mode on below API 17, it writes 0 and broadcasts
	 * state=false.
	 */
	private void avion() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			flightmode_enable = (Settings.System.getInt(getContentResolver(),
					Settings.System.AIRPLANE_MODE_ON, 0) == 1);
		} else {
			flightmode_enable = (Settings.Global.getInt(getContentResolver(),
					Settings.Global.AIRPLANE_MODE_ON, 0) == 1);
		}

		if (flightmode_enable) {
			imgbtnFlightmode.setImageResource(R.drawable.plus_plane_on);
			
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
				// flightmode_enable is true in this branch, so the expression writes 0.
				Settings.System.putInt(getContentResolver(),
						Settings.System.AIRPLANE_MODE_ON, flightmode_enable ? 0
								: 1);

				// The extra carries the new state (the negation of the one just read), so
				// listeners see the mode after the switch.
				Log.e("true state flightmode_enable", "" + flightmode_enable);
				Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
				intent.putExtra("state", !flightmode_enable);
				this.sendBroadcast(intent);

			} else {

				Intent i = new Intent(
						Settings.ACTION_AIRPLANE_MODE_SETTINGS);
				startActivityForResult(i, 1);

			}

		} else {

			imgbtnFlightmode.setImageResource(R.drawable.plus_plane);
			
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
				// flightmode_enable is false in this branch, so the expression writes 1.
				Settings.System.putInt(getContentResolver(),
						Settings.System.AIRPLANE_MODE_ON, !flightmode_enable ? 1
								: 0);
				Log.e("false state flightmode_enable", "" + flightmode_enable);
				Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
				intent.putExtra("state", !flightmode_enable);
				this.sendBroadcast(intent);

			} else {
				try {
				

				Intent i = new Intent(
						Settings.ACTION_AIRPLANE_MODE_SETTINGS);
				startActivityForResult(i, 1);

			} catch (Exception e) {
				// Falls back to the general settings screen if the airplane settings screen cannot
				// be started; a second failure is swallowed and nothing is shown.
				try {
					Intent i = new Intent(Settings.ACTION_SETTINGS);
					startActivityForResult(i, 1);
				} catch (Exception e2) {
				}

			}
			}

		}

	}

	/**
	 * Steps the adapter by its current state: ON disables it, OFF enables it, and TURNING_OFF
	 * enables it again. TURNING_ON leaves everything as it is. Any exception, for example from a
	 * missing permission, is swallowed silently.
	 */
	private void bluetooth() {
		try {

			mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			if (mBluetoothAdapter == null) {
				Toast.makeText(this, getResources().getString(R.string.Device_does_not_support_Bluetooth), Toast.LENGTH_SHORT)
						.show();

			} else {

				if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {

					mBluetoothAdapter.disable();
					imgbtnbluetooth.setImageResource(R.drawable.plus_bluetooth);

				} else if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
					mBluetoothAdapter.enable();
					imgbtnbluetooth.setImageResource(R.drawable.plus_bluetooth_on);

				} else if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_TURNING_OFF) {

					mBluetoothAdapter.enable();
					imgbtnbluetooth.setImageResource(R.drawable.plus_bluetooth_on);

				}

			}

		} catch (Exception e) {

		}
	}

	/**
	 * Repaints only for the settled ON and OFF states; during TURNING_ON or TURNING_OFF neither
	 * icon changes until the Bluetooth receiver triggers another refresh.
	 */
	private void check_bluetooth_status() {

		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBluetoothAdapter == null) {

			Toast.makeText(this, "Device does not support Bluetooth",
					Toast.LENGTH_SHORT).show();

		} else {
			if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {

				imgbtnbluetooth.setImageResource(R.drawable.plus_bluetooth_on);
				if (estado == 4) {
					on_off.setImageResource(R.drawable.plus_on);
				}

			} else if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
				if (estado == 4) {
					on_off.setImageResource(R.drawable.plus_off);
				}
				imgbtnbluetooth.setImageResource(R.drawable.plus_bluetooth);

			}

		}

	}
	/**
	 * Maps a volume percentage (0-100) to one of four icons: 0 is muted, up to 35 is level one, up
	 * to 70 is level two, and above that is full. Example: volume 7 of 15 gives 46.7, which picks
	 * level two.
	 */
	private void adjustVolImage(float percent) {
		if (percent == 0)
			ic_grande.setImageResource(R.drawable.plus_sound_big_off);
		else if (percent <= 35)
			ic_grande.setImageResource(R.drawable.plus_sound_big1);
		else if (percent <= 70)
			ic_grande.setImageResource(R.drawable.plus_sound_big2);
		else
			ic_grande.setImageResource(R.drawable.plus_sound_big);
	}
	// interstitial ad
	 InterstitialAd interstitialAds;
			/**
			 * Shows the interstitial at most once every 120000 ms, tracked by keyInterstitialTime
			 * in the default preferences. The default of 0 lets the first call through. The time
			 * is stored only when a loaded ad was actually shown, so a call with no ad ready does
			 * not start the wait.
			 */
			public void showInterstitial() {
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
				long now = System.currentTimeMillis();
				if (now - prefs.getLong("keyInterstitialTime", 0) > 120000) { // 2 minutes
				if (interstitialAds.isLoaded()) {
				interstitialAds.show();
				prefs.edit().putLong("keyInterstitialTime", now).commit();
				}
				}
			}
	//	close app on back button
			@Override
			public void onBackPressed() {

				if (interstitialAds.isLoaded()) {
						CLOSE_APP = true;
						interstitialAds.show();
				} else {
						super.onBackPressed();
				}
			}
	//on screan creat
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Cleared on each creation so that a recreated activity reloads ads after closing one,
		// rather than finishing.
		CLOSE_APP = false;
		setContentView(R.layout.activity_main);
// adds related coding starts here
		interstitialAds = new InterstitialAd(this);
		interstitialAds.setAdUnitId(getResources().getString(R.string.interstitialAd));
		interstitialAds.loadAd(new AdRequest.Builder().build());
		// After any close, the exit path finishes the activity; otherwise a fresh ad is requested
		// so later showInterstitial calls have one loaded.
		interstitialAds.setAdListener(new AdListener()
		{
			@Override
			public void onAdClosed()
			{
				super.onAdClosed();
				if (CLOSE_APP)
				{
					finish();

				} else
				{
					interstitialAds.loadAd(new AdRequest.Builder().build());
				}
			}
		});

		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		// rater method calling
		AppRater.app_launched(this);
		ServerUtilities.registerWithGCM(getApplicationContext());

		audio_mngr = (AudioManager) this
				.getSystemService(Context.AUDIO_SERVICE);

		window = this.getWindow();
		lp = window.getAttributes();

		mgr = (AudioManager) this
				.getSystemService(Context.AUDIO_SERVICE);

		cont_texto_big = (LinearLayout) findViewById(R.id.cont_texto_big);
		cont_big_ico = (LinearLayout) findViewById(R.id.cont_big_ico);

		txtParametro = (TextView) findViewById(R.id.txtParametro);

		ic_grande = (ImageView) findViewById(R.id.ic_grande);

		settings = (LinearLayout) findViewById(R.id.settings);

		close = (LinearLayout) findViewById(R.id.close);

		// The close button follows the same path as back, but calls finish directly when no ad is
		// ready.
		close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (interstitialAds.isLoaded()) {
					CLOSE_APP = true;
					interstitialAds.show();
				} else {
					finish();
				}
				
			}
		});

		
		on_off = (ImageView) findViewById(R.id.on_off);
		// Runs the toggle for the selected tile. Codes 6 and 7 do nothing here because their tiles
		// hide on_off and use the seek bars instead.
		on_off.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				switch (estado) {
				case 1:
					datos();

					break;
				case 2:
					avion();
					break;
				case 3:
					gps();
					break;
				case 4:
					bluetooth();

					break;
				case 5:
					wifi();
					break;
				case 6:

					break;
				case 7:

					break;
				default:
					break;
				}

			}
		});

		seekBar1 = (SeekBar) findViewById(R.id.seekBar1);

		// 0-255 matches the system SCREEN_BRIGHTNESS scale, so progress can be written back to the
		// setting unchanged.
		seekBar1.setMax(255);

		seekBar2 = (SeekBar) findViewById(R.id.seekBar2);
		// The maximum equals the music stream's top index, so progress maps one-to-one to a volume
		// index.
		seekBar2.setMax(audio_mngr.getStreamMaxVolume(AudioManager.STREAM_MUSIC));

		seekBar1.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Window brightness is a fraction from 0 to 1, floored at 0.1 so the window never
				// goes fully dark. Example: progress 13 gives 0.051, which is raised to 0.1;
				// progress 128 gives 0.502.
				float val = ((float) progress) / 255;
				if (val < 0.1f) {
					val = 0.1f;
				}
				lp.screenBrightness = val;

				window.setAttributes(lp);

				int SysBackLightValue = progress;

				// The system value is floored at 20 separately from the window floor; progress 5
				// is stored as 20.
				if (SysBackLightValue < 20) {
					SysBackLightValue = 20;
				}

				// Only the user's own moves are stored; the bar set to the stored value is not.
				if (fromUser) {
					android.provider.Settings.System.putInt(getContentResolver(),
							android.provider.Settings.System.SCREEN_BRIGHTNESS,
							SysBackLightValue);
				}

			}
		});

		seekBar2.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				// Example: progress 10 with a maximum of 15 gives 66.7 percent, which selects the
				// second-level icon. Flag 0 sets the volume without showing the system volume UI.
				float porciento = (progress * 100.0f)
						/ audio_mngr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				// The volume is written on every progress change, including the programmatic
				// setProgress in the sound tile listener, which writes back the same value.
				audio_mngr.setStreamVolume(AudioManager.STREAM_MUSIC, progress,
						0);
				adjustVolImage(porciento);

			}
		});

		settings.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				// Built on every tap. The item ids 1-8 are the keys of the switch below, and the
				// order argument sets the display order.
				PopupMenu popupMenu = new PopupMenu(getApplicationContext(), v);

				popupMenu.getMenu().add(1, 1, 0, "About US");
				popupMenu.getMenu().add(1, 2, 1, "Battery Details");
				popupMenu.getMenu().add(1, 3, 2, "Battery Charger");
				popupMenu.getMenu().add(1, 4, 3, "Modes");
				popupMenu.getMenu().add(1, 5, 4, "Task Killer");
				popupMenu.getMenu().add(1, 6, 5, "Mas Apps");
				popupMenu.getMenu().add(1, 7, 6, "Settings");
				popupMenu.getMenu().add(1, 8, 7, "History");
				popupMenu
						.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

							@Override
							public boolean onMenuItemClick(MenuItem item) {
								Intent mainIntent = null;

								switch (item.getItemId()) {

								case 1:

									mainIntent = new Intent(
											MainActivity.this,
											Mioaboutus.class);
									MainActivity.this.startActivity(mainIntent);

									return true;
								case 2:
									mainIntent = new Intent(
											MainActivity.this,
											BT_Details.class);
									MainActivity.this.startActivity(mainIntent);

									return true;

								case 3:
									mainIntent = new Intent(
											MainActivity.this,
											Miocharger.class);
									MainActivity.this.startActivity(mainIntent);

									return true;
								case 4:

									mainIntent = new Intent(MainActivity.this,
											BT_Mode_Setting_List.class);

									MainActivity.this
											.startActivity(mainIntent);

									return true;
								case 5:
									mainIntent = new Intent(
											MainActivity.this,
											BT_Task_Killer.class);
									MainActivity.this.startActivity(mainIntent);

									return true;
								case 6:
									mainIntent = new Intent(
											MainActivity.this,
											MasApps.class);
									MainActivity.this.startActivity(mainIntent);

									return true;
								case 7:
									mainIntent = new Intent(
											MainActivity.this,
											BT_Setting.class);
									MainActivity.this.startActivity(mainIntent);

									return true;
								case 8:
									mainIntent = new Intent(
											MainActivity.this,
											Miografica.class);
									MainActivity.this.startActivity(mainIntent);

									return true;
								}
								// Ids outside 1-8 return false so that default menu handling
								// applies.
								return false;

							}
						});
				popupMenu.show();

			}
		});

		btnoptimize = (ImageView) findViewById(R.id.btnoptimize);

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// The editor is kept in a field and reused by onResume and onDestroy, so each put must be
		// followed by commit to persist.
		editor = preferences.edit();

		// connecting_plug stays true while the activity exists; onDestroy sets it back to false.
		editor.putBoolean("connecting_plug", true);
		editor.commit();

		slide_in_left = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
		
		ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
		// The memory class is in megabytes, which is why it is multiplied by 1024 * 1024 below.
		memClass = am.getMemoryClass();
		  
		   cacheSize = (1024 * 1024 * memClass)/10;
		 
		  bitmapCache = new LruCache<String ,Bitmap>( cacheSize) {
		   @Override
		   protected int sizeOf(String key, Bitmap value) {
		    // Sizes are counted in bytes (rows times bytes per row), matching the byte-based
		    // cacheSize limit.
		    return value.getHeight() * value.getRowBytes();
		   }
		  };
		
		
		/*Screen Width and height*/
				Display display = getWindowManager().getDefaultDisplay();
				  width = display.getWidth();
				  height = display.getHeight();
				  
				  // The display size is published through static ConstantData fields for other
				  // screens to read.
				  ConstantData.screenwidth=width;
					ConstantData.screenheight=height;
				  Log.e("MainActivity width", width+"");
				  Log.e("MainActivity height", height+"");
				  
				  Log.e("Build.VERSION.SDK_INT", Build.VERSION.SDK_INT+"");
				  
				  
				// The size code from isTablet (1-4) is stored both in ConstantData and in
				// preferences.
				devicesize_flag=isTablet(this);
				ConstantData.devicesize_flag=devicesize_flag;
				
				editor.putInt("devicesize_flag", devicesize_flag);
				editor.commit();
			ad_counter=	preferences.getInt("ad_counter", 0);
			// Reads back the value committed just above, so devicesize_flag stays equal to
			// isTablet's result.
			devicesize_flag=	preferences.getInt("devicesize_flag", 0);
				
				
		// Example: a stored count of 4 becomes 5 and is committed, so the count goes up by one per
		// onCreate.
		ad_counter++;
		editor.putInt("ad_counter", ad_counter);
		editor.commit();
		
		ad_counter=	preferences.getInt("ad_counter", 0);
		
		service = (LocationManager) getSystemService(LOCATION_SERVICE);
		connMgr =  (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		
		
//		Battrry View Binding
		
		 txtbattery_text=(TextView)findViewById(R.id.txtbattery_text);
		 llfillrect=(FrameLayout)findViewById(R.id.llfillrect);
		  llbetteryimage=(LinearLayout)findViewById(R.id.llbetteryimage);
	      
		  
		 
		  		
		  btnoptimize.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v) {
					Intent intdata = new Intent(MainActivity.this,BT_Optimize_screen.class);
					startActivity(intdata);
				}
			});
			
			
			notificationMgr = (NotificationManager) this
					.getSystemService(NOTIFICATION_SERVICE);
		
		// startflag is false while the activity runs and is set to true in onDestroy.
		editor.putBoolean("startflag", false);
		editor.commit();
		// With no saved choice, the mode defaults to 1 and modeflag defaults to false.
		modeprefdata = preferences.getInt("mode", 1);
		modebooleanflag = preferences.getBoolean("modeflag",
				false);
		
		// The tables are keyed by decimal strings, not integers, so a lookup must convert the
		// battery code with String.valueOf or similar.
		ConstantData.bat_health_hashTable.put("0", "Unknown");

		ConstantData.bat_health_hashTable.put("1", "Unknown");

		ConstantData.bat_health_hashTable.put("2", "Good");

		ConstantData.bat_health_hashTable.put("3", "Over Heat");

		ConstantData.bat_health_hashTable.put("4", "Dead");

		ConstantData.bat_health_hashTable.put("5", "Over Voltage");

		ConstantData.bat_health_hashTable
				.put("6", "Unspecified Failure");

		ConstantData.bat_health_hashTable.put("7", "Cold");

		// 0 = Unknown
		// 1 = Unknown
		// 2 = Charging
		// 3 = Discharging
		// 4 = Not Charging
		// 5 = Full
		ConstantData.bat_status_hashTable.put("0", "Unknown");
		ConstantData.bat_status_hashTable.put("1", "Unknown");
		ConstantData.bat_status_hashTable.put("2", "Charging");
		ConstantData.bat_status_hashTable.put("3", "Discharging");
		ConstantData.bat_status_hashTable.put("4", "Not Charging");
		ConstantData.bat_status_hashTable.put("5", "Full");

		// 0 = Unknown
		// 1 = AC
		// 2 = USB
		// 3 = Unknown
		// 4 = Wireless
		ConstantData.bat_plugged_hashTable.put("0", "Unknown");
		ConstantData.bat_plugged_hashTable.put("1", "AC");
		ConstantData.bat_plugged_hashTable.put("2", "USB");
		ConstantData.bat_plugged_hashTable.put("3", "Unknown");
		ConstantData.bat_plugged_hashTable.put("4", "Wireless");
		
		// Loads the device list and fills the ConstantData battery-spec fields when the phone's
		// manufacturer and model are found in it.
		modeltesting();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		mAdView.resume();
		showInterstitial();
		
		
		preferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		editor = preferences.edit();
		
		Log.e("brillo", "" + lp.screenBrightness+" ok");

		connMgr =  (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		
		// All detail widgets start hidden; a tile tap shows only the ones that tile needs.
		cont_big_ico.setVisibility(View.GONE);
		cont_texto_big.setVisibility(View.GONE);
		seekBar1.setVisibility(View.GONE);
		seekBar2.setVisibility(View.GONE);
		on_off.setVisibility(View.GONE);
		service = (LocationManager) getSystemService(LOCATION_SERVICE);
		// Redraws immediately only if an earlier broadcast already stored a non-zero level and
		// scale; otherwise it waits for the receiver.
		if(ConstantData.btInfo_Data.getLevel()!=0&&ConstantData.btInfo_Data.getScale()!=0)
		{
			baterrylevel(ConstantData.btInfo_Data.getLevel(), ConstantData.btInfo_Data.getScale());
		}
		
		// Battery usage summary screen
		intentBatteryUsage = new Intent("android.intent.action.POWER_USAGE_SUMMARY");
		
		// Checks whether any activity handles the power-usage summary action; if none does, a
		// toast is shown, but the intent is still kept.
		ResolveInfo resolveInfo = getPackageManager().resolveActivity(intentBatteryUsage, 0);
		if (resolveInfo == null) {
			Toast.makeText(this, "Not Support!", Toast.LENGTH_LONG).show();
		}
		
		modeprefdata = preferences.getInt("mode", 1);
		modebooleanflag = preferences.getBoolean("modeflag",
				false);
		// The previous receiver is removed before a new one replaces the field, so repeated
		// resumes do not stack registrations. A receiver that is not registered throws, which is
		// logged.
		try 
		{
			if(batteryInfoReceiver!=null)
		{
				unregisterReceiver(batteryInfoReceiver);
		}
			
		} catch (Exception e1) 
		{
			
			Log.e("batteryInfoReceiver unregisterReceiver Exception", ""+e1.toString());
		}
		// battery change receiver
		 batteryInfoReceiver = new BroadcastReceiver() 
		{
			// Copies the broadcast extras, computes an integer percentage, stores everything in
			// ConstantData.btInfo_Data, and then redraws the tiles. Example: level 45 with scale
			// 100 gives 45.
			public void onReceive(Context context, Intent intent) 
			{
					
					WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
					 WifiInfo wifiInfo = wifiManager.getConnectionInfo();
					 SupplicantState supState;
				     supState = wifiInfo.getSupplicantState();
				     Log.e("supplicant state: ",""+supState);	
					
					health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
					icon_small = intent.getIntExtra("icon-small", 0);
					plugged = intent.getIntExtra("plugged", 0);
					// getBoolean returns false when the present extra is absent.
					present = intent.getExtras().getBoolean("present");
					technology = intent.getExtras().getString(
							"technology");
					temperature = intent.getIntExtra("temperature", 0);
					voltage = intent.getIntExtra("voltage", 0);
					level = intent.getIntExtra("level", 0);
					
					status = intent.getIntExtra("status", 0);
					scale = intent.getIntExtra("scale", 0);
				    currentPercent = (level * 100 / scale);
					ConstantData.btInfo_Data.setHealth(health);
					ConstantData.btInfo_Data.setLevel(level);
					ConstantData.btInfo_Data.setPlugged(plugged);
					ConstantData.btInfo_Data.setScale(scale);
					ConstantData.btInfo_Data.setStatus(status);
					ConstantData.btInfo_Data.setTechnology(technology);
					ConstantData.btInfo_Data.setTemperature(temperature);
					ConstantData.btInfo_Data.setVoltage(voltage);
					
					
					// Reads the values back from ConstantData rather than the locals, so the text
					// matches what other screens see.
					baterrylevel(ConstantData.btInfo_Data.getLevel(), ConstantData.btInfo_Data.getScale());
					layout_view_display();

			}
		};
		
        ConstantData.connectToBatteryService(this.getBaseContext());
		
        try {
			if(wifireceiver!=null)
			{
				unregisterReceiver(wifireceiver);
			}
		} catch (Exception e1) {
			
			Log.e("wifireceiver unregisterReceiver Exception", ""+e1.toString());
		}
        try {
			if(bluetoothreceiver!=null)
			{
				unregisterReceiver(bluetoothreceiver);
			}
		} catch (Exception e1) {
			
			Log.e("bluetoothreceiver unregisterReceiver Exception", ""+e1.toString());
		}
        try {
			if(flightmodereceiver!=null)
			{
				unregisterReceiver(flightmodereceiver);
			}
		} catch (Exception e1) {
			
			Log.e("flightmodereceiver unregisterReceiver Exception", ""+e1.toString());
		}
        try {
			if(gpsmodereceiver!=null)
			{
				unregisterReceiver(gpsmodereceiver);
			}
				
			
		} catch (Exception e1) {
			
			Log.e("gpsmodereceiver unregisterReceiver Exception", ""+e1.toString());
		}
        
		// ACTION_BATTERY_CHANGED is sticky, so registering delivers the last battery state at
		// once, and the first receiver run binds and fills the tiles.
		registerReceiver(batteryInfoReceiver, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));
		
		wifireceiver = new BatteryWIFIReceiver();
		this.registerReceiver(wifireceiver, new IntentFilter(
				WifiManager.WIFI_STATE_CHANGED_ACTION));
		
		bluetoothreceiver = new BatteryBluetoothReceiver();
		this.registerReceiver(bluetoothreceiver, new IntentFilter(
				BluetoothAdapter.ACTION_STATE_CHANGED));
	
		flightmodereceiver = new BatteryFlightModeReceiver();
		this.registerReceiver(flightmodereceiver, new IntentFilter(
				Intent.ACTION_AIRPLANE_MODE_CHANGED));
		
		gpsmodereceiver = new BatteryGPSModeReceiver();
		// The plain action string for location provider changes; its receiver redraws the tiles so
		// the GPS icon follows the setting.
		this.registerReceiver(gpsmodereceiver, new IntentFilter(
				"android.location.PROVIDERS_CHANGED"));
		
		Log.e("brillo", "" + lp.screenBrightness);
	}

	@Override
	protected void onPause() {
		mAdView.pause();
		super.onPause();
	}
	
	public void layout_view_display()
	{
		layout_for_options();
			
	}
	
	
	/**
	 * Returns 1 for small, 2 for normal, 3 for large and 4 for xlarge. Undefined sizes keep the
	 * default 2. Only one flag can be true because all four compare the same masked value.
	 */
	public int isTablet(Context context) {
		
	    Log.e("screenLayout", ""+(context.getResources().getConfiguration().screenLayout));
	    
	    Log.e("SCREENLAYOUT_SIZE_MASK", ""+Configuration.SCREENLAYOUT_SIZE_MASK);
	    boolean xlarge = ((context.getResources().getConfiguration().screenLayout 
	            & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
	    Log.e("xlarge", xlarge+"");
	    boolean large = ((context.getResources().getConfiguration().screenLayout 
	            & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
	    Log.e("large", large+"");
	    boolean nrml = ((context.getResources().getConfiguration().screenLayout 
	            & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL);
	    Log.e("nrml", nrml+"");
	    
	    boolean small = ((context.getResources().getConfiguration().screenLayout 
	            & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL);
	    
	    Log.e("small", small+"");
	    int devicesize=2;
	    
        devicesize=small?1:devicesize;
        devicesize=nrml?2:devicesize;
        devicesize=large?3:devicesize;
        devicesize=xlarge?4:devicesize;
        
        return devicesize;
	   
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		try {
			gps_enabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
			if (imgbtngps == null) {

				imgbtngps = (ImageView) findViewById(R.id.imgbtngps);

			}
			if (gps_enabled) {

				imgbtngps.setImageResource(R.drawable.gps_36);

			} else {

				imgbtngps.setImageResource(R.drawable.gps36);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Reads the system brightness (0-255). While the brightness tile is selected, it moves
	 * seekBar1, showing values below 26 as 0. It then applies the same value to the window with
	 * the 0.1 floor. Example: 20 puts the bar at 0 and sets the window to 20/255 = 0.078, raised
	 * to 0.1.
	 */
	public void briyo() {
		try {
			curBrightnessValue = android.provider.Settings.System.getInt(
					getContentResolver(),
					android.provider.Settings.System.SCREEN_BRIGHTNESS);
			if (estado == 6) {
				// setProgress also fires the seek bar listener, which sets the window brightness
				// again; because it is not a user move, nothing is written to the system setting
				// there.
				seekBar1.setProgress((curBrightnessValue < 26) ? 0
						: curBrightnessValue);
				seekBar1.refreshDrawableState();
			}
			float b = (float) curBrightnessValue / 255;
			lp.screenBrightness = (b >= 0.1f) ? b : 0.1f;

			window.setAttributes(lp);

		} catch (SettingNotFoundException e) {
			e.printStackTrace();
			curBrightnessValue = 25;

			Toast.makeText(
					this,
					getResources().getString(R.string.Setting_Not_Found),
					Toast.LENGTH_SHORT).show();
		}

	}

	@SuppressLint("NewApi")
	private void layout_for_options() {
		
		
		imgbtnwifi = (ImageView) findViewById(R.id.imgbtnwifi);
		imgbtnbluetooth = (ImageView) findViewById(R.id.imgbtnbluetooth);
		imgbtngps = (ImageView) findViewById(R.id.imgbtngps);
		imgbtnFlightmode = (ImageView) findViewById(R.id.imgbtnFlightmode);
		imgbtnbrightness = (ImageView) findViewById(R.id.imgbtnbrightness);
		imgbtnData = (ImageView) findViewById(R.id.imgbtnData);
		imgbtnSound = (ImageView) findViewById(R.id.imgbtnSound);
		imgbtnTimeout = (ImageView) findViewById(R.id.imgbtnTimeout);
		
		llwifi = (LinearLayout) findViewById(R.id.llwifi);
		llbluetooth = (LinearLayout) findViewById(R.id.llbluetooth);
		llgps = (LinearLayout) findViewById(R.id.llgps);

		llFlightmode = (LinearLayout) findViewById(R.id.llFlightmode);
		llbrightness = (LinearLayout) findViewById(R.id.llbrightness);
		llData = (LinearLayout) findViewById(R.id.llData);
		llSound = (LinearLayout) findViewById(R.id.llSound);
		llTimeout = (LinearLayout) findViewById(R.id.llTimeout);
	
		briyo();
		check_bluetooth_status();
		check_wifi_status();
		check_gps_status();
		check_plane_status();
		check_data_status();

		llData.setOnClickListener(new OnClickListener() 
		{

					@Override
					public void onClick(View arg0) {
						if (!cont_texto_big.isShown()) 
						{
							cont_texto_big.setVisibility(View.VISIBLE);
						}

						if (!cont_big_ico.isShown()) {
							cont_big_ico.setVisibility(View.VISIBLE);
						}

						// estado is set before check_data_status, so the check's estado == 1
						// branch also paints the big switch for the new selection.
						estado = 1;
						check_data_status();
						txtParametro.setText("Datos");
						if (seekBar1.isShown()) {
							seekBar1.setVisibility(View.GONE);
						}
						if (seekBar2.isShown()) {
							seekBar2.setVisibility(View.GONE);
						}
						if (!on_off.isShown()) {
							on_off.setVisibility(View.VISIBLE);
						}
						ic_grande.setImageResource(R.drawable.plus_data_big);

					}
				});
		
		llwifi.setOnClickListener(new OnClickListener() 
				{

					@Override
					public void onClick(View arg0) {
						if (!cont_texto_big.isShown()) {
							cont_texto_big.setVisibility(View.VISIBLE);
						}

						if (!cont_big_ico.isShown()) {
							cont_big_ico.setVisibility(View.VISIBLE);
						}

						estado = 5;
						check_wifi_status();
						txtParametro.setText("Wifi");
						if (seekBar1.isShown()) {
							seekBar1.setVisibility(View.GONE);
						}
						if (seekBar2.isShown()) {
							seekBar2.setVisibility(View.GONE);
						}
						if (!on_off.isShown()) {
							on_off.setVisibility(View.VISIBLE);
						}
						ic_grande
								.setImageResource(R.drawable.plus_wifi_big);

					}
				});
		
		llbluetooth.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!cont_texto_big.isShown()) {
					cont_texto_big.setVisibility(View.VISIBLE);
				}

				if (!cont_big_ico.isShown()) {
					cont_big_ico.setVisibility(View.VISIBLE);
				}

				estado = 4;
				check_bluetooth_status();
				txtParametro.setText("Bluetooth");
				if (seekBar1.isShown()) {
					seekBar1.setVisibility(View.GONE);
				}
				if (seekBar2.isShown()) {
					seekBar2.setVisibility(View.GONE);
				}
				if (!on_off.isShown()) {
					on_off.setVisibility(View.VISIBLE);
				}
				ic_grande
						.setImageResource(R.drawable.plus_bluetooth_big);

			}
		});
		
		llgps.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!cont_texto_big.isShown()) {
					cont_texto_big.setVisibility(View.VISIBLE);
				}

				if (!cont_big_ico.isShown()) {
					cont_big_ico.setVisibility(View.VISIBLE);
				}

				estado = 3;
				check_gps_status();
				txtParametro.setText("GPS");
				if (seekBar1.isShown()) {
					seekBar1.setVisibility(View.GONE);
				}
				if (seekBar2.isShown()) {
					seekBar2.setVisibility(View.GONE);
				}
				if (!on_off.isShown()) {
					on_off.setVisibility(View.VISIBLE);
				}
				ic_grande.setImageResource(R.drawable.plus_gps_big);

			}
		});
		
		llFlightmode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!cont_texto_big.isShown()) {
					cont_texto_big.setVisibility(View.VISIBLE);
				}

				if (!cont_big_ico.isShown()) {
					cont_big_ico.setVisibility(View.VISIBLE);
				}

				estado = 2;
				check_plane_status();
				txtParametro.setText("Flight mode");
				if (seekBar1.isShown()) {
					seekBar1.setVisibility(View.GONE);
				}
				if (seekBar2.isShown()) {
					seekBar2.setVisibility(View.GONE);
				}
				if (!on_off.isShown()) {
					on_off.setVisibility(View.VISIBLE);
				}
				ic_grande
						.setImageResource(R.drawable.plus_plane_big);

			}
		});
		
		llbrightness.setOnClickListener(new OnClickListener()
		{

					@Override
					public void onClick(View arg0) {
						if (!cont_texto_big.isShown()) {
							cont_texto_big.setVisibility(View.VISIBLE);
						}

						if (!cont_big_ico.isShown()) {
							cont_big_ico.setVisibility(View.VISIBLE);
						}

						// The brightness tile shows seekBar1 in place of on_off. briyo runs after
						// estado is set to 6, so it also moves the bar to the current system
						// value.
						estado = 6;
						txtParametro.setText("Brightness");
						if (!seekBar1.isShown()) {
							seekBar1.setVisibility(View.VISIBLE);
						}
						if (seekBar2.isShown()) {
							seekBar2.setVisibility(View.GONE);
						}
						if (on_off.isShown()) {
							on_off.setVisibility(View.GONE);
						}
						ic_grande
								.setImageResource(R.drawable.plus_brillo_big);

						briyo();

					}
				});
		
		llSound.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (!cont_texto_big.isShown()) {
							cont_texto_big.setVisibility(View.VISIBLE);
						}

						if (!cont_big_ico.isShown()) {
							cont_big_ico.setVisibility(View.VISIBLE);
						}

						// The sound tile shows seekBar2 in place of on_off; on_off ignores code 7
						// anyway.
						estado = 7;
						txtParametro.setText("Media sound");
						if (!seekBar2.isShown()) {
							seekBar2.setVisibility(View.VISIBLE);
						}
						if (seekBar1.isShown()) {
							seekBar1.setVisibility(View.GONE);
						}
						if (on_off.isShown()) {
							on_off.setVisibility(View.GONE);
						}
						ic_grande
								.setImageResource(R.drawable.plus_sound_big);

						// Syncs the bar to the current music volume before drawing the matching
						// icon from the same percentage formula as the seek bar listener.
						seekBar2.setProgress(audio_mngr
								.getStreamVolume(AudioManager.STREAM_MUSIC));

						adjustVolImage((audio_mngr
								.getStreamVolume(AudioManager.STREAM_MUSIC) * 100.0f)
								/ audio_mngr
										.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
						
					}
				});
		
	}
	
	public void removeServiceNotification() {
		notificationMgr.cancel(APP_ID);
	}
	
	/**
	 * Shows the percentage only when both inputs are non-zero. Example: level 87 with scale 100
	 * shows "87%"; level 3 with scale 5 shows "60%". batlevel scales paramswidhtvaleu by the same
	 * ratio but is only logged.
	 */
	private void baterrylevel(int level,int scale2)
	{
		Log.e("level",level+"");
		Log.e("scale2",scale2+"");
		Log.e("params width",""+paramswidhtvaleu);
		
		int batlevel=scale2!=0?(paramswidhtvaleu*level)/scale2:0;
		Log.e("batlevel",batlevel+"");
		if(level!=0&&scale2!=0)
		{
			currentPercent = (level * 100 / scale2);
			txtbattery_text.setText(""+currentPercent+"%");
		}
		
		
		
	}
	
	/**
	 * Parses the raw android_devices XML as Manufacturer elements holding Model elements, which
	 * hold data text elements, and appends one Manufacture per entry to ConstantData. It then
	 * compares Build.MANUFACTURER and Build.MODEL case-insensitively with the list and copies the
	 * matching data entries into ConstantData fields. If parsing fails, doc keeps its earlier
	 * value.
	 */
	public void modeltesting()
	{
        try 
        {
        	InputStream is = getResources().openRawResource(
					R.raw.android_devices);
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			doc = db.parse(is);
			doc.getDocumentElement().normalize();
			is.close();
            
           
		} catch (Throwable e) {
			Log.e("Exception :", e.toString());
        }
        
      //getting values of company from xml
        
        NodeList manufacturerNodes = doc.getElementsByTagName("Manufacturer");
		
		// Every call appends to the static manufacturerList, so calling this twice lists each
		// manufacturer twice.
		for (int i = 0; i < manufacturerNodes.getLength(); i++) {
			Element manufacturer = (Element) manufacturerNodes.item(i);

			// The attribute name is read exactly as written here, so the XML must use the same
			// spelling.
			String company = manufacturer.getAttribute("comapny");
			
			Manufacture manufacture=new Manufacture();
			manufacture.setCompany(company);
			
			
			ArrayList<MakedataModel>	modellist=new ArrayList<MakedataModel>();
			Log.e("Company :",""+company);
			Log.e("Company :","&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&");
			
			NodeList modelNodes = manufacturer.getElementsByTagName("Model");
			for (int j = 0; j < modelNodes.getLength(); j++) {
				Element modelElement = (Element) modelNodes.item(j);

				String make = modelElement.getAttribute("make");
				MakedataModel model=new MakedataModel();
				model.setMakename(make);
				
				Log.e("model :","======================================================");
				Log.e("model :",""+make);

				NodeList dataNodes = modelElement.getElementsByTagName("data");

				String [] data=new String[dataNodes.getLength()];
				Log.e("data",""+data.length);
				
				for (int k = 0; k < dataNodes.getLength(); k++) {

					Element dataElement = (Element) dataNodes.item(k);

					// Takes the first child's value, so each data element is expected to contain
					// its text directly.
					String dataText = dataElement.getFirstChild().getNodeValue();

					Log.e("data :", dataText);
					data[k]=dataText;
					
				}
				
				model.setData(data);
				
				modellist.add(model);
				
			}
			manufacture.setModel(modellist);
			ConstantData.manufacturerList.add(manufacture);
		}
		
		Log.e("manufacturerList.size()", ConstantData.manufacturerList.size()+"");
		
			//	device local details
		
		String PhoneMANUFACTURER = Build.MANUFACTURER;
		 Log.e("PhoneMANUFACTURER", PhoneMANUFACTURER);
	        
	        
	        String PhoneModel = Build.MODEL; 
	        Log.e("PhoneModel", PhoneModel);
	        
	        		//Matching on arraylist
	        
	    	for (int i = 0;i < ConstantData.manufacturerList.size(); i++)
	    	{
	    		
	    		String manufacturename=ConstantData.manufacturerList.get(i).getCompany();
	    		Log.e("array manufacturename", manufacturename);
	    		if (PhoneMANUFACTURER.equalsIgnoreCase(manufacturename)) {

            
	    			for (int j = 0; j < ConstantData.manufacturerList.get(i).getModel().size(); j++) {
	        		 String modelname=ConstantData.manufacturerList.get(i).getModel().get(j).getMakename();
	        		 Log.e("array modelname", modelname);
	        		 if (modelname.equalsIgnoreCase(PhoneModel))
					{
						
						// The entries are copied by position: 0 capacity, 1 standby, 2 talk, 3
						// internet, 5 music, 6 video. Entry 4 is skipped, and a matched model
						// needs at least seven entries.
						ConstantData.display_data=ConstantData.manufacturerList.get(i).getModel().get(j).getData();
						Log.e("display_data", ""+ConstantData.display_data.length);
						
						ConstantData.batterymAH=ConstantData.display_data[0];
						Log.e("batterymAH", ""+ConstantData.batterymAH);
						
						ConstantData.standbytime=ConstantData.display_data[1];
						Log.e("standbytime", ""+ConstantData.standbytime);
						
						ConstantData.talktime=ConstantData.display_data[2];
						Log.e("talktime", ""+ConstantData.talktime);
						
						ConstantData.internet=ConstantData.display_data[3];
						Log.e("internet", ""+ConstantData.internet);
						
						ConstantData.music=ConstantData.display_data[5];
						Log.e("music", ""+ConstantData.music);
						
						ConstantData.video=ConstantData.display_data[6];
						Log.e("video", ""+ConstantData.video);
						
						// The break leaves only the model loop; the manufacturer loop continues,
						// so a later matching manufacturer entry can overwrite these fields.
						break;
						  
					}
					}
	        
	    		}
	    	}
	    	
	}
	/**
	 * Maps an index to a screen-off timeout in milliseconds: 0 is 15 s, 1 is 30 s, 2 is 1 min, 3
	 * is 2 min, 4 is 5 min, 5 is 10 min and 6 is 30 min. Any other index leaves the setting
	 * unchanged.
	 */
	private void setTimeout_screen_off(int screenOffTimeout) {
		
		
		int intentvalue=-1;
		
		switch (screenOffTimeout) {
		case 0:
			intentvalue=15000;
			break;
		case 1:
			intentvalue=30000;
			break;
		case 2:
			intentvalue=60000;
			break;
		case 3:
			intentvalue=120000;
			break;
		case 4:
			intentvalue=300000;
			break;
		case 5:
			intentvalue=600000;
			break;
		case 6:
			intentvalue=1800000;
			break;

		default:
			break;
		}
		
		if (intentvalue!= -1) {
			Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, intentvalue);
		}

	}
	
		/**
		 * Switches mobile data through hidden platform methods found by reflection on the runtime
		 * class. API 8 goes through the telephony binder's enable/disableDataConnectivity; every
		 * other level uses ConnectivityManager's private mService and setMobileDataEnabled. Any
		 * exception returns false, which makes datos leave the icons unchanged.
		 */
		boolean turnOnDataConnection(boolean ON, Context context) {
			boolean succeed = true;

			try {
				if (Build.VERSION.SDK_INT == Build.VERSION_CODES.FROYO) {

					TelephonyManager telephonyService = (TelephonyManager) context
							.getSystemService(Context.TELEPHONY_SERVICE);

					Class<?> telephonyClass = Class
							.forName(telephonyService.getClass().getName());

					Method getITelephonyMethod = telephonyClass
							.getDeclaredMethod("getITelephony");

					getITelephonyMethod.setAccessible(true);

					Object ITelephonyStub = getITelephonyMethod
							.invoke(telephonyService);
					Class<?> ITelephonyClass = Class.forName(ITelephonyStub
							.getClass().getName());
					Method dataConnSwitchmethod;
					if (ON) {
						dataConnSwitchmethod = ITelephonyClass
								.getDeclaredMethod("enableDataConnectivity");
					} else {
						dataConnSwitchmethod = ITelephonyClass
								.getDeclaredMethod("disableDataConnectivity");
					}
					dataConnSwitchmethod.setAccessible(true);
					dataConnSwitchmethod.invoke(ITelephonyStub);
				} else {

					ConnectivityManager conman = (ConnectivityManager) context
							.getSystemService(Context.CONNECTIVITY_SERVICE);
					Field iConnectivityManagerField = Class.forName(
							conman.getClass().getName()).getDeclaredField(
							"mService");
					iConnectivityManagerField.setAccessible(true);
					Object iConnectivityManager = iConnectivityManagerField
							.get(conman);
					Class<?> iConnectivityManagerClass = Class
							.forName(iConnectivityManager.getClass().getName());
					Method setMobileDataEnabledMethod = iConnectivityManagerClass
							.getDeclaredMethod("setMobileDataEnabled",
									Boolean.TYPE);
					setMobileDataEnabledMethod.setAccessible(true);
					setMobileDataEnabledMethod.invoke(iConnectivityManager, ON);
				}

			} catch (Exception e) {
				Log.e("error turning on/off data", "error turning on/off data");
				succeed = false;
			}

			return succeed;
		}

		/**
		 * Invokes the hidden getMobileDataEnabled on a fresh ConnectivityManager; any reflection
		 * failure leaves the assumed false.
		 */
		public boolean mobiledata_enable_disable() {

			ConnectivityManager cm = (ConnectivityManager) this
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			boolean mobileDataEnabled = false; // Assume disabled
			try {
				Class<?> cmClass = Class.forName(cm.getClass().getName());
				Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
				method.setAccessible(true); // Make the method callable
				// get the setting for "mobile data"
				mobileDataEnabled = (Boolean) method.invoke(cm);
				Log.e("mobileDataEnabled", "" + mobileDataEnabled);
			} catch (Exception e) {
				// Some problem accessible private API
			}
			return mobileDataEnabled;
		}

		/**
		 * Only reads the same hidden flag, through the static connMgr, and reports it in a toast
		 * and the log; it does not change the data state.
		 */
		public void mobiledata_enable_true() {
			boolean enabled = false;
			try {
				Class<?> cmClass = Class.forName(connMgr
						.getClass().getName());
				Method method = cmClass
						.getDeclaredMethod("getMobileDataEnabled");
				method.setAccessible(true);
				enabled = (Boolean) method.invoke(connMgr);
				Toast.makeText(this, "mobiledata_enable_true " + enabled,
						Toast.LENGTH_SHORT).show();
				Log.e("mobileDataEnabled", "" + enabled);
			} catch (Exception e) {

				Log.e("Exception", "" + e.toString());
				Log.e("mobileDataEnabled", "" + enabled);
			}

		}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			event.getRepeatCount();

		}
		// Every key, including back, is passed on unchanged, so back still reaches onBackPressed.
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		
		mAdView.destroy();

		// These flags mirror the values set in onCreate: startflag returns to true and
		// connecting_plug to false.
		editor.putBoolean("startflag", true);
		editor.commit();
		editor.putBoolean("connecting_plug", false);
		editor.commit();
		try 
		{
			// Each receiver is removed separately, so a failure on one does not stop the others
			// from being removed.
			if(batteryInfoReceiver!=null)
		{
			unregisterReceiver(batteryInfoReceiver);
		}
			
		} catch (Exception e1) 
		{
			
			Log.e("batteryInfoReceiver unregisterReceiver Exception", ""+e1.toString());
		}
		try {
			if(wifireceiver!=null)
			{
				unregisterReceiver(wifireceiver);
			}
		} catch (Exception e1) {
			
			Log.e("wifireceiver unregisterReceiver Exception", ""+e1.toString());
		}
        try {
			if(bluetoothreceiver!=null)
			{
				unregisterReceiver(bluetoothreceiver);
			}
		} catch (Exception e1) {
			
			Log.e("bluetoothreceiver unregisterReceiver Exception", ""+e1.toString());
		}
        try {
			if(flightmodereceiver!=null)
			{
				unregisterReceiver(flightmodereceiver);
			}
		} catch (Exception e1) {
			
			Log.e("flightmodereceiver unregisterReceiver Exception", ""+e1.toString());
		}
        try {
			if(gpsmodereceiver!=null)
			{
				unregisterReceiver(gpsmodereceiver);
			}
				
			
		} catch (Exception e1) {
			
			Log.e("gpsmodereceiver unregisterReceiver Exception", ""+e1.toString());
		}
        
        
		System.gc();
		Runtime.getRuntime().gc();
		
		super.onDestroy();
		
				try {
					// Runs after super.onDestroy; a missing llBatterymain gives a null view, and
					// the resulting exception is caught and logged.
					unbindDrawables(findViewById(R.id.llBatterymain));
				} catch (Exception e) {
					Log.e("llBatterymain scren Error in onDestroy", ""+e.toString());
				}
		
			}

			/**
			 * Walks the view tree depth-first. It clears each background drawable's callback so
			 * the drawable no longer refers to its view, and empties each ViewGroup only after its
			 * children have been visited.
			 */
			private void unbindDrawables( View view) {
				if(view.getBackground()!=null)
				{
					view.getBackground().setCallback(null);
				}
				if(view instanceof ViewGroup)
				{
					for(int i=0;i<((ViewGroup)view).getChildCount();i++)
					{
						unbindDrawables(((ViewGroup)view).getChildAt(i));
					}
					((ViewGroup)view).removeAllViews();
				}
				
			}
	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
		case R.id.llBatterymain:
			break;

		default:
			break;
		}
	}

	/**
	 * Logs the Wi-Fi state from the broadcast, then redraws the battery text and all tiles from
	 * the cached ConstantData values. The redraw runs outside the try, so it happens even if
	 * reading the state fails.
	 */
	public class BatteryWIFIReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			try 
			{
				
				int state = intent.getIntExtra("wifi_state",
						WifiManager.WIFI_STATE_UNKNOWN);

				switch (state) {
				case WifiManager.WIFI_STATE_DISABLED:
					Log.e("WIFI STATE state: ", "WIFI STATE DISABLED");
					
					
					break;
				case WifiManager.WIFI_STATE_DISABLING:

					Log.e("WIFI STATE state: ", "WIFI STATE DISABLED");
					break;
				case WifiManager.WIFI_STATE_ENABLING:

					Log.e("WIFI STATE state: ", "WIFI_STATE_ENABLING");

					break;
				case WifiManager.WIFI_STATE_ENABLED:

					Log.e("WIFI STATE state: ", "WIFI_STATE_ENABLED");
					break;
				case WifiManager.WIFI_STATE_UNKNOWN:

					Log.e("WIFI STATE state: ", "WIFI_STATE_UNKNOWN");

					break;
				}
				
			} catch (Exception e) {
			}
			baterrylevel(ConstantData.btInfo_Data.getLevel(), ConstantData.btInfo_Data.getScale());
			layout_view_display();
		}
		
	}
	
	/**
	 * Logs the new Bluetooth state and then runs the same full redraw, so the tile icon follows
	 * changes made outside the app.
	 */
	public class BatteryBluetoothReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals(
					BluetoothAdapter.ACTION_STATE_CHANGED)) {
				final int state = intent.getIntExtra(
						BluetoothAdapter.EXTRA_STATE,
						BluetoothAdapter.ERROR);
				switch (state) {
				case BluetoothAdapter.STATE_OFF:
					Log.e("Bluetooth state: ", "STATE_OFF");
					
					
					break;
				case BluetoothAdapter.STATE_TURNING_OFF:

					Log.e("Bluetooth state: ", "STATE_TURNING_OFF");
					break;
				case BluetoothAdapter.STATE_ON:

					Log.e("Bluetooth state: ", "STATE_ON");

					break;
				case BluetoothAdapter.STATE_TURNING_ON:

					Log.e("Bluetooth state: ", "STATE_TURNING_ON");

					break;
				}
			}
			baterrylevel(ConstantData.btInfo_Data.getLevel(), ConstantData.btInfo_Data.getScale());
			layout_view_display();
		}
		
	}
	
	/**
	 * Has no state of its own; any airplane-mode change triggers the full redraw, which re-reads
	 * the flag.
	 */
	public class BatteryFlightModeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d("AirplaneMode", "Service state changed");
			baterrylevel(ConstantData.btInfo_Data.getLevel(), ConstantData.btInfo_Data.getScale());
			layout_view_display();
		}
		
	}
	
	/**
	 * Any location provider change triggers the full redraw, which re-reads the GPS provider in
	 * check_gps_status.
	 */
	public class BatteryGPSModeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d("GPSMode", "GPSMode state changed");
			baterrylevel(ConstantData.btInfo_Data.getLevel(), ConstantData.btInfo_Data.getScale());
			layout_view_display();
		}
		
	}

}
