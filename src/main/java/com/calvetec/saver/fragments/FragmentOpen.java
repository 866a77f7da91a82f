package com.calvetec.saver.fragments;

import android.support.v4.app.Fragment;

/**
 * The fragment UpdateUI builds for the open state (FRAGMENT_IDS.OPEN).
 */
public class FragmentOpen extends Fragment
{
}
