/*
 * Monitors the battery while the service runs, keeping an ongoing status notification, a plug-in
 * alert and a rolling 24-hour history. A receiver registered in onCreate handles each
 * ACTION_BATTERY_CHANGED broadcast. It stores the latest percent and temperature in currentPercent
 * and Dtemperature, runs a plug state machine held in the static plug_flag and back_flag, and
 * posts or cancels the notification. A Timer thread calls tarea every 20 minutes, and tarea
 * prepends those two fields to space-separated history strings in default SharedPreferences, which
 * Miografica charts. onDestroy undoes the receiver, notification and timer, and onTaskRemoved
 * schedules a restart one second after the task is removed.
 */
package com.calnevio.saver;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.BatteryManager;
import android.os.IBinder;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.calvetec.saverdoctorplus.R;

import java.util.Timer;
import java.util.TimerTask;

/*
 * This service is the main battery monitor. It listens for battery changes,
 * keeps the status notification up to date and periodically records the
 * battery level and temperature history.
 */

public class BatteryService extends Service {
    /**
     * Notification id shared by notify in the receiver and every cancel, so each new status
     * notification replaces the previous one.
     */
    private int APP_ID = 10000;
    /**
     * Last computed level as 0 to 100. The receiver writes it on the main thread, while tarea
     * reads it on the timer thread and getPercent also reads it. It is 0 until the first broadcast
     * arrives.
     */
    private int currentPercent = 0;
    private int counter = 0;
    public static boolean isRunning = false;
    private NotificationManager mManager;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private boolean startbooleanflag;
    /**
     * Static state for the receiver's plug state machine; it outlives service restarts within one
     * process and starts false in a new process.
     */
    public static boolean plug_flag=false;
    /**
     * Set when a not-charging broadcast is seen, and cleared once MainActivity has been launched
     * on charging or by onTaskRemoved.
     */
    public static boolean back_flag=false;
	private int modeprefdata;
	private boolean flag_sound;
	private boolean modebooleanflag;
	private String modeprefstr;
	private String modebooleanflagstr;
	private MediaPlayer mMediaPlayer_click;
	/**
	 * Temperature in degrees Celsius from the last broadcast, as text such as "31.5"; the initial
	 * "0" is what tarea records if it runs before any broadcast.
	 */
	private String Dtemperature="0";
	private Timer timer;

	
	
    /**
     * getPercent returns the cached currentPercent rather than querying the battery, and
     * stopNotification cancels the APP_ID notification.
     */
    private final IBattery.Stub binder = new IBattery.Stub() {

        @Override
        public int getPercent() {
            return BatteryService.this.getPercentBatt();
        }
        @Override
        public void stopNotification(){
        	removeServiceNotification();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // preferences and editor must be set before the receiver and timer start, because both use
        // them from their first call.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
		editor = preferences.edit();
		modeprefdata=preferences.getInt("mode", 1);
    	modebooleanflag=preferences.getBoolean("modeflag", false);
        startbooleanflag=preferences.getBoolean("startflag", false);
        Log.d("BATTERY_STAT", "battery service onCreate");
        // ACTION_BATTERY_CHANGED is sticky, so registering the receiver below delivers the current
        // battery state to it without waiting for a change.
        isRunning = true;
        //Initialize notification manager
        mManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        //Register receiver to get data about the battery
        registerReceiver(mBat_service_Receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
Log.d("ejecutado", "ejecutado");
// tarea() runs on the timer's background thread, not the main thread. onDestroy cancels the
// timer, so a restarted service records alone.
timer = new Timer();
// With a delay of 0 the first record is taken at once, possibly before the sticky broadcast
// reaches the receiver, so the oldest entry can be 0 and "0".
TimerTask historyTask = new TimerTask () {
     @Override
     public void run () {
    	 tarea();
     }
};

// Record history every 20 minutes (72 records cover 24 hours)
timer.schedule (historyTask, 0, 1200000L);
    }
 
/**
 * Keeps the newest 72 samples in two space-separated strings, newest first, with cantRecords as
 * the count. Trace: the first call stores "85" with count 1, and the next stores "84 85" with
 * count 2. Once the count is 72, the last token is cut before prepending, so the length stays 72.
 * Each put is committed on its own, synchronously.
 */
private void tarea(){
	// With no records yet the strings are written without a separator, so later prepends never
	// leave a trailing space.
	if(preferences.getInt("cantRecords", 0)==0){
		editor.putInt("cantRecords", 1);editor.commit();
		editor.putString("nivelHistoricoBat", String.valueOf(currentPercent));editor.commit();
		editor.putString("nivelHistoricoTemp", Dtemperature);editor.commit();
	}else{
		int cantidad=preferences.getInt("cantRecords", 0);
		String tmp=preferences.getString("nivelHistoricoBat", "");
		String tmp2=preferences.getString("nivelHistoricoTemp", "");
		// At the cap the count stays 72 and cutting at the last space drops the oldest sample, for
		// example "83 84 85" becomes "83 84".
		if(cantidad==72){
			tmp=tmp.substring(0, tmp.lastIndexOf(" "));
			tmp2=tmp2.substring(0, tmp2.lastIndexOf(" "));
		}else{
			cantidad++;
			editor.putInt("cantRecords", cantidad);editor.commit();
		}
		// Prepending puts the newest sample at index 0, which Miografica plots at 0 hours ago.
		tmp=currentPercent+" "+tmp;
		tmp2=Dtemperature+" "+tmp2;
		editor.putString("nivelHistoricoBat", tmp);editor.commit();
		editor.putString("nivelHistoricoTemp", tmp2);editor.commit();
	Log.d("added", String.valueOf(currentPercent));
	Log.d("added", String.valueOf(Dtemperature));
	}
	Log.d("cantidad", String.valueOf(preferences.getInt("cantRecords", 0)));
	Log.d("histor b", preferences.getString("nivelHistoricoBat", ""));
	Log.d("histor t", preferences.getString("nivelHistoricoTemp", ""));
}

    /**
     * Unregisters the receiver, cancels the notification and stops the timer, so this instance
     * posts no further notifications or history records.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mBat_service_Receiver != null){
            unregisterReceiver(mBat_service_Receiver);
        }
        isRunning = false;
        removeServiceNotification();
        timer.cancel();
    }
   
    /**
     * Runs when the user removes the app's task. back_flag is cleared so no MainActivity launch is
     * pending, and a one-shot PendingIntent starts this service again 1000 ms later.
     * ELAPSED_REALTIME does not wake the device, so the restart waits until it is awake.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
    	Log.d("eliminado", "eliminado");
    	back_flag=false;
    	Intent restartService = new Intent(getApplicationContext(),getClass());
	    restartService.setPackage(getPackageName());
	    PendingIntent restartServicePI = PendingIntent.getService(getApplicationContext(), 1,restartService, PendingIntent.FLAG_ONE_SHOT);
	    AlarmManager alarmService = (AlarmManager)getApplicationContext().getSystemService(Context.ALARM_SERVICE);
	    alarmService.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000, restartServicePI); 
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
		editor = preferences.edit();
		modeprefdata=preferences.getInt("mode", 1);
    	modebooleanflag=preferences.getBoolean("modeflag", false);
        Log.d("BATTERY_STAT", "battery service onCreate");  
    }

    private int getPercentBatt(){
        return currentPercent;
    }

    
    /**
     * Runs on the main thread for each battery broadcast; its three boolean fields are reloaded
     * from preferences on every call.
     */
    private BroadcastReceiver mBat_service_Receiver = new BroadcastReceiver() {
        private boolean connecting_plug;
        private boolean start_App_on_Chargingflag;
		private boolean battery_Status_Notificationflag;
        @Override
        public void onReceive(Context context, Intent intent) {
            int level = intent.getIntExtra("level", 0);
            int scale = intent.getIntExtra("scale", 0);
            int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            // EXTRA_TEMPERATURE is in tenths of a degree Celsius: 315 becomes 31.5 and is stored
            // as "31.5".
            float fltTemperature = (float)temperature / 10;
            Dtemperature=String.valueOf(fltTemperature);
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
            intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);

            // Settings are read on every broadcast, so a change takes effect at the next battery
            // event.
            flag_sound = preferences.getBoolean("sound", true);
            startbooleanflag=preferences.getBoolean("startflag", false);
            start_App_on_Chargingflag=preferences.getBoolean("Start_App_on_Charging", true);
            connecting_plug=preferences.getBoolean("connecting_plug", false);
            battery_Status_Notificationflag=preferences.getBoolean("Battery_Status_Notification", true);
            // Plug handling runs only while Start_App_on_Charging is on, and only once startflag
            // is true.
            if(start_App_on_Chargingflag){
            	if(startbooleanflag){
                // Trace from both flags false. An unplugged broadcast sets both true. Plugging in
                // reaches this branch, which clears plug_flag and beeps unless connecting_plug is
                // set. The next charging broadcast finds back_flag true, so it beeps, opens
                // MainActivity and clears back_flag. Later charging broadcasts do nothing.
                if(plug_flag){
                	if(status==BatteryManager.BATTERY_STATUS_CHARGING||status==BatteryManager.BATTERY_STATUS_FULL){
                	Log.e("call if plug_flag", String.valueOf(plug_flag));
                	plug_flag=false;
                	if(!connecting_plug)
                		beep__sound(context);
                }else{
                	Log.e("call else plug_flag", String.valueOf(plug_flag));
                	plug_flag=true;
					}
                }else{
                	if(status!=BatteryManager.BATTERY_STATUS_CHARGING&&status!=BatteryManager.BATTERY_STATUS_FULL){
                	Log.e("else plug_flag", String.valueOf(plug_flag));
                	plug_flag=true;
                	back_flag=true;
                	
                }else{
                	Log.e("if plug_flag", String.valueOf(plug_flag));
                	if(back_flag){
                		beep__sound(context);
                	Intent plug_contentIntent = new Intent(context,MainActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a non-activity
                    // context such as this receiver.
                    plug_contentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		            context.startActivity(plug_contentIntent);
		            back_flag=false;
                		}
                	plug_flag=false;
                	}
                }
              }else{
                	// The first broadcast with startflag false only stores it as true; plug
                	// handling starts from the next broadcast.
                	editor.putBoolean("startflag", true);
                	editor.commit();
                }
            }
            // Modes 1, 2 and 3 pick a named mode string; any other value, including the default 0
            // used here, shows none_mode without the ": On" suffix.
            modeprefdata=preferences.getInt("mode", 0);
        	modebooleanflag=preferences.getBoolean("modeflag", false);
        	if(modebooleanflag)
        		modebooleanflagstr=": On";
        	else
        		modebooleanflagstr="";
    		if(modeprefdata==1){
    			modeprefstr=context.getResources().getString(R.string.Super_Power_Saving_Mode);
    		}else if(modeprefdata==2){
    			modeprefstr=context.getResources().getString(R.string.Sleep_Mode);
    		}else if(modeprefdata==3){
    			modeprefstr=context.getResources().getString(R.string.Advanced_Customized_Mode);
    		}else{
    			modeprefstr=context.getResources().getString(R.string.none_mode);
    			modebooleanflagstr="";
    		}
            // Integer percent: level 45 with scale 60 gives 4500 / 60 = 75, which the icon, title
            // and tarea all use.
            currentPercent=(level*100)/scale;
            // The ongoing notification cannot be swiped away, and reusing APP_ID makes each
            // broadcast replace its content. Tapping it opens MainActivity, and
            // FLAG_UPDATE_CURRENT updates the one PendingIntent instead of creating new ones.
            if(battery_Status_Notificationflag){
            
            Intent myIntent = new Intent(context, MainActivity.class);
    	    myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    	    NotificationCompat.Builder mBuilder =
    		        new NotificationCompat.Builder(context)
    		        .setSmallIcon(getResourceImage(context, currentPercent)) .setContentIntent(pendingIntent)
    		        .setContentTitle(context.getResources().getString(R.string.battery_status)+" "+String.valueOf(currentPercent)+"%")
    		        .setContentText(" "+modeprefstr+modebooleanflagstr)
    		        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.app_icon))
    		        .setDefaults(32)
    		        .setOngoing(true);
    	    //Add notification and send the notification
    	    mManager.notify(APP_ID, mBuilder.getNotification());
            }else{
            mManager.cancel(APP_ID);}
        }
    };
    
    //Remove the notification from the notification bar
    public void removeServiceNotification() {
    	mManager.cancel(APP_ID);
    }
    
    //Custom icon in the notification bar
    public static int getResourceImage(Context context, int percent) {
        try	{
            return context.getResources().getIdentifier( "b_" +percent, "drawable", context.getPackageName() );
        }
        catch (Exception e) {
            return R.drawable.app_icon;
        }
    }
    
    /**
     * Plays the bundled sound only while the sound preference is on, reading that preference fresh
     * on each call.
     */
    private void beep__sound(Context context) {
		flag_sound=preferences.getBoolean("sound", true);
    	if(flag_sound){
    		Log.e("sound", "sound");
    		// A player still sounding from an earlier beep is released before the new one is
    		// made. MediaPlayer.create returns a prepared player, or null when it cannot. The
    		// completion listener releases it and clears the field.
    		if(mMediaPlayer_click != null)
    			mMediaPlayer_click.release();
    		mMediaPlayer_click = MediaPlayer.create(context,R.raw.sound);
    		if(mMediaPlayer_click == null)
    			return;
    		mMediaPlayer_click.setAudioStreamType(AudioManager.STREAM_MUSIC);
    		mMediaPlayer_click.start();
    		mMediaPlayer_click.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
    			@Override
    			public void onCompletion(MediaPlayer mp) {
    				try {
    					if(mMediaPlayer_click != null) {
    						mMediaPlayer_click.release();
    						mMediaPlayer_click = null; 
    					}
    		
    				} catch (Exception e){
    		
    				}
    			}
    		});
    	}
    	}
   
}
