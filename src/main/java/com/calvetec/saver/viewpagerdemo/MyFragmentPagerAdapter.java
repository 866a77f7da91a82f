/*
 * Gives a ViewPager two MyFragment pages. Each call to getItem builds a new one with the stored
 * activity and a "current_page" argument, which the fragment uses to choose its layout.
 */
package com.calvetec.saver.viewpagerdemo;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.calnevio.saver.BT_Details;
import com.calnevio.saver.MainActivity;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
	final int PAGE_COUNT = 2;
	Activity mainActivity;

	public MyFragmentPagerAdapter(FragmentManager fm,BT_Details bt_details) {
		super(fm);
		mainActivity=bt_details;
	}
	
	public MyFragmentPagerAdapter(FragmentManager fm,MainActivity main_Activity) {
		super(fm);
		mainActivity=main_Activity;
	}

	@Override
	public Fragment getItem(int position) {
		MyFragment myFragment = new MyFragment(mainActivity);
		Bundle data = new Bundle();
		// Pager positions start at 0 and pages start at 1, so position 1 becomes page 2.
		data.putInt("current_page", position + 1);
		myFragment.setArguments(data);
		return myFragment;
	}

	@Override
	public int getCount() {
		return PAGE_COUNT;
	}
}
