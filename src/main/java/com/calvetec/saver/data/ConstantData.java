package com.calvetec.saver.data;

import android.content.Context;
import android.content.Intent;

import com.calnevio.saver.BatteryService;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Static state the screens share: the last battery reading, the lookup tables for its codes and
 * the device table's figures for this phone.
 */
public class ConstantData
{
	/**
	 * A single reading shared by all screens. Whichever receiver last wrote it wins.
	 */
	public static BatteryInfo_Data btInfo_Data = new BatteryInfo_Data();

	public static Hashtable<String, String> bat_health_hashTable = new Hashtable<String, String>();
	public static Hashtable<String, String> bat_status_hashTable = new Hashtable<String, String>();
	public static Hashtable<String, String> bat_plugged_hashTable = new Hashtable<String, String>();

	/**
	 * These stay null until set. The tests reset them to null around each run, because static
	 * values carry over between tests.
	 */
	public static String batterymAH, standbytime, talktime, internet, music, video;
	public static String[] display_data;
	public static ArrayList<Manufacture> manufacturerList = new ArrayList<Manufacture>();

	public static int devicesize_flag, screenwidth, screenheight, infocounter;

	/**
	 * BatteryService returns no binder, so starting it is what joins it.
	 */
	public static void connectToBatteryService(Context context)
	{
		context.startService(new Intent(context, BatteryService.class));
	}
}
