package com.jalsavel.skyatdawnlw.common.activity;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v7.app.ActionBar;

/**
 * The View Pager page change listener that updates the action bar.
 */
class ProActionBarPageListener implements OnPageChangeListener {

    final BaseTabbedLiteSettingsActivity activity;
    final ActionBar actionBar;

    ProActionBarPageListener(BaseTabbedLiteSettingsActivity activity, ActionBar actionBar) {
        this.activity = activity;
        this.actionBar = actionBar;
    }

    /**
     * The page position goes unchanged to actionBar.setSelectedNavigationItem, so page indices and
     * action bar indices must stay aligned.
     */
    @Override
    public void onPageSelected(int position) {
        actionBar.setSelectedNavigationItem(position);
    }

    /**
     * Scroll progress and state changes need no action bar update.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Do nothing.
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Do nothing.
    }

}
