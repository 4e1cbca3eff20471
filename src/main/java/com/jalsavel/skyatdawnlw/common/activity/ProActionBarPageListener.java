package com.jalsavel.skyatdawnlw.common.activity;

import android.support.v4.view.dl;
import android.support.v7.app.ActionBar;

/**
 * The View Pager page change listener that updates the action bar.
 */
class ProActionBarPageListener implements dl {

    final BaseTabbedLiteSettingsActivity3 activity;
    final ActionBar actionBar;

    ProActionBarPageListener(BaseTabbedLiteSettingsActivity3 activity, ActionBar actionBar) {
        this.activity = activity;
        this.actionBar = actionBar;
    }

    /**
     * The page position goes unchanged to actionBar.a, so page indices and action bar indices must
     * stay aligned.
     */
    @Override
    public void a(int position) {
        actionBar.a(position);
    }

    /**
     * Scroll progress and state changes need no action bar update.
     */
    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {
        // Do nothing.
    }

    @Override
    public void b(int state) {
        // Do nothing.
    }

}
