package com.jalsavel.skyatdawnlw.common.activity;

import android.support.v4.app.ab;
import android.support.v4.app.ac;
import android.support.v4.app.ad;

import java.util.ArrayList;

/**
 * Listener when the fragment manager is updated.
 */
class TitleUpdateListener implements ad {

    final BaseTabbedLiteSettingsActivity3 activity;
    final ab fragmentManager;

    TitleUpdateListener(BaseTabbedLiteSettingsActivity3 activity, ab fragmentManager) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
    }

    /**
     * The whole title list is rebuilt on every call, with one entry per back stack entry, in stack
     * order.
     */
    @Override
    public void a() {
        ArrayList tabTitles = new ArrayList();
        int backStackCount = fragmentManager.d();
        for (int i=0; i<backStackCount; i++) {
            ac backStackEntry = fragmentManager.a(i);
            int fragmentId = backStackEntry.d();
            // Every fragment on the back stack must be a BasePreferenceFragment, or this cast
            // throws.
            BasePreferenceFragment frag = (BasePreferenceFragment)
                    fragmentManager.a(fragmentId);
            CharSequence title = frag.getScreenTitle();
            // A missing title becomes an empty string, so list positions stay aligned with the
            // stack.
            tabTitles.add(title == null ? "" : title.toString());
        }
        activity.setTabTitles(tabTitles);
    }
}
