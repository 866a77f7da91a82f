package com.calvetec.saver.fragments;

import android.support.v4.app.Fragment;

/**
 * The fragment UpdateUI builds for the closed state (FRAGMENT_IDS.CLOSED).
 */
public class FragmentClosed extends Fragment
{
}
