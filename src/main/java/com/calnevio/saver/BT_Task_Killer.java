/*
 * Lists the processes of other apps that are running, lets the user tick some of them, ends the
 * ticked ones and then reloads the list, showing how much memory was freed. The first load starts
 * from onCreate with false; the kill button ends the ticked entries and starts a new load with
 * true, whose onPostExecute compares free RAM with the reading taken just before the kill. Each
 * load builds one row per process in a background thread. Package sizes come through a reflective
 * call whose callback writes the shared codeSize field, and a one-permit semaphore keeps those
 * calls one at a time. Rows for this app's own process, or for a process name the kill button has
 * recorded in hashMap, are left out of every later load for as long as the activity lives. A
 * battery receiver is registered in onResume and unregistered in onPause, and it copies the
 * battery extras into ConstantData.btInfo_Data.
 */
package com.calnevio.saver;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvetec.saver.data.ConstantData;
import com.calvetec.saver.data.Installed_App_Data;
import com.calvetec.saverdoctorplus.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Semaphore;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BT_Task_Killer extends Activity implements View.OnClickListener
{
	private ImageView imgbtnMode, imgbtnCharge, imgbtnBattery, imgselectAll;
	private TextView txtbattery_text, txtrunning, txtcantidad, ttfte, all, estees;

	private LinearLayout llbatttery_Details, llbetteryimage, llTask_Killer;

	private FrameLayout llfillrect;
	private ActivityManager activityManager;
	private PackageManager pm;
	/**
	 * Shared by the size callbacks. codeSize holds the last computed row size and is rewritten in
	 * place from bytes to KB or MB. cacheSize adds up cache bytes across one load and is set back
	 * to zero by the kill button before each reload.
	 */
	private long codeSize = 0, cacheSize = 0;
	/**
	 * Divisors for turning bytes into units: 1024 bytes per KB and 1048576 bytes per MB.
	 */
	private long kbData = 1024, mbData = 1024 * 1024;
	AdView mAdView;

	/**
	 * Each dialog is shown in its task's onPreExecute and dismissed in its onPostExecute, or by
	 * onBackPressed and onDestroy.
	 */
	private ProgressDialog pDialog_get_all_running, pDialog_get_all_running_apps_main;
	private WebserviceCall_get_all_running_apps task_get_all_running_apps;
	/**
	 * When set, onBackPressed and onDestroy cancel this task and dismiss its dialog.
	 */
	private WebserviceCall_get_all_running_apps_Main task_get_all_running_apps_main;
	/**
	 * The rows now shown. Each load's onPostExecute replaces the whole list, and the kill button
	 * reads each row's isFlag_kill to choose what to end.
	 */
	private ArrayList<Installed_App_Data> insatl_app_list;
	private ListView lstdata;

	private TextView textEncabezado;
	private Typeface customfont, fuente;
	/**
	 * Number of ticked rows, recounted from scratch by check().
	 */
	private int paramswidhtvaleu, cant_proc_likidar = 0;
	/**
	 * Update and install times are printed as day/month/year; hh is the hour on a 12-hour clock,
	 * from 01 to 12.
	 */
	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm");
	private LinearLayout Kill_Selected;
	private TextView txtKill_Selected, txtSelect_All;
	boolean rot_boolean = true;
	private App_List_Adapter app_adapter;
	/**
	 * State of the select-all toggle. Each load sets it back to false, and every loaded row also
	 * starts unticked.
	 */
	private boolean selectAll = true;
	private LinearLayout back, cont_select, cont_text;
	private LinearLayout llCharge, llMode, llBattery;
	private Intent intentBatteryUsage;
	/**
	 * Free RAM in kB read just before the kill loop. The reload after a kill subtracts the new
	 * reading from it.
	 */
	int freeRamBefore = 0;
	/**
	 * This app's own package name. The kill loop never ends a process with this name, and loads
	 * leave it out of the list.
	 */
	String appPackageName;

	/**
	 * Process names the kill button has acted on; only the keys are read. A name stays excluded
	 * from later loads even if its kill failed.
	 */
	HashMap<String, Boolean> hashMap;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bt_task_killer1);

		// The light font is also applied to each row's app name in the adapter.
		fuente = Typeface.createFromAsset(getAssets(), "fonts/Aldine721-Lt-BT-Light.ttf");

		all = (TextView) findViewById(R.id.all);
		all.setTypeface(fuente);
		cont_select = (LinearLayout) findViewById(R.id.cont_select);
		cont_text = (LinearLayout) findViewById(R.id.cont_text);
		textEncabezado = (TextView) findViewById(R.id.textEncabezado);
		textEncabezado.setText("Available Memory");
		customfont = Typeface.createFromAsset(getAssets(), "fonts/HAGANE__.TTF");
		textEncabezado.setTypeface(customfont);
		hashMap = new HashMap<>();
		ApplicationInfo appInfo = getApplicationContext().getApplicationInfo();
		appPackageName = appInfo.packageName;

		back = (LinearLayout) findViewById(R.id.atras);
		back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		pm = getPackageManager();
		insatl_app_list = new ArrayList<>();
		lstdata = (ListView) findViewById(R.id.lstdata);
		imgselectAll = (ImageView) findViewById(R.id.imgselectAll);

		// Flips selectAll and sets every row's flag to match, so a mix of ticked and unticked rows
		// becomes all on or all off.
		cont_select.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (selectAll)
				{
					selectAll = false;
					imgselectAll.setImageResource(R.drawable.tick_off2);
					for (int i = 0; i < insatl_app_list.size(); i++)
					{
						insatl_app_list.get(i).setFlag_kill(false);
					}
				}
				else
				{
					selectAll = true;
					imgselectAll.setImageResource(R.drawable.tick_on2);
					for (int i = 0; i < insatl_app_list.size(); i++)
					{
						insatl_app_list.get(i).setFlag_kill(true);
					}

				}
				// The list is non-empty only after a load has finished, and onPostExecute sets
				// app_adapter at that same moment, so the adapter is not null here.
				if (insatl_app_list.size() != 0)
				{
					check();
					app_adapter.notifyDataSetChanged();
				}

			}
		});

		Kill_Selected = (LinearLayout) findViewById(R.id.Kill_Selected);
		Kill_Selected.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Read before any process is ended, so the reload has a baseline to compare with.
				freeRamBefore = getFreeRam();
				for (int i = 0; i < insatl_app_list.size(); i++)
				{
					String str_processName = insatl_app_list.get(i).getProcessName();
					boolean flag_kill_data = insatl_app_list.get(i).isFlag_kill();
					// Only ticked rows are ended, and never this app's own process. The name is
					// recorded before the attempt, so the row is hidden from the reload whatever
					// the outcome.
					if (flag_kill_data && !str_processName.equals(appPackageName))
					{
						hashMap.put(str_processName, true);
						try
						{
							Log.e("matar", str_processName);
							android.os.Process.sendSignal(insatl_app_list.get(i).getPid(), android.os.Process.SIGNAL_KILL);
							// The signal reaches only this app's own processes, so another app's
							// are closed through its package.
							activityManager.killBackgroundProcesses(insatl_app_list.get(i).getPackageName());
						}
						catch (Exception e)
						{
							// A failed kill is printed and the loop moves on to the next row.
							System.out.println(e.getMessage());
						}
					}

				}

				pm = getPackageManager();

				// Starts the reload's cache total from zero.
				cacheSize = 0;
				// An AsyncTask instance can run only once, so each reload needs a new one. Passing
				// true makes onPostExecute show the released-memory toast.
				task_get_all_running_apps = new WebserviceCall_get_all_running_apps();
				task_get_all_running_apps.execute(true);
			}
		});
		try
		{
			// The first load passes false, so no toast is shown and only the list is filled.
			task_get_all_running_apps = new WebserviceCall_get_all_running_apps();
			task_get_all_running_apps.execute(false);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause()
	{
		// The ad is paused before the activity's own pause handling.
		mAdView.pause();
		super.onPause();
		// The receiver is registered in onResume, so it is unregistered on each pause. Any
		// exception on unregistering is logged and not thrown.
		try
		{
			if (this.mBatchargeReceiver != null)
				unregisterReceiver(this.mBatchargeReceiver);
		}
		catch (Exception e)
		{
			Log.e("batteryInfoReceiver unregisterReceiver Exception", e.toString());
		}
	}

	/**
	 * Counts the ticked rows into cant_proc_likidar. The adapter constructor, each row tap and the
	 * select-all toggle call it so the count keeps up with the flags.
	 */
	public void check()
	{
		cant_proc_likidar = 0;
		for (int i = 0; i < insatl_app_list.size(); i++)
		{
			if (insatl_app_list.get(i).isFlag_kill())
			{
				cant_proc_likidar++;
				insatl_app_list.get(i).getAppName();

			}
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		mAdView.resume();
		if (ConstantData.btInfo_Data.getLevel() != 0)
		{
			ConstantData.btInfo_Data.getScale();
		}
		intentBatteryUsage = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
		getPackageManager().resolveActivity(intentBatteryUsage, 0);

		// Registered on each resume and paired with the unregister in onPause, so battery updates
		// arrive only while the activity is in front.
		registerReceiver(this.mBatchargeReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	/**
	 * Uses the parent activity when this one is embedded, otherwise this activity, so the progress
	 * dialogs attach to a window that is shown.
	 */
	private Context getDialogContext()
	{
		Context context;
		if (getParent() != null)
			context = getParent();
		else
			context = this;
		return context;
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();

		// cancel(true) interrupts the background work, and a cancelled task does not run
		// onPostExecute, so the list is not replaced after leaving.
		if (task_get_all_running_apps != null && !task_get_all_running_apps.isCancelled())
		{
			task_get_all_running_apps.cancel(true);
			task_get_all_running_apps = null;
		}
		if (task_get_all_running_apps_main != null)
		{
			// Dismissed here because a cancelled task skips the onPostExecute that would otherwise
			// close the dialog.
			pDialog_get_all_running_apps_main.dismiss();
			task_get_all_running_apps_main.cancel(true);
		}
		finish();
	}

	@Override
	protected void onDestroy()
	{
		// The ad is destroyed before the activity, and then any running load is cancelled in the
		// same way as on back.
		mAdView.destroy();
		super.onDestroy();
		if (task_get_all_running_apps != null && !task_get_all_running_apps.isCancelled())
		{
			task_get_all_running_apps.cancel(true);
			task_get_all_running_apps = null;
		}
		if (task_get_all_running_apps_main != null)
		{
			pDialog_get_all_running_apps_main.dismiss();
			task_get_all_running_apps_main.cancel(true);
		}
	}

	/**
	 * Reads the first four lines of /proc/meminfo and takes the first run of digits on each, so
	 * the line order matters. Those figures are in kB, and the sum of the second, third and fourth
	 * is returned in kB. For example 500000 + 100000 + 424000 kB gives 1024000. Any read or parse
	 * failure returns 0.
	 */
	public int getFreeRam()
	{
		int freeRam = 0;
		try
		{
			RandomAccessFile reader = new RandomAccessFile("/proc/meminfo", "r");

			Pattern p = Pattern.compile("[0-9]+");
			Matcher m = p.matcher(reader.readLine());
			m.find();
			int total = Integer.parseInt(m.group());

			m = p.matcher(reader.readLine());
			m.find();
			int avail = Integer.parseInt(m.group());

			m = p.matcher(reader.readLine());
			m.find();
			int buff = Integer.parseInt(m.group());
			m = p.matcher(reader.readLine());
			m.find();
			int cached = Integer.parseInt(m.group());
			reader.close();
			freeRam = avail + buff + cached;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return freeRam;
	}

	final String tag = "BT_Task_Killer";
	public static Timer timer;
	public TimerTask timerTask;

	@Override
	public void onClick(View v)
	{
	}

	/**
	 * Runs the same per-process steps as WebserviceCall_get_all_running_apps, but it does not add
	 * up cacheSize and shows no toast; its String parameters are not read.
	 */
	private class WebserviceCall_get_all_running_apps_Main extends AsyncTask<String, Void, ArrayList<Installed_App_Data>>
	{
		private int all_run_app_size;

		@Override
		protected void onPreExecute()
		{
			// The dialog is indeterminate and cancelable. Its cancel listener is empty, so back
			// closes the dialog while the load keeps running.
			pDialog_get_all_running_apps_main = ProgressDialog
					.show(getDialogContext(), getResources().getString(R.string.Please_wait), getResources().getString(R.string.Retrieving_data), true, true, new DialogInterface.OnCancelListener()
					{
						@Override
						public void onCancel(DialogInterface dialog)
						{

						}
					});
		}

		@SuppressLint("NewApi")
		@Override
		protected ArrayList<Installed_App_Data> doInBackground(String... params)
		{
			// The rows are gathered in a list of this load's own, which onPostExecute shows, so the
			// UI thread never sees a half-built list.
			ArrayList<Installed_App_Data> loaded_app_list = new ArrayList<>();
			List<ActivityManager.RunningAppProcessInfo> procInfo = activityManager.getRunningAppProcesses();
			Log.e("procInfo.size()", procInfo.size() + "");
			all_run_app_size = procInfo.size();
			// One permit with fair ordering. Each row takes the permit before its size query and
			// the callback gives it back, so the next row's acquire waits for the previous
			// callback. The last row's callback is not waited for, so its size may arrive after
			// the list has been returned.
			final Semaphore codeSizeSemaphore = new Semaphore(1, true);

			for (int i = 0; i < procInfo.size(); i++)
			{
				final Installed_App_Data inst_app_data = new Installed_App_Data();
				ActivityManager.RunningAppProcessInfo process = procInfo.get(i);
				int pid = process.pid;
				String name = process.processName;

				inst_app_data.setPid(pid);
				try
				{
					if (name != null)
					{
						Log.e("name", name + "");
						inst_app_data.setProcessName(process.processName);
					}
					else
					{
						inst_app_data.setProcessName("");
					}
				}
				catch (Exception e)
				{
					inst_app_data.setProcessName("");
				}

				inst_app_data.setProcessName(name);
				try
				{
					// The package is the part of the process name before the first colon;
					// "com.example.app:remote" gives "com.example.app". A null process name throws
					// here, and the catch falls back to the process name.
					String packageName = process.processName.split(":")[0];
					if (packageName != null)
					{
						Log.e("packageName", packageName + "");

						inst_app_data.setPackageName(packageName);
					}
					else
					{
						inst_app_data.setPackageName(process.processName);
					}
				}
				catch (Exception e)
				{
					inst_app_data.setPackageName(process.processName);
				}

				try
				{
					codeSizeSemaphore.acquire();
				}
				catch (InterruptedException e)
				{
					Log.e("InterruptedException", e.toString() + "");
				}

				try
				{
					// The size callback releases the semaphore taken above
					Method getPackageSizeInfo = pm.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);

					getPackageSizeInfo.invoke(pm, inst_app_data.getPackageName(), new IPackageStatsObserver.Stub()
					{
						@Override
						public void onGetStatsCompleted(PackageStats pStats, boolean succeedded) throws RemoteException
						{
							// Code bytes plus data bytes. Above 1048576 bytes the total is shown
							// in whole MB, otherwise in whole KB, both by integer division. For
							// example 5500000 bytes gives "5 MB" and 800000 bytes gives "781 KB".
							codeSize = pStats.codeSize;
							Log.e("codeSize", codeSize + "");
							codeSize = codeSize + pStats.dataSize;

							Log.e("dataSize", pStats.dataSize + "");
							if (codeSize > mbData)
							{
								codeSize = codeSize / mbData;
								Log.e("dataSize+codeSize", codeSize + " MB");
								inst_app_data.setSize(codeSize + " MB");
							}
							else
							{
								codeSize = codeSize / kbData;
								Log.e("dataSize+codeSize", codeSize + " KB");
								inst_app_data.setSize(codeSize + " KB");
							}
							// The next process's query waits for this, as codeSize is shared.
							codeSizeSemaphore.release();
						}
					});
				}
				catch (Exception e)
				{
					// If the reflective lookup or invoke fails, no callback will come, so the size
					// is shown as "0 KB" and the permit is given back here; otherwise the next
					// acquire would block for good.
					Log.e("codeSize", e.toString() + "");
					inst_app_data.setSize("0 KB");
					codeSizeSemaphore.release();
				}

				try
				{
					// The last update time is used when the process name is a package. If it is not,
					// the install time of its package part is tried next, and then the field is
					// left empty.
					long updaeTime = pm.getPackageInfo(process.processName, 0).lastUpdateTime;
					inst_app_data.setUpdateTime(simpleDateFormat.format(updaeTime));
				}
				catch (PackageManager.NameNotFoundException notFound)
				{
					try
					{
						long updaeTime_install = pm.getPackageInfo(inst_app_data.getPackageName(), 0).firstInstallTime;
						inst_app_data.setUpdateTime(simpleDateFormat.format(updaeTime_install));
						Log.e("updaeTime_install", simpleDateFormat.format(updaeTime_install));

					}
					catch (PackageManager.NameNotFoundException e)
					{
						inst_app_data.setUpdateTime("");
					}
				}

				try
				{
					// The label is looked up by the package part. When that package is unknown,
					// the raw process name is shown instead.
					CharSequence c = pm.getApplicationLabel(pm.getApplicationInfo(inst_app_data.getPackageName(), PackageManager.GET_META_DATA));
					Log.e("LABEL", c.toString());
					inst_app_data.setAppName(c.toString());
				}
				catch (Exception e)
				{
					inst_app_data.setAppName(name);
					Log.e("LABEL", e.toString());
				}

				try
				{
					// If no icon is found the field stays unset, and the adapter then shows the
					// default android_icon.
					Drawable icon = pm.getApplicationIcon(inst_app_data.getPackageName());
					inst_app_data.setApp_icon(icon);
				}
				catch (PackageManager.NameNotFoundException e)
				{

				}

				// Leaves out this app and any process already acted on by the kill button.
				if (!name.equals(appPackageName))
				{
					if (!hashMap.containsKey(name))
					{
						Log.d(tag, "!hashMap.containsKey(appPackageName))");
						inst_app_data.setFlag_kill(false);
						loaded_app_list.add(inst_app_data);
					}

				}
			}

			return loaded_app_list;
		}

		@Override
		protected void onPostExecute(ArrayList<Installed_App_Data> result)
		{
			// The select controls are shown only once a load has finished. The toggle is reset to
			// unticked to match the rows, which were all loaded with a false flag.
			cont_select.setVisibility(View.VISIBLE);
			cont_text.setVisibility(View.VISIBLE);
			selectAll = false;
			imgselectAll.setImageResource(R.drawable.tick_off2);

			insatl_app_list = result;
			// The adapter constructor calls check() on the list just assigned, so the ticked count
			// returns to zero.
			app_adapter = new App_List_Adapter(BT_Task_Killer.this, insatl_app_list);

			lstdata.setAdapter(app_adapter);
			pDialog_get_all_running_apps_main.dismiss();
			task_get_all_running_apps_main.cancel(true);
		}
	}

	/**
	 * Loads the running processes. The Boolean argument, stored in freeMemory, decides whether
	 * onPostExecute shows how much memory was released.
	 */
	private class WebserviceCall_get_all_running_apps extends AsyncTask<Boolean, Void, ArrayList<Installed_App_Data>>
	{
		private int all_run_app_size;
		boolean freeMemory;

		@Override
		protected void onPreExecute()
		{
			pDialog_get_all_running = ProgressDialog.show(getDialogContext(), getResources().getString(R.string.Please_wait), getResources().getString(R.string.Retrieving_data), true, true, new DialogInterface.OnCancelListener()
			{
				@Override
				public void onCancel(DialogInterface dialog)
				{

				}
			});
		}

		@SuppressLint("NewApi")
		@Override
		protected ArrayList<Installed_App_Data> doInBackground(Boolean... params)
		{
			// execute must be given exactly one value, or this index throws.
			freeMemory = params[0];
			// The rows are gathered in a list of this load's own, which onPostExecute shows, so the
			// UI thread never sees a half-built list.
			ArrayList<Installed_App_Data> loaded_app_list = new ArrayList<>();
			List<ActivityManager.RunningAppProcessInfo> procInfo = activityManager.getRunningAppProcesses();
			Log.e("procInfo.size()", procInfo.size() + "");
			all_run_app_size = procInfo.size();
			// Same one-at-a-time scheme as the other loader: the callback releases the permit that
			// the next row's acquire waits for.
			final Semaphore codeSizeSemaphore = new Semaphore(1, true);

			for (int i = 0; i < procInfo.size(); i++)
			{
				final Installed_App_Data inst_app_data = new Installed_App_Data();
				ActivityManager.RunningAppProcessInfo process = procInfo.get(i);
				int pid = process.pid;
				String name = process.processName;

				inst_app_data.setPid(pid);
				try
				{
					if (name != null)
					{
						Log.e("name", name + "");
						inst_app_data.setProcessName(process.processName);
					}
					else
					{
						inst_app_data.setProcessName("");
					}
				}
				catch (Exception e)
				{
					inst_app_data.setProcessName("");
				}

				inst_app_data.setProcessName(name);
				try
				{
					String packageName = process.processName.split(":")[0];
					if (packageName != null)
					{
						Log.e("packageName", packageName + "");

						inst_app_data.setPackageName(packageName);
					}
					else
					{
						inst_app_data.setPackageName(process.processName);
					}
				}
				catch (Exception e)
				{
					inst_app_data.setPackageName(process.processName);
				}

				try
				{
					codeSizeSemaphore.acquire();
				}
				catch (InterruptedException e)
				{
					Log.e("InterruptedException", e.toString() + "");
				}

				try
				{
					// The size callback releases the semaphore taken above
					Method getPackageSizeInfo = pm.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);

					getPackageSizeInfo.invoke(pm, inst_app_data.getPackageName(), new IPackageStatsObserver.Stub()
					{
						@Override
						public void onGetStatsCompleted(PackageStats pStats, boolean succeedded) throws RemoteException
						{
							codeSize = pStats.codeSize;
							// Added up over every row whose callback runs during this load. The
							// kill button resets it before a reload; the first load starts from
							// the field's initial zero.
							cacheSize = cacheSize + pStats.cacheSize;
							Log.e("cacheSize", cacheSize + "");
							Log.e("codeSize", codeSize + "");
							codeSize = codeSize + pStats.dataSize;

							Log.e("dataSize", pStats.dataSize + "");
							// Same size rule as the other loader. For example 2097153 bytes is
							// above 1048576, so it shows as "2 MB".
							if (codeSize > mbData)
							{
								codeSize = codeSize / mbData;
								Log.e("dataSize+codeSize", codeSize + " MB");
								inst_app_data.setSize(codeSize + " MB");
							}
							else
							{
								codeSize = codeSize / kbData;
								Log.e("dataSize+codeSize", codeSize + " KB");
								inst_app_data.setSize(codeSize + " KB");
							}
							// The next process's query waits for this, as codeSize is shared.
							codeSizeSemaphore.release();
						}
					});
				}
				catch (Exception e)
				{
					// On failure the permit is released here, so the loop does not block waiting
					// for a callback that never comes.
					Log.e("codeSize", e.toString() + "");
					inst_app_data.setSize("0 KB");
					codeSizeSemaphore.release();
				}

				try
				{
					// The last update time is used when the process name is a package. If it is not,
					// the install time of its package part is tried next, and then the field is
					// left empty.
					long updaeTime = pm.getPackageInfo(process.processName, 0).lastUpdateTime;
					inst_app_data.setUpdateTime(simpleDateFormat.format(updaeTime));
				}
				catch (PackageManager.NameNotFoundException notFound)
				{
					try
					{
						long updaeTime_install = pm.getPackageInfo(inst_app_data.getPackageName(), 0).firstInstallTime;
						inst_app_data.setUpdateTime(simpleDateFormat.format(updaeTime_install));
						Log.e("updaeTime_install", simpleDateFormat.format(updaeTime_install));

					}
					catch (PackageManager.NameNotFoundException e)
					{
						inst_app_data.setUpdateTime("");
					}
				}

				try
				{
					CharSequence c = pm.getApplicationLabel(pm.getApplicationInfo(inst_app_data.getPackageName(), PackageManager.GET_META_DATA));
					Log.e("LABEL", c.toString());
					inst_app_data.setAppName(c.toString());
				}
				catch (Exception e)
				{
					inst_app_data.setAppName(name);
					Log.e("LABEL", e.toString());
				}

				try
				{
					Drawable icon = pm.getApplicationIcon(inst_app_data.getPackageName());
					inst_app_data.setApp_icon(icon);
				}
				catch (PackageManager.NameNotFoundException e)
				{

				}

				// Rows for this app and for names recorded by the kill button are dropped, so a
				// killed process stays hidden even if it has started again.
				if (!name.equals(appPackageName) && !hashMap.containsKey(name))
				{
					Log.d(tag, "!hashMap.containsKey(name))");
					inst_app_data.setFlag_kill(false);
					loaded_app_list.add(inst_app_data);
				}

			}

			return loaded_app_list;
		}

		@Override
		protected void onPostExecute(ArrayList<Installed_App_Data> result)
		{
			DecimalFormat twoDecimalForm = new DecimalFormat("#.##");
			// Difference in kB between the reading taken before the kill and a fresh one. The
			// absolute value keeps it positive even when free RAM fell. For example 1000000 before
			// and 1200000 after gives 200000 kB, which shows as "195.31 MB".
			int releasedRam = Math.abs(freeRamBefore - getFreeRam());

			// releasedRam is in kB. The largest unit whose value is above 1 is chosen, with at most
			// two decimals. For example releasedRam 1024 gives mb = 1.0, which is not above 1, so
			// the KB branch shows "1024 KB". A value of 3072 shows "3 MB".
			double mb = (double) releasedRam / 1024;
			double gb = (double) releasedRam / 1048576;
			double tb = (double) releasedRam / 1073741824;
			String lastValue;
			if (tb > 1)
			{
				lastValue = twoDecimalForm.format(tb).concat(" TB");
			}
			else if (gb > 1)
			{
				lastValue = twoDecimalForm.format(gb).concat(" GB");
			}
			else if (mb > 1)
			{
				lastValue = twoDecimalForm.format(mb).concat(" MB");
			}
			else
			{
				lastValue = twoDecimalForm.format(releasedRam).concat(" KB");
			}
			// Only the reload started by the kill button shows the toast; the first load passes
			// false.
			if (freeMemory)
			{
				Toast toast_mesage = Toast.makeText(getApplicationContext(), lastValue + " " + getString(R.string.released), Toast.LENGTH_SHORT);
				toast_mesage.setGravity(Gravity.CENTER, 0, 0);
				toast_mesage.show();
			}

			cont_select.setVisibility(View.VISIBLE);
			cont_text.setVisibility(View.VISIBLE);
			selectAll = false;
			imgselectAll.setImageResource(R.drawable.tick_off2);

			insatl_app_list = result;
			app_adapter = new App_List_Adapter(BT_Task_Killer.this, insatl_app_list);

			lstdata.setAdapter(app_adapter);
			pDialog_get_all_running.dismiss();
			task_get_all_running_apps.cancel(true);
		}
	}

	/**
	 * Binds each row to the shared Installed_App_Data object for its position. A tap flips that
	 * object's flag, so the kill button sees the choice without any copying.
	 */
	public class App_List_Adapter extends BaseAdapter
	{
		private ArrayList<Installed_App_Data> insatl_app_list_adpt;
		private LayoutInflater layoutInflater;
		private Activity activity;

		public App_List_Adapter(BT_Task_Killer m_B_Task_Killer, ArrayList<Installed_App_Data> insatl_app_list)
		{
			// Recounts from the activity's list, which each caller sets to the same list just
			// before building the adapter.
			check();
			insatl_app_list_adpt = insatl_app_list;
			activity = m_B_Task_Killer;
			layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount()
		{
			return insatl_app_list_adpt.size();
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			final ViewHolder itemHolder;
			// A row view is inflated only the first time it is needed; recycled views reuse the
			// child lookups stored in their tag.
			if (convertView == null)
			{
				itemHolder = new ViewHolder();
				convertView = layoutInflater.inflate(R.layout.item_task_killer1, null);
				itemHolder.llitem_task = (LinearLayout) convertView.findViewById(R.id.llitem_task);
				itemHolder.row_txtAppName = (TextView) convertView.findViewById(R.id.row_txtAppName);
				itemHolder.row_txtAppName.setTypeface(fuente);
				itemHolder.row_imgIcon = (ImageView) convertView.findViewById(R.id.row_imgIcon);
				itemHolder.imgIcon_checkbox = (ImageView) convertView.findViewById(R.id.imgIcon_checkbox);

				convertView.setTag(itemHolder);
			}
			else
			{
				itemHolder = (ViewHolder) convertView.getTag();
			}

			itemHolder.row_txtAppName.setText(insatl_app_list_adpt.get(position).getAppName());

			// The tick image is set on every bind, because a recycled view may still show the
			// previous row's state.
			if (insatl_app_list_adpt.get(position).isFlag_kill())
			{
				itemHolder.imgIcon_checkbox.setImageResource(R.drawable.tick_on2);
			}
			else
			{
				itemHolder.imgIcon_checkbox.setImageResource(R.drawable.tick_off2);
			}

			if (insatl_app_list_adpt.get(position).getApp_icon() != null)
			{
				itemHolder.row_imgIcon.setImageDrawable(insatl_app_list_adpt.get(position).getApp_icon());
			}
			else
			{
				itemHolder.row_imgIcon.setImageResource(R.drawable.android_icon);
			}
			// The listener is replaced on each bind, so the captured position always refers to the
			// row now shown in this view.
			itemHolder.llitem_task.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// The image is changed directly rather than through notifyDataSetChanged, and
					// check() updates the ticked count after each tap.
					boolean flagvalue_check = insatl_app_list_adpt.get(position).isFlag_kill();
					if (flagvalue_check)
					{
						itemHolder.imgIcon_checkbox.setImageResource(R.drawable.tick_off2);
						insatl_app_list_adpt.get(position).setFlag_kill(false);
					}
					else
					{
						insatl_app_list_adpt.get(position).setFlag_kill(true);
						itemHolder.imgIcon_checkbox.setImageResource(R.drawable.tick_on2);
					}
					check();
				}
			});

			return convertView;
		}

		public class ViewHolder
		{
			TextView row_txtAppName, row_txtCodeSize;
			ImageView row_imgIcon, imgIcon_checkbox;
			LinearLayout llitem_task;

		}
	}

	/**
	 * Turns level and scale into a whole percentage by integer division; for example level 45 of
	 * scale 100 gives 45, and 1 of 3 gives 33. It then stores every battery extra in the shared
	 * ConstantData.btInfo_Data.
	 */
	private BroadcastReceiver mBatchargeReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
			currentPercent = (level * 100) / scale;

			ConstantData.btInfo_Data.setHealth(intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0));
			ConstantData.btInfo_Data.setLevel(level);
			ConstantData.btInfo_Data.setPlugged(intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0));
			ConstantData.btInfo_Data.setScale(scale);
			ConstantData.btInfo_Data.setStatus(intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0));
			// Technology is read from the extras bundle as a string; the other values are ints and
			// default to 0 when absent.
			ConstantData.btInfo_Data.setTechnology(intent.getExtras().getString(BatteryManager.EXTRA_TECHNOLOGY));
			ConstantData.btInfo_Data.setTemperature(intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0));
			ConstantData.btInfo_Data.setVoltage(intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0));

		}
	};
	private Handler handler;
	/**
	 * Last battery percentage computed by the receiver.
	 */
	private int currentPercent = 0;
}
