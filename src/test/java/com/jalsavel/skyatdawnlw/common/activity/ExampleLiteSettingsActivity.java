/*
 * Supplies BaseLiteSettingsActivity with the two things it asks a subclass for: the library's
 * lite_settings layout, and a feedback text source wrapping this activity's preferences.
 */
package com.jalsavel.skyatdawnlw.common.activity;

import com.jalsavel.common.R;
import com.jalsavel.skyatdawnlw.common.FeedbackTextSource;
import com.jalsavel.sunset.SunsetSettingsPrefs;

/**
 * Example of the library surface: the smallest concrete BaseLiteSettingsActivity, showing the
 * library's lite_settings layout of action and promo buttons.
 */
public class ExampleLiteSettingsActivity extends BaseLiteSettingsActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.lite_settings;
    }

    @Override
    protected FeedbackTextSource getFeedbackSource() {
        return new SunsetSettingsPrefs(getPrefs());
    }
}
