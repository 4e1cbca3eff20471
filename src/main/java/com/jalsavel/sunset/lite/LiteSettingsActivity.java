package com.jalsavel.sunset.lite;

import android.os.Bundle;

import com.jalsavel.skyatdawnlw.common.FeedbackTextSource;
import com.jalsavel.skyatdawnlw.common.activity.BasePreferenceFragment;
import com.jalsavel.skyatdawnlw.common.activity.BaseTabbedLiteSettingsActivity;
import com.jalsavel.sunset.SunsetSettingsPrefs;
import com.jalsavel.sunset.base.R;

/**
 * Base activity for Sunset Lite.
 */
public abstract class LiteSettingsActivity extends BaseTabbedLiteSettingsActivity {
	
	@Override
	protected FeedbackTextSource createSettingsHelper() {
		// Unlike the IAP activity, this helper is built from getPrefs rather than
		// getPromoProvider.
		return new SunsetSettingsPrefs(getPrefs());
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate so the base setup is done before the promo view is hidden.
        hideViews(new int[] { R.id.eveningsky_promo });
	}

	@Override
	protected BasePreferenceFragment createPreferenceFragment() {
		return new LiteSettingsPage();
	}
	
}
