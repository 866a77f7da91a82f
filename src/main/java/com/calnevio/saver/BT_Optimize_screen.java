/*
 * Runs an "Optimize" screen that lists running non-system app processes as kill candidates, offers
 * quick controls for Wi-Fi, Bluetooth, brightness, screen timeout and volume, and shows the
 * battery percent. onCreate starts two worker threads: one fills the linear progress bar over
 * about 4.5 seconds, and the other steps a progress value by 10, runs the five scan_ methods on
 * the UI thread at 60 and 70, and sets the main button's label at 100. A one-shot timer task,
 * posted to the UI thread about 1.5 seconds in, builds gridArray from package sizes. The button
 * then either closes the screen or calls app_restart, which kills those processes and empties the
 * grid. A battery receiver, registered from onResume to onPause, stores readings in ConstantData
 * and redraws the circular gauge.
 */
package com.calnevio.saver;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvetec.saver.data.ConstantData;
import com.calvetec.saver.data.CustomGridViewAdapter;
import com.calvetec.saver.data.Item;
import com.calvetec.saverdoctorplus.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Semaphore;

/**
 * Fields here are shared between the UI thread, two worker threads, a Timer thread and a binder
 * callback; progress, progress_counter and codeSize are written off the UI thread.
 */
public class BT_Optimize_screen extends Activity {
	private WindowManager.LayoutParams lp;
	private LinearLayout llwifi_data, llbluetooth_data, llscreen_brightness,
			llscreen_timeout, llsilent_mode, atras;

	private TextView textEncabezado;
	private Typeface customfont, fuente;
	private SharedPreferences preferences;
	private Editor editor;

	private WifiManager wifiManager;
	private ActivityManager activityManager;
	private AudioManager audio_mngr;
	private Animation fade_out;
	private ProgressBar circle_progress_bar;

	private RelativeLayout llbetteryimage;
	private ImageView imgfill;

	private ProgressBar pb_optimize;
	private TextView txtSaver_Recommendations, txtpower_consumption;
	private Button btncancel;
	/**
	 * progress rises in steps of 10 and picks the scan stage; progress_counter rises by 1 and
	 * drives pb_optimize; each is written only by its own worker thread.
	 */
	private int progress = 0, progress_counter = 0, devicesize_flag;
	private GridView gridView;
	/**
	 * Processes the timer task picked as kill candidates; app_restart reports its size and then
	 * replaces it with a new empty list.
	 */
	private ArrayList<Item> gridArray = new ArrayList<>();
	private CustomGridViewAdapter customGridAdapter;
	private int currentPercent = 0;
	private Handler handler;
	private TimerTask timerTask_optimize_animation, timerTask_optimize_screen;
	private Timer timer_optimize_animation, timer_optimze_screen;

	private Button btnwifidata, btnbluetoothdata;
	private BluetoothAdapter mBluetoothAdapter;
	private ImageButton imgbtnscreen_brightness, imgbtnscreen_timeout,
			imgbtnsilent_mode;
	/**
	 * Index 0 to 4 into the brightness dialog's options, derived from the 0–255 system setting by
	 * the bands in scan_screen_brightness_data.
	 */
	private int brighnessvalue = 0;
	private Window window;
	/**
	 * setTimeout holds either the raw SCREEN_OFF_TIMEOUT in milliseconds or, once matched, a
	 * dialog index from 0 to 6; curBrightnessValue falls back to 25 when the setting is missing.
	 */
	private int setTimeout = 0, curBrightnessValue = 25, sound_mode = 0;
	private TextView txtbattery_text;

	private static final long CACHE_APP = Long.MAX_VALUE;
	/**
	 * codeSize is written by the package-size callback on a binder thread and read on the UI
	 * thread only after the semaphore shows that callback has run.
	 */
	private long codeSize = 0, cacheSize = 0;

	private int paramswidhtvaleu, paramswidthvaleu;
	/**
	 * Handles ACTION_BATTERY_CHANGED broadcasts: every extra goes into the shared
	 * ConstantData.btInfo_Data and the gauge is redrawn; a missing int extra reads as 0.
	 */
	private BroadcastReceiver mBatchargeReceiver = new BroadcastReceiver() {
		public void onReceive(Context c, Intent intent) {
			int level = intent.getIntExtra("level", 0);
			int scale = intent.getIntExtra("scale", 0);
			// Example: level 45 of scale 100 gives 4500 / 100 = 45 percent.
			currentPercent = level * 100 / scale;
			ConstantData.btInfo_Data.setHealth(intent.getIntExtra("health", 0));
			ConstantData.btInfo_Data.setLevel(level);
			ConstantData.btInfo_Data.setPlugged(intent
					.getIntExtra("plugged", 0));
			ConstantData.btInfo_Data.setScale(scale);
			ConstantData.btInfo_Data.setStatus(intent.getIntExtra("status", 0));
			ConstantData.btInfo_Data.setTechnology(intent.getExtras().getString(
					"technology"));
			ConstantData.btInfo_Data.setTemperature(intent.getIntExtra(
					"temperature", 0));
			ConstantData.btInfo_Data
					.setVoltage(intent.getIntExtra("voltage", 0));
			baterrylevel(ConstantData.btInfo_Data.getLevel(),
					ConstantData.btInfo_Data.getScale());
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.bt_optimize);
		} catch (Exception e) {
			finish();
		}

		textEncabezado = (TextView) findViewById(R.id.textEncabezado);
		textEncabezado.setText("Optimize");
		customfont = Typeface.createFromAsset(getAssets(),
				"fonts/HAGANE__.TTF");
		textEncabezado.setTypeface(customfont);
		atras = (LinearLayout) findViewById(R.id.atras);
		atras.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		this.preferences = PreferenceManager.getDefaultSharedPreferences(this);
		this.editor = preferences.edit();
		circle_progress_bar = (ProgressBar) findViewById(R.id.circle_progress_bar);

		devicesize_flag = preferences.getInt("devicesize_flag", 0);

		handler = new Handler();
		fade_out = AnimationUtils.loadAnimation(this, R.anim.fade_out);

		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		audio_mngr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		pb_optimize = (ProgressBar) findViewById(R.id.pb_optimize);
		btncancel = (Button) findViewById(R.id.btncancel);
		txtSaver_Recommendations = (TextView) findViewById(R.id.txtSaver_Recommendations);
		txtpower_consumption = (TextView) findViewById(R.id.txtpower_consumption);

		fuente = Typeface.createFromAsset(getAssets(),
				"fonts/D3Euronism.ttf");
		txtbattery_text = (TextView) findViewById(R.id.txtbattery_text);
		txtbattery_text.setTypeface(fuente);

		llwifi_data = (LinearLayout) findViewById(R.id.llwifi_data);
		llbluetooth_data = (LinearLayout) findViewById(R.id.llbluetooth_data);
		llscreen_brightness = (LinearLayout) findViewById(R.id.llscreen_brightness);
		llscreen_timeout = (LinearLayout) findViewById(R.id.llscreen_timeout);
		llsilent_mode = (LinearLayout) findViewById(R.id.llsilent_mode);
		btnwifidata = (Button) findViewById(R.id.btnwifidata);
		btnbluetoothdata = (Button) findViewById(R.id.btnbluetoothdata);
		imgbtnscreen_brightness = (ImageButton) findViewById(R.id.imgbtnscreen_brightness);
		imgbtnscreen_timeout = (ImageButton) findViewById(R.id.imgbtnscreen_timeout);
		imgbtnsilent_mode = (ImageButton) findViewById(R.id.imgbtnsilent_mode);

		pb_optimize.setProgress(0);

		pb_optimize.setProgressDrawable(getResources().getDrawable(
				R.drawable.progressbar2));

		imgfill = (ImageView) findViewById(R.id.imgfill);

		llbetteryimage = (RelativeLayout) findViewById(R.id.llbetteryimage);

		gridView = (GridView) findViewById(R.id.gridView1);

		// Fills pb_optimize by one step every 45 ms; the counter runs to 101, so the bar reaches
		// 100 about 4.5 s after start.
		new Thread(new Runnable() {
			public void run() {
				while (progress_counter <= 100) {
					// Update the progress bar
					progress_counter = progress_counter + 1;
					try {
						Thread.sleep(45);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					// The last pass raises the counter to 101, and this guard keeps that value off
					// the bar.
					if (progress_counter <= 100) {
						pb_optimize.setProgress(progress_counter);
					}
				}
			}
		}).start();

		// Stage thread: each pass adds 10, sleeps, then picks a stage from the new value. Trace:
		// 10 matches no stage, 20–50 post empty stages, 60 and 70 each run all five scans, 80 and
		// 90 are empty, and both 100 and 110 set the button label before the loop ends.
		new Thread(new Runnable() {
			public void run() {

				while (progress <= 100) {
					progress = progress + 10;
					// The timer is assigned only after this thread starts, so an early pass can
					// see null and wait 1500 ms; once it is assigned, each pass waits 350 ms, and
					// the field stays non-null after cancel.
					if (timer_optimze_screen != null) {
						try {
							Thread.sleep(350);

						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					} else {
						try {
							Thread.sleep(1500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					if (progress >= 100) {
						runOnUiThread(new Runnable() {
							public void run() {
								// The label depends on what the timer task has found so far:
								// optimize_now if at least one process is listed, otherwise
								// Finish, which the click handler treats as close.
								int grid_size = gridArray.size();
								if (grid_size > 0)
									btncancel
											.setText(getString(R.string.optimize_now));
								else
									btncancel
											.setText(getString(R.string.Finish));
							}
						});

					} else if (progress >= 80) {
						runOnUiThread(new Runnable() {
							public void run() {
							}
						});
					} else if (progress >= 60) {
						runOnUiThread(new Runnable() {
							public void run() {
								// Each scan shows its row with the fade animation, reads the
								// current system state into its label or icon and attaches its
								// click handler; a second run just repeats this.
								scan_wifi_data();
								scan_bluetooth_data();
								scan_screen_brightness_data();
								scan_screen_timeout_data();
								scan_silent_mode_data();
							}
						});

					} else if (progress >= 40) {
						runOnUiThread(new Runnable() {
							public void run() {
							}
						});

					} else if (progress >= 20) {
						runOnUiThread(new Runnable() {
							public void run() {
							}
						});
					}
				}
			}
		}).start();

		// Runs once: the first run cancels its own Timer, so the 100 ms period never fires again,
		// and the real work is posted to the UI thread through handler.
		timerTask_optimize_screen = new TimerTask() {
			public void run() {
				if (timer_optimze_screen != null) {
					timer_optimze_screen.cancel();
				}
				handler.post(new Runnable() {
					public void run() {

						final PackageManager pm = getPackageManager();

						// Ask the package manager to free as much cached storage as it can
						Method[] methods = pm.getClass().getDeclaredMethods();
					      // Takes the first declared method named freeStorage, whatever its
					      // parameter types; Java gives no order for getDeclaredMethods, and any
					      // invoke failure is ignored.
					      for (Method m : methods) {
					          Log.e("methods", ""+ m.getName());
					          if (m.getName().equals("freeStorage")) {
					              try {
					                  m.invoke(pm,Long.MAX_VALUE, null);
					              } catch (Exception ex) {
					              }
					              break;
					          }
					      }


						// Each process's full name is looked up as a package name; a name with a
						// ':' suffix, such as pkg:remote, fails that lookup and is skipped through
						// the NameNotFoundException handler.
						List<RunningAppProcessInfo> procInfo = activityManager
								.getRunningAppProcesses();
						Log.e("procInfo.size()", "" + procInfo.size());
						// Only one permit exists: it is taken before the size request and taken
						// again right after it, so this UI-thread code waits until
						// onGetStatsCompleted releases it.
						final Semaphore codeSizeSemaphore = new Semaphore(
								1, true);
						for (int i = 0; i < procInfo.size(); i++) {
							final RunningAppProcessInfo process = procInfo
									.get(i);

							final String packageName = process.processName;
							String arr[] = process.processName.split(":");
							final String appname = arr[0];
							Log.e("packageName", "" + appname);

							// This app's own process (named as its package) is never listed or killed.
							if (!packageName.equals(getPackageName())) {
								PackageInfo pi;
								try {
									pi = pm.getPackageInfo(packageName, 0);
									boolean pkg_info = isSystemPackage(pi);
									Log.e("pkg_info", "" + pkg_info);
									// Packages with FLAG_SYSTEM set are left out of the grid.
									if (pkg_info) {

									} else {
										try {
											codeSizeSemaphore.acquire();

										} catch (InterruptedException e) {
											Log.e("InterruptedException",
													"" + e.toString());
										}

										try {
											// getPackageSizeInfo(String, IPackageStatsObserver) is
											// reached by reflection; if the lookup or the call
											// throws, the catch below sets codeSize to 0 so the
											// process is not listed.
											final Method getPackageSizeInfo = pm
													.getClass()
													.getMethod(
															"getPackageSizeInfo",
															String.class,
															IPackageStatsObserver.class);
											getPackageSizeInfo
													.invoke(pm,
															packageName,
															new IPackageStatsObserver.Stub() {
																@Override
																public void onGetStatsCompleted(
																		PackageStats pStats,
																		boolean succeedded)
																		throws RemoteException {
																	// This runs on a binder thread, not the UI thread.
																	// codeSize is code plus cache plus data, and the
																	// permit is released once it is complete.
																	codeSize = pStats.codeSize;
																	codeSize += pStats.cacheSize;
																	Log.e("cacheSize",
																			""
																					+ cacheSize);

																	Log.e("codeSize",
																			""
																					+ codeSize);
																	codeSize += pStats.dataSize;
																	Log.e("dataSize",
																			""
																					+ pStats.dataSize);
																	codeSizeSemaphore
																			.release();
																}
															});
											// Waits for this process's callback, so the test
											// below reads its size, not an earlier one.
											codeSizeSemaphore.acquire();
											// Returns the permit so the acquire at the start of
											// the next non-system process does not block.
											codeSizeSemaphore.release();
										} catch (Exception e) {

											Log.e("codeSize", "" + e.toString());
											codeSize = 0;
											// No callback will come, so the permit is given back
											// here for the next process.
											codeSizeSemaphore.release();
										}
										// codeSize now holds the size this process's callback
										// reported.
										if (codeSize > 0) {

											try {
												// The icon is looked up by process name; if that
												// throws, the process stays off the grid even though
												// its size was positive.
												Drawable appicon = pm
														.getApplicationIcon(procInfo
																.get(i).processName);
												gridArray
														.add(new Item(
																appicon,
																packageName));
											} catch (Exception e) {
											}

										}
									}
								} catch (PackageManager.NameNotFoundException e1) {
									e1.printStackTrace();
								}
							}
							// This block runs inside the process loop, so the count text and the
							// adapter are rebuilt after each process, and the last pass decides
							// what stays on screen.
							int grid_size = gridArray.size();
							if (grid_size > 0) {
								gridView.setVisibility(View.VISIBLE);
								txtpower_consumption.setVisibility(View.VISIBLE);
								txtpower_consumption.setText(grid_size + " "
										+ getString(R.string.power_and_memory));

								// The last adapter argument is false here and true when
								// optimize_now is pressed.
								customGridAdapter = new CustomGridViewAdapter(
										BT_Optimize_screen.this,
										R.layout.row_grid, gridArray, false);

								gridView.setAdapter(customGridAdapter);
							} else {
								gridView.setVisibility(View.GONE);
								txtpower_consumption.setVisibility(View.GONE);
							}
						}
					}
				});
			}
		};
		// First run 1500 ms after onCreate.
		timer_optimze_screen = new Timer();
		timer_optimze_screen.schedule(timerTask_optimize_screen, 1500, 100);

		btncancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Stops the scan task if it has not run yet; cancelling a Timer that is already
				// cancelled has no effect.
				if (timer_optimze_screen != null) {
					timer_optimze_screen.cancel();
				}

				// The action depends on the button's current text, compared case-insensitively
				// with the localized strings; any text other than optimize_now closes the screen.
				String strbtncancel = btncancel.getText().toString();
				if (strbtncancel.equalsIgnoreCase(getResources().getString(
						R.string.Cancel))) {

					finish();
				} else if (strbtncancel.equalsIgnoreCase(getResources()
						.getString(R.string.optimize_now))) {
					// Rebinds the grid with the adapter flag set to true, then calls app_restart
					// on the UI thread about 3 s later.
					customGridAdapter = new CustomGridViewAdapter(
							BT_Optimize_screen.this, R.layout.row_grid,
							gridArray, true);

					gridView.setAdapter(customGridAdapter);

					final Thread t = new Thread() {
						public void run() {
							try {
								synchronized (this) {
									// Waits on the thread's own monitor for up to 3000 ms; if the
									// thread is interrupted instead, the catch below runs and
									// app_restart is skipped.
									this.wait(3000);
									runOnUiThread(new Runnable() {
										public void run() {

											app_restart();

										}
									});
								}
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					};
					t.start();
				} else if (strbtncancel.equalsIgnoreCase(getResources()
						.getString(R.string.Finish))) {
					finish();
				} else {
					finish();
				}
			}
		});

	}

	/**
	 * True when the FLAG_SYSTEM bit is set in the package's ApplicationInfo flags.
	 */
	private boolean isSystemPackage(PackageInfo pkgInfo) {
		return (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
	}

	/**
	 * Frees storage in the same way as the timer task, then kills each running process other than
	 * this app's own, using the part of its name before any ':' (pkg:remote becomes pkg), whether
	 * the package lookup succeeds or not and whether the package is a system one or not.
	 */
	private void app_restart() {

		final PackageManager pm = getPackageManager();


		Method[] methods = pm.getClass().getDeclaredMethods();
	      for (Method m : methods) {
	          Log.e("methods", ""+ m.getName());
	          if (m.getName().equals("freeStorage")) {
	              try {
	                  m.invoke(pm,Long.MAX_VALUE, null);
	              } catch (Exception ex) {
	              }
	              break;
	          }
	      }
		List<RunningAppProcessInfo> procInfo = activityManager
				.getRunningAppProcesses();
		Log.e("procInfo.size()", "" + procInfo.size());
		for (int i = 0; i < procInfo.size(); i++) {
			final RunningAppProcessInfo process = procInfo.get(i);

			final String packageName = process.processName;
			String arr[] = process.processName.split(":");
			final String appname = arr[0];
			Log.e("packageName", "" + appname);

			if (!packageName.equals(getPackageName())) {

				PackageInfo pi;
				try {
					pi = pm.getPackageInfo(packageName, 0);
					boolean pkg_info = isSystemPackage(pi);
					Log.e("pkg_info", "" + pkg_info);

				} catch (PackageManager.NameNotFoundException e1) {
					e1.printStackTrace();
				}

				activityManager.killBackgroundProcesses(appname);
				activityManager.restartPackage(appname);

			}
		}

		// gridArray is counted before it is replaced, so the message gives the number of processes
		// the scan listed.
		txtpower_consumption.setText(gridArray.size() + " "
				+ getString(R.string.power_and_memory_killed));

		// The list is replaced and a new adapter is bound to it; the Finish label below makes the
		// next click close the screen.
		gridArray = new ArrayList<>();

		customGridAdapter = new CustomGridViewAdapter(BT_Optimize_screen.this,
				R.layout.row_grid, gridArray, false);

		gridView.setAdapter(customGridAdapter);

		btncancel.setText(getString(R.string.Finish));
	}

	/**
	 * Shows Wi-Fi as ON or OFF and toggles it on click; the label changes right after
	 * setWifiEnabled, without waiting for the radio to report the new state.
	 */
	public void scan_wifi_data() {

		if (wifiManager.isWifiEnabled()) {
			btnwifidata.setText(getString(R.string.ON));
		} else {
			btnwifidata.setText(getString(R.string.OFF));
		}

		llwifi_data.setVisibility(View.VISIBLE);
		llwifi_data.setAnimation(fade_out);

		btnwifidata.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (wifiManager.isWifiEnabled()) {
					wifiManager.setWifiEnabled(false);
					btnwifidata.setText(getString(R.string.OFF));
				} else {
					wifiManager.setWifiEnabled(true);
					btnwifidata.setText(getString(R.string.ON));
				}

			}
		});

	}

	/**
	 * The label reads ON for STATE_ON and OFF for STATE_OFF or STATE_TURNING_OFF;
	 * STATE_TURNING_ON, or no adapter at all, leaves the label unchanged.
	 */
	private void scan_bluetooth_data() {
		llbluetooth_data.setVisibility(View.VISIBLE);
		llbluetooth_data.setAnimation(fade_out);
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		if (mBluetoothAdapter != null) {
			if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
				btnbluetoothdata.setText(getString(R.string.ON));
			} else if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
				btnbluetoothdata.setText(getString(R.string.OFF));
			} else if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_TURNING_OFF) {
				btnbluetoothdata.setText(getString(R.string.OFF));
			}
		}

		btnbluetoothdata.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The adapter is fetched again on each click, and a device without one gets a
				// toast. TURNING_OFF is handled like OFF, so the click enables Bluetooth, while
				// TURNING_ON does nothing.
				mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
				if (mBluetoothAdapter == null) {

					Toast.makeText(
							BT_Optimize_screen.this,
							getResources()
									.getString(
											R.string.Device_does_not_support_Bluetooth),
							Toast.LENGTH_SHORT).show();

				} else if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
					mBluetoothAdapter.disable();
					btnbluetoothdata.setText(getString(R.string.OFF));
				} else if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
					mBluetoothAdapter.enable();
					btnbluetoothdata.setText(getString(R.string.ON));
				} else if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_TURNING_OFF) {
					mBluetoothAdapter.enable();
					btnbluetoothdata.setText(getString(R.string.ON));
				}
			}
		});

	}

	/**
	 * Reads SCREEN_BRIGHTNESS (0–255) and sorts it into bands: 1–25, 26–63, 64–127, 128–191 and
	 * 192–255 give index 0 to 4. Example: 100 falls in 64–127, so brighnessvalue becomes 2 and
	 * iscreen_3 is shown. A value of 0 shows the lowest icon but leaves brighnessvalue unchanged.
	 */
	private void scan_screen_brightness_data() {
		llscreen_brightness.setVisibility(View.VISIBLE);
		llscreen_brightness.setAnimation(fade_out);

		// lp is kept in a field because the dialog handler writes screenBrightness into it and
		// applies it through window.
		window = getWindow();
		lp = window.getAttributes();

		try {
			curBrightnessValue = android.provider.Settings.System.getInt(
					getContentResolver(),
					android.provider.Settings.System.SCREEN_BRIGHTNESS);
			Log.e("curBrightnessValue", "" + curBrightnessValue);
		} catch (SettingNotFoundException e) {

			e.printStackTrace();
			Log.e("SettingNotFoundException", e.toString());
			curBrightnessValue = 25;
			Toast.makeText(
					BT_Optimize_screen.this,
					getResources().getString(R.string.Setting_Not_Found),
					Toast.LENGTH_SHORT).show();
		}
		if (curBrightnessValue == 0) {
			imgbtnscreen_brightness
					.setBackgroundResource(R.drawable.iscreen_1);
		} else if (curBrightnessValue <= 25) {
			brighnessvalue = 0;
			imgbtnscreen_brightness
					.setBackgroundResource(R.drawable.iscreen_1);
		} else if (curBrightnessValue <= 63) {
			brighnessvalue = 1;
			imgbtnscreen_brightness
					.setBackgroundResource(R.drawable.iscreen_2);
		} else if (curBrightnessValue <= 127) {
			brighnessvalue = 2;
			imgbtnscreen_brightness
					.setBackgroundResource(R.drawable.iscreen_3);
		} else if (curBrightnessValue <= 191) {
			brighnessvalue = 3;
			imgbtnscreen_brightness
					.setBackgroundResource(R.drawable.iscreen_4);
		} else if (curBrightnessValue <= 255) {
			brighnessvalue = 4;
			imgbtnscreen_brightness
					.setBackgroundResource(R.drawable.iscreen_5);
		}

		imgbtnscreen_brightness.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				window = getWindow();
				lp = window.getAttributes();
				try {
					curBrightnessValue = android.provider.Settings.System.getInt(
							getContentResolver(),
							android.provider.Settings.System.SCREEN_BRIGHTNESS);
					Log.e("curBrightnessValue", "" + curBrightnessValue);
				} catch (SettingNotFoundException e) {

					e.printStackTrace();
					Log.e("SettingNotFoundException", e.toString());
					curBrightnessValue = 25;
					Toast.makeText(
							BT_Optimize_screen.this,
							getResources().getString(
									R.string.Setting_Not_Found),
							Toast.LENGTH_SHORT).show();
				}
				// Uses the same bands as the scan on a fresh reading, so the dialog preselects the
				// current level; a setting of 0 keeps the previous index.
				if (curBrightnessValue != 0) {
					if (curBrightnessValue <= 25) {
						brighnessvalue = 0;
					} else if (curBrightnessValue <= 63) {
						brighnessvalue = 1;
					} else if (curBrightnessValue <= 127) {
						brighnessvalue = 2;
					} else if (curBrightnessValue <= 191) {
						brighnessvalue = 3;
					} else if (curBrightnessValue <= 255) {
						brighnessvalue = 4;
					}
				}

				openDialog_for_Screen_Brightness(brighnessvalue);

			}
		});
	}

	/**
	 * Maps SCREEN_OFF_TIMEOUT in ms to a dialog index: 15000→0, 30000→1, 60000→2, 120000→3,
	 * 300000→4, 600000→5, 1800000→6. Any other value leaves setTimeout as raw milliseconds and the
	 * icon unchanged, while the click handler maps it to 0.
	 */
	private void scan_screen_timeout_data() {
		llscreen_timeout.setVisibility(View.VISIBLE);
		llscreen_timeout.setAnimation(fade_out);

		// 0 is returned when the setting is absent, and it matches none of the known values.
		setTimeout = Settings.System.getInt(this.getContentResolver(),
				Settings.System.SCREEN_OFF_TIMEOUT, 0);
		Log.e("setTimeout", "" + setTimeout);
		if (setTimeout == 15000) {
			setTimeout = 0;
			imgbtnscreen_timeout
					.setBackgroundResource(R.drawable.itimeout_15s);
		} else if (setTimeout == 30000) {
			setTimeout = 1;
			imgbtnscreen_timeout
					.setBackgroundResource(R.drawable.itimeout_30s);
		} else if (setTimeout == 60000) {
			setTimeout = 2;
			imgbtnscreen_timeout.setBackgroundResource(R.drawable.itimeout_1m);
		} else if (setTimeout == 120000) {
			setTimeout = 3;
			imgbtnscreen_timeout.setBackgroundResource(R.drawable.itimeout_2m);
		} else if (setTimeout == 300000) {
			setTimeout = 4;
			imgbtnscreen_timeout.setBackgroundResource(R.drawable.itimeout_5m);
		} else if (setTimeout == 600000) {
			setTimeout = 5;
			imgbtnscreen_timeout.setBackgroundResource(R.drawable.itimeout_10m);
		} else if (setTimeout == 1800000) {
			setTimeout = 6;
			imgbtnscreen_timeout.setBackgroundResource(R.drawable.itimeout_30m);
		}

		imgbtnscreen_timeout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				setTimeout = Settings.System.getInt(getContentResolver(),
						Settings.System.SCREEN_OFF_TIMEOUT, 0);
				Log.e("setTimeout", "" + setTimeout);
				if (setTimeout == 15000) {
					setTimeout = 0;

				} else if (setTimeout == 30000) {
					setTimeout = 1;

				} else if (setTimeout == 60000) {
					setTimeout = 2;

				} else if (setTimeout == 120000) {
					setTimeout = 3;

				} else if (setTimeout == 300000) {
					setTimeout = 4;

				} else if (setTimeout == 600000) {
					setTimeout = 5;

				} else if (setTimeout == 1800000) {
					setTimeout = 6;

				} else {
					setTimeout = 0;
				}

				openDialog_for_Screen_timeout(setTimeout);

			}

		});

	}

	/**
	 * The ringer mode is read and then overwritten; the icon comes from the music volume: 0 or
	 * less, 1–2, 3–6 and 7 and up give isound, isound_1, isound_2 and isound_3.
	 */
	private void scan_silent_mode_data() {

		llsilent_mode.setVisibility(View.VISIBLE);
		llsilent_mode.setAnimation(fade_out);
		sound_mode = audio_mngr.getRingerMode();
		Log.e("sound_mode", "" + sound_mode);

		int stream_volume = audio_mngr.getStreamVolume(AudioManager.STREAM_MUSIC);
		Log.e("stream_volume", "" + stream_volume);

		int stream_notify_volume = audio_mngr
				.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
		Log.e("stream_notify_volume", "" + stream_notify_volume);
		sound_mode = audio_mngr.getStreamVolume(AudioManager.STREAM_MUSIC);
		if (sound_mode <= 0) {
			imgbtnsilent_mode.setBackgroundResource(R.drawable.isound);
		} else if (sound_mode <= 2) {
			imgbtnsilent_mode.setBackgroundResource(R.drawable.isound_1);
		} else if (sound_mode < 7) {
			imgbtnsilent_mode.setBackgroundResource(R.drawable.isound_2);
		} else if (sound_mode >= 7) {
			imgbtnsilent_mode.setBackgroundResource(R.drawable.isound_3);
		}

		imgbtnsilent_mode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				sound_mode = audio_mngr
						.getStreamVolume(AudioManager.STREAM_MUSIC);
				Log.e("sound_mode", "" + sound_mode);
				// Each tap moves music and notification volume to the next level in the cycle
				// 0→2→4→7→0, with no UI flags. Note that 4 and 7 fall in different bands, so the
				// cycle advances. The icon shows the new volume in the scan's bands.
				if (sound_mode >= 7) {
					imgbtnsilent_mode.setBackgroundResource(R.drawable.isound);
					audio_mngr.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
					audio_mngr.setStreamVolume(AudioManager.STREAM_NOTIFICATION,
							0, 0);
				} else if (sound_mode <= 0) {
					imgbtnsilent_mode.setBackgroundResource(R.drawable.isound_1);
					audio_mngr.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
					audio_mngr.setStreamVolume(AudioManager.STREAM_NOTIFICATION,
							2, 0);
				} else if (sound_mode <= 2) {
					imgbtnsilent_mode
							.setBackgroundResource(R.drawable.isound_2);
					audio_mngr.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
					audio_mngr.setStreamVolume(AudioManager.STREAM_NOTIFICATION,
							4, 0);
				} else if (sound_mode < 7) {
					imgbtnsilent_mode
							.setBackgroundResource(R.drawable.isound_3);
					audio_mngr.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
					audio_mngr.setStreamVolume(AudioManager.STREAM_NOTIFICATION,
							7, 0);
				}

			}
		});
	}

	/**
	 * While this activity is embedded in a parent activity, getParent returns that parent and
	 * dialogs are built on it; otherwise they are built on this activity.
	 */
	private Context getDialogContext() {
		Context context;
		if (getParent() != null) {
			context = getParent();
		} else {
			context = this;
		}
		return context;
	}

	/**
	 * Shows five brightness choices with brighnessvalue2 preselected; a choice sets the window
	 * brightness, the icon and the system setting.
	 */
	protected void openDialog_for_Screen_Brightness(final int brighnessvalue2) {
		try {

			final CharSequence[] options = {
					getString(R.string.per_10) , getString(R.string.per_25),
					getString(R.string.per_50) , getString(R.string.per_75),
					getString(R.string.per_100) };

			AlertDialog.Builder alt_bld = new AlertDialog.Builder(
					getDialogContext());
			alt_bld.setIcon(R.drawable.app_icon);
			alt_bld.setTitle(getString(R.string.Screen_Brightness));
			alt_bld.setSingleChoiceItems(options, brighnessvalue2,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int item) {

							dialog.dismiss();
							brighnessvalue = brighnessvalue + 1;
							Log.e("brighnessvalue", "" + brighnessvalue);
							float brightness = 0.1f;

							if (item == 0) {
								brightness = 0.1f;
								imgbtnscreen_brightness
										.setBackgroundResource(R.drawable.iscreen_1);
								lp.screenBrightness = 0.1f;
							} else if (item == 1) {
								brightness = 0.25f;
								lp.screenBrightness = 0.25f;
								imgbtnscreen_brightness
										.setBackgroundResource(R.drawable.iscreen_2);
							} else if (item == 2) {
								brightness = 0.5f;
								lp.screenBrightness = 0.5f;
								imgbtnscreen_brightness
										.setBackgroundResource(R.drawable.iscreen_3);
							} else if (item == 3) {
								brightness = 0.75f;
								lp.screenBrightness = 0.75f;
								imgbtnscreen_brightness
										.setBackgroundResource(R.drawable.iscreen_4);
							} else if (item == 4) {
								brighnessvalue = 0;
								brightness = 1.0f;
								lp.screenBrightness = 1.0f;
								imgbtnscreen_brightness
										.setBackgroundResource(R.drawable.iscreen_5);
							}
							Log.e("brightness", "" + brightness);

							// Applies the brightness to this window at once, even if the system
							// write below fails.
							window.setAttributes(lp);

							// Converts the 0–1 window value to the 0–255 setting: 0.1→25, 0.25→63,
							// 0.5→127, 0.75→191, 1.0→255. Each lands at the top of its scan band,
							// so the next dialog preselects the item just chosen.
							int SysBackLightValue = (int) (brightness * 255);
							Log.e("SysBackLightValue", ""
									+ SysBackLightValue);

							try {

								// As for the timeout, writing the system setting can throw
								// without permission; the window and icon keep the choice.
								Settings.System.putInt(getContentResolver(),
										Settings.System.SCREEN_BRIGHTNESS,
										SysBackLightValue);
							} catch (Exception e) {
							}
						}
					});
			AlertDialog alert = alt_bld.create();

			alert.show();

		} catch (Exception e) {
			Log.e("Error playing file:- ", "" + e.toString());
		}

	}

	/**
	 * Works like the brightness dialog: the chosen index 0–6 becomes milliseconds, the icon is
	 * updated, then SCREEN_OFF_TIMEOUT is written.
	 */
	protected void openDialog_for_Screen_timeout(final int screentimeoutvalue) {
		try {

			// The seven choices the handler below and the scan know, 30 minutes included.
			final CharSequence[] options = { getString(R.string.seconds_15), getString(R.string.seconds_30), getString(R.string.minute_1),
					getString(R.string.minutes_2), getString(R.string.minutes_5), getString(R.string.minutes_10), getString(R.string.minutes_30)};

			AlertDialog.Builder alt_bld = new AlertDialog.Builder(
					getDialogContext());
			alt_bld.setIcon(R.drawable.app_icon);
			alt_bld.setTitle(getString(R.string.Screen_Time_out));
			alt_bld.setSingleChoiceItems(options, screentimeoutvalue,
					new DialogInterface.OnClickListener() {
						private int time;

						public void onClick(DialogInterface dialog, int item) {

							dialog.dismiss();

							// Each index maps back to the value the scan matches, so the next
							// dialog preselects the same item.
							if (item == 0) {
								time = 15000;
								imgbtnscreen_timeout
										.setBackgroundResource(R.drawable.itimeout_15s);
							} else if (item == 1) {
								time = 30000;
								imgbtnscreen_timeout
										.setBackgroundResource(R.drawable.itimeout_30s);
							} else if (item == 2) {
								time = 60000;
								imgbtnscreen_timeout
										.setBackgroundResource(R.drawable.itimeout_1m);
							} else if (item == 3) {
								time = 120000;
								imgbtnscreen_timeout
										.setBackgroundResource(R.drawable.itimeout_2m);
							} else if (item == 4) {
								time = 300000;
								imgbtnscreen_timeout
										.setBackgroundResource(R.drawable.itimeout_5m);
							} else if (item == 5) {
								time = 600000;
								imgbtnscreen_timeout
										.setBackgroundResource(R.drawable.itimeout_10m);
							} else if (item == 6) {
								time = 1800000;
								imgbtnscreen_timeout
										.setBackgroundResource(R.drawable.itimeout_30m);
							}

							try {

								android.provider.Settings.System.putInt(
										getContentResolver(),
										android.provider.Settings.System.SCREEN_OFF_TIMEOUT,
										time);
							} catch (Exception e) {
							}

						}
					});
			AlertDialog alert = alt_bld.create();

			alert.show();

		} catch (Exception e) {
			Log.e("Error playing file:- ", "" + e.toString());
		}

	}

	/**
	 * Skips a level or scale of zero, which also avoids dividing by zero; otherwise it sets the
	 * number text and the circular bar. Example: level 3 of scale 4 gives 300 / 4 = 75.
	 */
	private void baterrylevel(int level, int scale) {

		Log.e("level", "" + level);
		Log.e("scale2", "" + scale);
		if (level != 0 && scale != 0) {
			currentPercent = level * 100 / scale;
			txtbattery_text.setText(currentPercent + "");
			circle_progress_bar.setProgress(currentPercent);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Shows the last stored reading at once; ACTION_BATTERY_CHANGED is a sticky broadcast, so
		// registering also delivers the current state to the receiver.
		if (ConstantData.btInfo_Data.getLevel() != 0
				&& ConstantData.btInfo_Data.getScale() != 0) {

			baterrylevel(ConstantData.btInfo_Data.getLevel(),
					ConstantData.btInfo_Data.getScale());
		}
		// The receiver is registered on every resume and unregistered on every pause.
		this.registerReceiver(this.mBatchargeReceiver, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));

	}

	@Override
	protected void onPause() {
		super.onPause();

		if (mBatchargeReceiver != null)
			unregisterReceiver(mBatchargeReceiver);
	}
}
