package com.calvetec.saver.data;

import android.graphics.drawable.Drawable;

/**
 * One cell of the optimize grid: an app's icon and name.
 */
public class Item
{
	private Drawable image;
	private String title;

	/**
	 * The adapter passes both values straight to the cell's views.
	 */
	public Item(Drawable image, String title)
	{
		this.image = image;
		this.title = title;
	}

	public Drawable getImage()
	{
		return image;
	}

	public String getTitle()
	{
		return title;
	}
}
