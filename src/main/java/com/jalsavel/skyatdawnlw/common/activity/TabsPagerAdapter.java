/*
 * Two-page fragment adapter: index 0 comes from activity.createDefaultPage and index 1 from
 * createFirstFragment. The page count is the length of tabTitleResIds, so adding a title without a
 * matching getItem case would make the pager ask for a page that returns null.
 */
package com.jalsavel.skyatdawnlw.common.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalsavel.common.R;

/**
 * Fragment pager adapter of this activity.
 */
class TabsPagerAdapter extends FragmentPagerAdapter {

    final BaseTabbedLiteSettingsActivity activity;

    // Tab titles.
    private final int[] tabTitleResIds = {R.string.tab_get_pro, R.string.tab_free_settings};

    public TabsPagerAdapter(BaseTabbedLiteSettingsActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int index) {
        Fragment fragment = null;
        // Indices other than 0 and 1 return null; getCount limits the pager to these two.
        switch (index) {
            case 0:
                fragment = activity.createDefaultPage();
                break;
            case 1:
                fragment = activity.createFirstFragment();
                break;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return tabTitleResIds.length;
    }

    /**
     * Returns the held array itself, so changing an element changes this adapter's titles.
     */
    public int[] getTabTitleResIds() {
        return tabTitleResIds;
    }

}
