package com.jalsavel.skyatdawnlw.common.pref;

import android.net.Uri;

/**
 * The same links in the Amazon app store.
 */
public class AmazonPreferences extends AppPreferences {

    @Override
    public String getAppUrl(String packageName) {
        return "amzn://apps/android?p=" + packageName;
    }

    @Override
    public String getSearchUrl(String query) {
        return "amzn://apps/android?s=" + Uri.encode(query);
    }
}
