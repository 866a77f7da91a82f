/*
 * ArrayAdapter subclass that binds each Item's icon and title into one inflated cell layout; the
 * animate flag is fixed at construction, so one adapter either always animates or never does.
 */
package com.calvetec.saver.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvetec.saverdoctorplus.R;

import java.util.ArrayList;

/**
 * The optimize grid's adapter: each cell shows an item's icon and name. While the apps are being
 * closed (animate true) each cell plays the fade_out animation.
 */
public class CustomGridViewAdapter extends ArrayAdapter<Item>
{
	private Context context;
	private int layoutResourceId;
	private boolean animate;

	public CustomGridViewAdapter(Context context, int layoutResourceId, ArrayList<Item> data, boolean animate)
	{
		super(context, layoutResourceId, data);
		this.context = context;
		this.layoutResourceId = layoutResourceId;
		this.animate = animate;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A recycled cell is reused as is and only rebound; a new one is inflated without
		// attaching, since the grid attaches it itself.
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(layoutResourceId, parent, false);
		}
		Item item = getItem(position);
		((ImageView) convertView.findViewById(R.id.item_image)).setImageDrawable(item.getImage());
		((TextView) convertView.findViewById(R.id.tv)).setText(item.getTitle());
		// The fade starts on every bind, so a cell scrolled back into view fades again.
		if (animate)
		{
			convertView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));
		}
		return convertView;
	}
}
