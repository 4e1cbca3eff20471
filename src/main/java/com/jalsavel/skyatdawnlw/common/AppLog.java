/*
 * Writes warnings and errors with their throwables to the platform log, under the one tag that
 * every caller shares.
 */
package com.jalsavel.skyatdawnlw.common;

import android.util.Log;

/**
 * Logging shared by the wallpaper engine and the settings screens, under one tag.
 */
public final class AppLog {
    public static final String TAG = "SkyAtDawn";

    private AppLog() {
    }

    public static void log(String message, Throwable e) {
        Log.w(TAG, message, e);
    }

    public static void error(String message, Throwable e) {
        Log.e(TAG, message, e);
    }
}
