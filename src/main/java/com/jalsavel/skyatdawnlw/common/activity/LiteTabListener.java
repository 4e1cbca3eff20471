package com.jalsavel.skyatdawnlw.common.activity;

import android.support.v4.app.as;
import android.support.v4.view.ViewPager;
import android.support.v7.app.b;
import android.support.v7.app.c;

/**
 * The tab listener that binds action bar with View Pager.
 */
class LiteTabListener implements c {

    final BaseTabbedLiteSettingsActivity activity;
    final ViewPager viewPager;

    LiteTabListener(BaseTabbedLiteSettingsActivity activity, ViewPager pager) {
        this.activity = activity;
        this.viewPager = pager;
    }

    /**
     * The value of tab.a() is used directly as the page index, so tab order must match pager page
     * order.
     */
    @Override
    public void a(b tab, as ft) {
        viewPager.setCurrentItem(tab.a());
    }

    /**
     * Only the callback above moves the pager. The other two leave it as it is.
     */
    @Override
    public void b(b tab, as ft) {
        // Do nothing.
    }

    @Override
    public void c(b tab, as ft) {
        // Do nothing.
    }

}
