package com.jalsavel.skyatdawnlw.common.activity;

import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;

/**
 * The tab listener that binds action bar with View Pager.
 */
class ProTabListener implements ActionBar.TabListener {

    final BaseTabbedLiteSettingsActivity activity;
    final ViewPager viewPager;

    ProTabListener(BaseTabbedLiteSettingsActivity activity, ViewPager pager) {
        this.activity = activity;
        this.viewPager = pager;
    }

    /**
     * The value of tab.getPosition() becomes the pager's current item, so tab order must follow
     * page order.
     */
    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        viewPager.setCurrentItem(tab.getPosition());
    }

    /**
     * Only the callback above moves the pager. The other two leave it unchanged.
     */
    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
        // Do nothing.
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
        // Do nothing.
    }

}
