/*
 * Pro settings variant that replaces the promo provider with a single AmazonPreferences instance,
 * created with the activity and returned on every call.
 */
package com.jalsavel.sunset.pro;

import com.jalsavel.skyatdawnlw.common.pref.AmazonPreferences;
import com.jalsavel.skyatdawnlw.common.pref.AppPreferences;

public class AmazonProSettingsActivity extends ProSettingsActivity {
	
	private final AmazonPreferences prefsStore = new AmazonPreferences();

	@Override
	protected AppPreferences getPromoProvider() {
		return prefsStore;
	}

}
