package com.calvetec.saver.data;

/**
 * Battery figures saved as JSON in the "battery_details" preference: capacity in mAh and the
 * full-charge hours of each use.
 */
public class Battery_Details
{
	/**
	 * Gson fills these by field name from the saved JSON. All are strings, such as "3000", and a
	 * missing key leaves its field null.
	 */
	private String batterymAH, standbytime, talktime, internet, music, video;

	public String getBatterymAH()
	{
		return batterymAH;
	}

	public String getStandbytime()
	{
		return standbytime;
	}

	public String getTalktime()
	{
		return talktime;
	}

	public String getInternet()
	{
		return internet;
	}

	public String getMusic()
	{
		return music;
	}

	public String getVideo()
	{
		return video;
	}
}
