/*
 * Builds store URIs as strings: getAppUrl for a package's page, getSearchUrl for a search. Every
 * named getter is a fixed search through getSearchUrl, so a store subclass overrides just those
 * two builders.
 */
package com.jalsavel.skyatdawnlw.common.pref;

import android.net.Uri;

/**
 * Store links of one app store. Each promoted wallpaper is found by a store search for the
 * code's own word for it, so no link names a published app; the app's own page is looked up by its package.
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

    /**
     * Each getter below differs only in its search words.
     */
    public String getAuroraUrl() {
        return getSearchUrl("aurora");
    }

    public String getAuroraProUrl() {
        return getSearchUrl("aurora pro");
    }

    public String getEveningSkyUrl() {
        return getSearchUrl("evening sky");
    }

    public String getIllumaUrl() {
        return getSearchUrl("illuma");
    }

    public String getIllumaProUrl() {
        return getSearchUrl("illuma pro");
    }

    public String getKoiwfUrl() {
        return getSearchUrl("koiwf");
    }

    public String getNightSkyUrl() {
        return getSearchUrl("night sky");
    }

    public String getNoonSkyUrl() {
        return getSearchUrl("noon sky");
    }

    public String getSkyDreamUrl() {
        return getSearchUrl("sky dream");
    }

    public String getSunRiseUrl() {
        return getSearchUrl("sunrise");
    }

    public String getThunderUrl() {
        return getSearchUrl("thunder");
    }

    public String getThunderProUrl() {
        return getSearchUrl("thunder pro");
    }

    public String getUltimateUrl() {
        return getSearchUrl("ultimate");
    }
}
