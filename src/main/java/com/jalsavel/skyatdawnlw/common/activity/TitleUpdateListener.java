/*
 * Each time the back stack changes, rebuilds a list of screen titles, one per entry from bottom to
 * top, and passes it to activity.setTabTitles.
 */
package com.jalsavel.skyatdawnlw.common.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentManager.BackStackEntry;
import android.support.v4.app.FragmentManager.OnBackStackChangedListener;

import java.util.ArrayList;

/**
 * Listener when the fragment manager is updated.
 */
class TitleUpdateListener implements OnBackStackChangedListener {

    final BaseTabbedLiteSettingsActivity activity;
    final FragmentManager fragmentManager;

    TitleUpdateListener(BaseTabbedLiteSettingsActivity activity, FragmentManager fragmentManager) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void onBackStackChanged() {
        ArrayList tabTitles = new ArrayList();
        int backStackCount = fragmentManager.getBackStackEntryCount();
        for (int i=0; i<backStackCount; i++) {
            BackStackEntry backStackEntry = fragmentManager.getBackStackEntryAt(i);
            int fragmentId = backStackEntry.getId();
            // The entry's ID is used to find the fragment, which is cast to
            // BasePreferenceFragment, so every entry on this stack must resolve to one.
            BasePreferenceFragment frag = (BasePreferenceFragment)
                    fragmentManager.findFragmentById(fragmentId);
            CharSequence title = frag.getScreenTitle();
            // Null titles become empty strings, so the list always has one element per entry; an
            // empty back stack yields an empty list.
            tabTitles.add(title == null ? "" : title.toString());
        }
        activity.setTabTitles(tabTitles);
    }
}
