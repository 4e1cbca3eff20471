/*
 * Points the preference screen at the shared settings file, then wires the click handlers for its
 * action rows and its version row. Each click goes to onPreferenceClick, which opens store links,
 * feedback, sharing or a shortcut, taking texts from the subclass's FeedbackTextSource. Subclasses
 * supply the preference resource, the shortcut class and that text source.
 */
package com.jalsavel.skyatdawnlw.common.activity;

import android.content.Context;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.jalsavel.skyatdawnlw.common.FeedbackTextSource;
import com.jalsavel.skyatdawnlw.common.pref.AppPreferences;
import com.jalsavel.skyatdawnlw.common.share.AppHelper;

/**
 * Settings screen of a full wallpaper: loads the subclass's preferences into the shared settings
 * file and binds the rate, feedback, share, Facebook, shortcut and version preferences by key.
 */
public abstract class BaseProSettingsActivity extends PreferenceActivity
        implements Preference.OnPreferenceClickListener {

    /**
     * These keys are bound whenever the resource contains them; go_pro is bound separately.
     */
    private static final String[] ACTION_KEYS = {"rate_app_friendly", "feedback", "tell_friend_full",
            "rate_full", "go_facebook", "create_shortcut_friendly"};

    /**
     * The default store is the one whose links the screen opens, and each screen instance has its
     * own.
     */
    private final AppPreferences promoProvider = new AppPreferences();

    protected abstract Class getShortcutClass();

    protected abstract int getPreferencesResId();

    protected abstract FeedbackTextSource getSettingsHelper();

    /**
     * The store whose links the screen opens.
     */
    protected AppPreferences getPromoProvider() {
        return promoProvider;
    }

    /**
     * Whether "go_pro" opens the paid version's store page; a screen that sells in-app says no.
     */
    protected boolean shouldShowGoPro() {
        return true;
    }

    protected String getRateUrl() {
        return getPromoProvider().getAppUrl(getPackageName());
    }

    protected String getTellFriendText() {
        return getSettingsHelper().getMessage(this);
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        getPreferenceManager().setSharedPreferencesMode(Context.MODE_PRIVATE);
        // The name is set before the resource is added, so the rows read and write the same file
        // that WallpaperConfig loads and SkyEngine listens to.
        getPreferenceManager().setSharedPreferencesName("skyatdawn_settings");
        addPreferencesFromResource(getPreferencesResId());

        for (String key : ACTION_KEYS) {
            bindClick(key);
        }
        if (shouldShowGoPro()) {
            bindClick("go_pro");
        }

        Preference version = findPreference("version");
        if (version != null) {
            String versionString = AppHelper.getVersionString(this);
            // With no version string, the row is removed rather than left blank.
            if (versionString == null) {
                getPreferenceScreen().removePreference(version);
            } else {
                version.setSummary(versionString);
            }
        }

        // Ties the parallax switch key to two groups of dependent keys.
        new ProDependentPrefListener(this, "enable_parallax",
                new String[]{"camera_speed", "parallax_amount"},
                new String[]{"parallax_off_position"});
    }

    private void bindClick(String key) {
        Preference preference = findPreference(key);
        // Keys missing from the resource are skipped, so a screen may leave out any action.
        if (preference != null) {
            preference.setOnPreferenceClickListener(this);
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        String key = preference.getKey();
        FeedbackTextSource helper = getSettingsHelper();
        if ("rate_app_friendly".equals(key)) {
            // This rates through the screen's own store provider; rate_full instead uses the
            // helper's share subject, which by default is the helper's store link.
            AppHelper.openStoreUrl(this, getRateUrl());
        } else if ("feedback".equals(key)) {
            AppHelper.sendFeedbackEmail(this, AppHelper.resolveText(helper.getSubject(this), this));
        } else if ("tell_friend_full".equals(key)) {
            AppHelper.tellFriend(this, helper.getSubject(this), getTellFriendText());
        } else if ("rate_full".equals(key)) {
            AppHelper.openStoreUrl(this, helper.getShareSubject(this));
        } else if ("go_facebook".equals(key)) {
            AppHelper.openFacebookPage(this);
        } else if ("create_shortcut_friendly".equals(key)) {
            AppHelper.createShortcut(this, getShortcutClass());
        } else if ("go_pro".equals(key)) {
            AppHelper.openStoreUrl(this, helper.getPurchaseUrl(this));
        } else {
            // Any other key returns false, leaving the click to default handling.
            return false;
        }
        return true;
    }
}
