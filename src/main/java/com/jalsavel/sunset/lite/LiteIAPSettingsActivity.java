/*
 * Sets up the lite settings screen for the in-app-purchase build. It adds three preference
 * toggles, points shortcuts at LiteWelcomeActivity, turns off the go-pro prompt and loads the
 * shared sunset preferences XML.
 */
package com.jalsavel.sunset.lite;

import com.jalsavel.skyatdawnlw.common.FeedbackTextSource;
import com.jalsavel.skyatdawnlw.common.activity.BaseLiteIAPSettingsActivity;
import com.jalsavel.skyatdawnlw.common.activity.PreferenceToggle;
import com.jalsavel.sunset.SunsetSettingsPrefs;
import com.jalsavel.sunset.base.R;

public class LiteIAPSettingsActivity extends BaseLiteIAPSettingsActivity {

    @Override
    protected void setupPreferences() {
        // Each toggle is created only for what its constructor does with this activity, since the
        // object is not kept. All three take four strings in the same order.
        new PreferenceToggle(this, "stars", "iap_stars", "stars", "sky_cat");
        new PreferenceToggle(this, "tree_interaction", "iap_tree_interaction", "pref_tree_touch_screen", "tree_cat");
        new PreferenceToggle(this, "play_sounds", "iap_play_sounds", "pref_sound_screen", "misc_cat");
    }

	@Override
	protected Class getShortcutClass() {
		return LiteWelcomeActivity.class;
	}

    @Override
    protected boolean shouldShowGoPro() {
        return false;
    }

    @Override
    protected int getPreferencesResId() {
        return R.xml.preferences_sunset;
    }

    @Override
    protected FeedbackTextSource getSettingsHelper() {
        // The helper is built from getPromoProvider, so a subclass that overrides that provider
        // also changes the feedback text.
        return new SunsetSettingsPrefs(getPromoProvider());
    }
}
