/*
 * Turns a fragment id from FRAGMENT_IDS into a new FragmentClosed or FragmentOpen instance and
 * passes it, together with the activity, to updateMainActivity, which reaches the activity's
 * support fragment manager.
 */
package com.calvetec.saver.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.calvetec.saver.fragments.FragmentClosed;
import com.calvetec.saver.fragments.FragmentOpen;
import com.seltatix.constants.FRAGMENT_IDS;

public class UpdateUI {
    static String tag = "UpdateUI";

    /**
     * Only FRAGMENT_IDS.CLOSED and OPEN build a fragment; any other id does nothing.
     */
    public static void setUpFragment(FragmentActivity mainActivity, int FRAGMENT_ID) {

        switch (FRAGMENT_ID) {
            case FRAGMENT_IDS.CLOSED:
                // A new fragment is built on every call, so no instance is reused between calls.
                updateMainActivity(mainActivity, new FragmentClosed());
                break;
            case FRAGMENT_IDS.OPEN:
                updateMainActivity(mainActivity, new FragmentOpen());
                break;

        }


    }

    public static void updateMainActivity(FragmentActivity mainActivity, Fragment fragment) {
        mainActivity.getSupportFragmentManager();
    }

}
