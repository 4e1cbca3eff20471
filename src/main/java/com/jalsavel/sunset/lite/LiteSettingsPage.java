/*
 * Settings fragment for the lite build. Its shortcuts open LiteWelcomeActivity, and it loads the
 * lite-only preferences XML rather than preferences_sunset.
 */
package com.jalsavel.sunset.lite;

import com.jalsavel.skyatdawnlw.common.activity.BasePreferenceFragment;
import com.jalsavel.sunset.base.R;

/**
 * The settings page displayed for Sunset Lite.
 */
public class LiteSettingsPage extends BasePreferenceFragment {
	
	@Override
	protected Class getShortcutActivityClass() {
		return LiteWelcomeActivity.class;
	}

	@Override
	protected int getPreferencesResId() {
		return R.xml.preferences_sunset_lite;
	}
	
}
