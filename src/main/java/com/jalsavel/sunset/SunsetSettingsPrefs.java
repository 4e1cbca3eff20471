/*
 * Supplies the Sunset app's name and a store search link for the Pro app to the shared feedback
 * texts, both read from this app's string resources.
 */
package com.jalsavel.sunset;

import android.content.Context;

import com.jalsavel.skyatdawnlw.common.FeedbackTextSource;
import com.jalsavel.skyatdawnlw.common.pref.AppPreferences;

/**
 * Feedback and share texts of the Sunset wallpapers, with the links of the given store.
 */
public class SunsetSettingsPrefs extends FeedbackTextSource {

	public SunsetSettingsPrefs(AppPreferences prefs) {
		super(prefs);
	}

	@Override
	protected String getAppName(Context context) {
		return context.getString(R.string.app_name);
	}

	@Override
	public String getPurchaseUrl(Context context) {
		// The link is a store search on the Pro app's name, built by the AppPreferences passed to
		// the constructor.
		return prefs.getSearchUrl(context.getString(R.string.pro_name));
	}
}
