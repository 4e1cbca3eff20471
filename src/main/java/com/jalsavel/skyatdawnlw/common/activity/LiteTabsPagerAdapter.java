/*
 * Adapts two views that already exist in the activity layout: position 0 maps to lite_tab_1 and
 * position 1 to lite_tab_2. They are found by ID rather than created.
 */
package com.jalsavel.skyatdawnlw.common.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.jalsavel.common.R;

/**
 * Pager adapter for page-sliding tabs.
 */
class LiteTabsPagerAdapter extends PagerAdapter {

    final BaseTabbedLiteSettingsActivity activity;

    LiteTabsPagerAdapter(BaseTabbedLiteSettingsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Any other position leaves the ID at 0; getCount of 2 keeps the pager to positions 0 and
        // 1.
        int rootViewId = 0;
        switch (position) {
            case 0:
                rootViewId = R.id.lite_tab_1;
                break;
            case 1:
                rootViewId = R.id.lite_tab_2;
                break;
        }
        return activity.findViewById(rootViewId);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so a reference comparison is
        // enough.
        return view == object;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
