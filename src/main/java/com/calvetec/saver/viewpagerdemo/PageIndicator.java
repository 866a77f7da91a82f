package com.calvetec.saver.viewpagerdemo;

import android.support.v4.view.ViewPager;

/**
 * An indicator that follows a ViewPager and forwards its page change events to a listener.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

        /**
         * Bind the indicator to a ViewPager.
         */
        void setViewPager(ViewPager view);

        /**
         * Bind the indicator to a ViewPager.
         */
        void setViewPager(ViewPager view, int initialPosition);

        /**
         * Set the current page of both the ViewPager and indicator.
         */
    void setCurrentItem(int item);

    /**
     * Set a page change listener which will receive forwarded events.
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /**
     * Notify the indicator that the fragment list has changed.
     */
    void notifyDataSetChanged();
}
