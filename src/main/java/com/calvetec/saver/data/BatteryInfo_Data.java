/*
 * Holds one battery reading as the broadcast extras give it, through a getter and setter per
 * field; it computes nothing, so the percent and any unit conversion are left to its readers.
 */
package com.calvetec.saver.data;

/**
 * The last battery reading, as the ACTION_BATTERY_CHANGED extras give it.
 */
public class BatteryInfo_Data
{
	/**
	 * Every int defaults to 0 and technology to null until set; temperature is in tenths of a
	 * degree Celsius and voltage in millivolts, as the BatteryManager extras give them.
	 */
	private int health, level, plugged, scale, status, temperature, voltage;
	private String technology;

	public int getHealth()
	{
		return health;
	}

	public void setHealth(int health)
	{
		this.health = health;
	}

	public int getLevel()
	{
		return level;
	}

	public void setLevel(int level)
	{
		this.level = level;
	}

	public int getPlugged()
	{
		return plugged;
	}

	public void setPlugged(int plugged)
	{
		this.plugged = plugged;
	}

	public int getScale()
	{
		return scale;
	}

	public void setScale(int scale)
	{
		this.scale = scale;
	}

	public int getStatus()
	{
		return status;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	public String getTechnology()
	{
		return technology;
	}

	public void setTechnology(String technology)
	{
		this.technology = technology;
	}

	public int getTemperature()
	{
		return temperature;
	}

	public void setTemperature(int temperature)
	{
		this.temperature = temperature;
	}

	public int getVoltage()
	{
		return voltage;
	}

	public void setVoltage(int voltage)
	{
		this.voltage = voltage;
	}
}
