/*
 * Builds the feedback, rating and sharing texts and links from an app name that a subclass
 * supplies and a store link for the running package. The share and tell-a-friend texts both reuse
 * one message that combines the name and that link.
 */
package com.jalsavel.skyatdawnlw.common;

import android.content.Context;

import com.jalsavel.common.R;
import com.jalsavel.skyatdawnlw.common.pref.AppPreferences;

/**
 * Texts and store links for the feedback, rate, share and tell-a-friend actions of one app. The
 * links come from the store that the given preferences describe.
 */
public abstract class FeedbackTextSource {
    protected final AppPreferences prefs;

    protected FeedbackTextSource(AppPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * The app's name as the texts show it.
     */
    protected abstract String getAppName(Context context);

    /**
     * Store link of the paid version.
     */
    public abstract String getPurchaseUrl(Context context);

    public String getRateUrl(Context context) {
        // The link is the one the preferences give for the running app's own package name.
        return prefs.getAppUrl(context.getPackageName());
    }

    public String getSubject(Context context) {
        return context.getString(R.string.feedback_subject, getAppName(context));
    }

    public String getMessage(Context context) {
        // The message fills the app name and the rate link into the string resource's two
        // placeholders.
        return context.getString(R.string.tell_friend_message, getAppName(context), getRateUrl(context));
    }

    /**
     * What is shared: the app's store link.
     */
    public String getShareSubject(Context context) {
        return getRateUrl(context);
    }

    public String getShareText(Context context) {
        return getMessage(context);
    }

    public String getTellFriendText(Context context) {
        return getMessage(context);
    }
}
