package com.calvetec.saver.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.calvetec.saver.fragments.FragmentClosed;
import com.calvetec.saver.fragments.FragmentOpen;

public class UpdateUI {
    static String tag = "UpdateUI";

    /**
     * Only ids 0 and 1 build a fragment; any other id does nothing.
     */
    public static void setUpFragment(FragmentActivity mainActivity, int FRAGMENT_ID) {

        switch (FRAGMENT_ID) {
            case 0:
                android.support.v4.app.Fragment fragmentClosed = new FragmentClosed();
                updateMainActivity(mainActivity, fragmentClosed);
                break;
            case 1:
                android.support.v4.app.Fragment fragmentOpen = new FragmentOpen();
                updateMainActivity(mainActivity, fragmentOpen);
                break;

        }


    }

    /**
     * The fragment manager is fetched but the given fragment is not added or replaced.
     */
    public static void updateMainActivity(FragmentActivity mainActivity, android.support.v4.app.Fragment fragment) {
        mainActivity.getSupportFragmentManager();
    }

}
