package com.jalsavel.skyatdawnlw.common.pref;

import android.net.Uri;

/**
 * Store links of one app store. Each promoted wallpaper is found by a store search for its
 * name, so no link names a published app; the app's own page is looked up by its package.
 */
public class AppPreferences {

    /**
     * Store page of the app with the given package name.
     */
    public String getAppUrl(String packageName) {
        return "market://details?id=" + packageName;
    }

    /**
     * Store search for the given words.
     */
    public String getSearchUrl(String query) {
        return "market://search?q=" + Uri.encode(query);
    }

    public String getAuroraUrl() {
        return getSearchUrl("Aurora live wallpaper");
    }

    public String getAuroraProUrl() {
        return getSearchUrl("Aurora Pro live wallpaper");
    }

    public String getEveningSkyUrl() {
        return getSearchUrl("Evening Sky live wallpaper");
    }

    public String getIllumaUrl() {
        return getSearchUrl("Illuma live wallpaper");
    }

    public String getIllumaProUrl() {
        return getSearchUrl("Illuma Pro live wallpaper");
    }

    public String getKoiwfUrl() {
        return getSearchUrl("Koi waterfall live wallpaper");
    }

    public String getNightSkyUrl() {
        return getSearchUrl("Night Sky live wallpaper");
    }

    public String getNoonSkyUrl() {
        return getSearchUrl("Noon Sky live wallpaper");
    }

    public String getSkyDreamUrl() {
        return getSearchUrl("Sky Dream live wallpaper");
    }

    public String getSunRiseUrl() {
        return getSearchUrl("Sunrise live wallpaper");
    }

    public String getThunderUrl() {
        return getSearchUrl("Thunder live wallpaper");
    }

    public String getThunderProUrl() {
        return getSearchUrl("Thunder Pro live wallpaper");
    }

    public String getUltimateUrl() {
        return getSearchUrl("Ultimate live wallpaper");
    }
}
