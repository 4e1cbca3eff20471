/*
 * Shared base for the pro settings screens. Shortcuts go to ProWelcomeActivity, and the shared
 * sunset preferences XML is loaded.
 */
package com.jalsavel.sunset.pro;

import com.jalsavel.skyatdawnlw.common.FeedbackTextSource;
import com.jalsavel.skyatdawnlw.common.activity.BaseProSettingsActivity;
import com.jalsavel.sunset.SunsetSettingsPrefs;
import com.jalsavel.sunset.base.R;

/**
 * The base activity for Sunset Pro.
 */
public abstract class ProSettingsActivity extends BaseProSettingsActivity {


	@Override
	protected Class getShortcutClass() {
		return ProWelcomeActivity.class;
	}

	@Override
	protected int getPreferencesResId() {
		return R.xml.preferences_sunset;
	}

	@Override
	protected FeedbackTextSource getSettingsHelper() {
		// Built from getPromoProvider, so a subclass such as the Amazon one supplies its own
		// preferences to the feedback text.
		return new SunsetSettingsPrefs(getPromoProvider());
	}

}
