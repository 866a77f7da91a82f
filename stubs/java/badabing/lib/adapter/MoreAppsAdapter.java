// Stand-in for the maker's helper library (badabing.lib.adapter.MoreAppsAdapter): a list row per
// app with the default icon, the title and the description, styled by the setters.
package badabing.lib.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import badabing.lib.model.MoreAppsModel;

import java.util.ArrayList;

public class MoreAppsAdapter extends BaseAdapter {
	private final Context context;
	private final int defaultIcon;
	private ArrayList<MoreAppsModel> list;
	private int colorTitle = 0xff000000, colorDescription = 0xff000000;
	private float sizeTitle = 18, sizeDesc = 14;
	private Typeface typeface;

	public MoreAppsAdapter(Context context, ArrayList<MoreAppsModel> list, int defaultIcon) {
		this.context = context;
		this.list = list;
		this.defaultIcon = defaultIcon;
	}

	public void setColorTitle(int color) {
		colorTitle = color;
		notifyDataSetChanged();
	}

	public void setColorDescription(int color) {
		colorDescription = color;
		notifyDataSetChanged();
	}

	public void setSizeTitle(float size) {
		sizeTitle = size;
		notifyDataSetChanged();
	}

	public void setSizeDesc(float size) {
		sizeDesc = size;
		notifyDataSetChanged();
	}

	public void setTypeface(Typeface typeface) {
		this.typeface = typeface;
		notifyDataSetChanged();
	}

	public void updateList(ArrayList<MoreAppsModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public MoreAppsModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			ImageView icon = new ImageView(context);
			row.addView(icon, new LinearLayout.LayoutParams(96, 96));
			LinearLayout texts = new LinearLayout(context);
			texts.setOrientation(LinearLayout.VERTICAL);
			texts.addView(new TextView(context));
			texts.addView(new TextView(context));
			row.addView(texts);
		}
		((ImageView) row.getChildAt(0)).setImageResource(defaultIcon);
		LinearLayout texts = (LinearLayout) row.getChildAt(1);
		TextView title = (TextView) texts.getChildAt(0);
		TextView description = (TextView) texts.getChildAt(1);
		MoreAppsModel app = list.get(position);
		title.setText(app.getTitle());
		title.setTextColor(colorTitle);
		title.setTextSize(sizeTitle);
		title.setTypeface(typeface);
		description.setText(app.getDescription());
		description.setTextColor(colorDescription);
		description.setTextSize(sizeDesc);
		description.setTypeface(typeface);
		return row;
	}
}
