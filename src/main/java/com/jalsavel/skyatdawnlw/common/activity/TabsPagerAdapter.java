package com.jalsavel.skyatdawnlw.common.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.ab;
import android.support.v4.app.an;

import com.jalsavel.common.R;

/**
 * Fragment pager adapter of this activity.
 */
class TabsPagerAdapter extends an {

    final BaseTabbedLiteSettingsActivity activity;

    // Tab titles.
    private final int[] tabTitleResIds = {R.string.tab_get_pro, R.string.tab_free_settings};

    public TabsPagerAdapter(BaseTabbedLiteSettingsActivity activity, ab fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment a(int index) {
        Fragment fragment = null;
        // Index 0 is the default page and 1 the first settings fragment. Any other index returns
        // null.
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
    public int b() {
        // The page count is the title array length, so a new title needs a matching case above.
        return tabTitleResIds.length;
    }

    public int[] getTabTitleResIds() {
        return tabTitleResIds;
    }

}
