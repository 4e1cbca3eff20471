package com.jalsavel.skyatdawnlw.common.activity;

import android.support.v4.app.as;
import android.support.v4.view.ViewPager;
import android.support.v7.app.b;
import android.support.v7.app.c;

/**
 * The tab listener that binds action bar with View Pager.
 */
class ProTabListener implements c {

    final BaseTabbedLiteSettingsActivity3 activity;
    final ViewPager viewPager;

    ProTabListener(BaseTabbedLiteSettingsActivity3 activity, ViewPager pager) {
        this.activity = activity;
        this.viewPager = pager;
    }

    /**
     * The value of tab.a() becomes the pager's current item, so tab order must follow page order.
     */
    @Override
    public void a(b tab, as ft) {
        viewPager.setCurrentItem(tab.a());
    }

    /**
     * Only the callback above moves the pager. The other two leave it unchanged.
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
