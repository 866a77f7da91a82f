/*
 * Carries one process's pid, process and package names, display name, icon and the flag_kill
 * boolean, each set and read through its own accessor; it holds no logic.
 */
package com.calvetec.saver.data;

import android.graphics.drawable.Drawable;

/**
 * One running process as the task killer lists it.
 */
public class Installed_App_Data
{
	/**
	 * pid defaults to 0, flag_kill to false, and the strings and icon to null until their setters
	 * run.
	 */
	private int pid;
	private String processName, packageName, size, updateTime, appName;
	private Drawable app_icon;
	/**
	 * flag_kill is only stored here; isFlag_kill is its one reader in this class.
	 */
	private boolean flag_kill;

	public int getPid()
	{
		return pid;
	}

	public void setPid(int pid)
	{
		this.pid = pid;
	}

	public String getProcessName()
	{
		return processName;
	}

	public void setProcessName(String processName)
	{
		this.processName = processName;
	}

	public String getPackageName()
	{
		return packageName;
	}

	public void setPackageName(String packageName)
	{
		this.packageName = packageName;
	}

	public void setSize(String size)
	{
		this.size = size;
	}

	public void setUpdateTime(String updateTime)
	{
		this.updateTime = updateTime;
	}

	public String getAppName()
	{
		return appName;
	}

	public void setAppName(String appName)
	{
		this.appName = appName;
	}

	public Drawable getApp_icon()
	{
		return app_icon;
	}

	public void setApp_icon(Drawable app_icon)
	{
		this.app_icon = app_icon;
	}

	public boolean isFlag_kill()
	{
		return flag_kill;
	}

	public void setFlag_kill(boolean flag_kill)
	{
		this.flag_kill = flag_kill;
	}
}
