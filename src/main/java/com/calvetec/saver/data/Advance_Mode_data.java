package com.calvetec.saver.data;

/**
 * What the advanced customized mode applies, kept as JSON in the "advance_mode_data" preference.
 */
public class Advance_Mode_data
{
	/**
	 * Gson uses these field names as the JSON keys. Renaming one makes a saved choice read back as
	 * false.
	 */
	private boolean wifi_off, bluetooth_off, mute;

	public boolean isWifi_off()
	{
		return wifi_off;
	}

	public void setWifi_off(boolean wifi_off)
	{
		this.wifi_off = wifi_off;
	}

	public boolean isBluetooth_off()
	{
		return bluetooth_off;
	}

	public void setBluetooth_off(boolean bluetooth_off)
	{
		this.bluetooth_off = bluetooth_off;
	}

	public boolean isMute()
	{
		return mute;
	}

	public void setMute(boolean mute)
	{
		this.mute = mute;
	}
}
