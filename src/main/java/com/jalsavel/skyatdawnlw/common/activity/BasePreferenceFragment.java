/*
 * Builds a settings screen from a preference XML stored in a private shared-preferences file, and
 * binds the standard app-info items (feedback, rating, shortcut, sharing, version, developer,
 * Facebook) to click handlers. onCreatePreferences casts the host to
 * BaseTabbedLiteSettingsActivity and stores it in the package-visible activity field, which
 * FeedbackClickListener later reads. That means it must run before any of those handlers fire.
 * Subclasses supply the preference resource and the shortcut activity class. The local setup
 * helpers skip items that a given XML leaves out.
 */
package com.jalsavel.skyatdawnlw.common.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceScreen;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalsavel.skyatdawnlw.common.share.AppHelper;

public abstract class BasePreferenceFragment extends PreferenceFragmentCompat {

    // This is ONLY valid when hosted by an Activity.
    BaseTabbedLiteSettingsActivity activity;

    protected BasePreferenceFragment() {
        super();
    }

    /**
     * Activity that the create-shortcut item opens; it is passed to AppHelper.bindActivityClick.
     */
    protected abstract Class getShortcutActivityClass();

    /**
     * XML resource inflated by setPreferencesFromResource in onCreatePreferences.
     */
    protected abstract int getPreferencesResId();

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Cache the activity for later use.
        activity = (BaseTabbedLiteSettingsActivity) getActivity();

        // Load the preferences.
        getPreferenceManager().setSharedPreferencesMode(Context.MODE_PRIVATE);
        // The mode and file name are set before setPreferencesFromResource, so the inflated
        // preferences load and save their values in this file instead of the default one.
        getPreferenceManager().setSharedPreferencesName(getPreferenceFileName());
        setPreferencesFromResource(getPreferencesResId(), rootKey);

        // Bind listeners.
        AppHelper.bindFeedbackClick(activity, findPreference("feedback_friendly"),
                activity.getFeedbackTextSource());
        AppHelper.bindRateClick(activity, findPreference("rate_app_friendly"));
        AppHelper.bindActivityClick(activity, findPreference("create_shortcut_friendly"),
                getShortcutActivityClass());
        setupShareFullPref(findPreference("rate_full"));
        setupFeedbackPref(findPreference("feedback"));
        setupTellFriendPref(findPreference("tell_friend_full"));
        setSummaryOrRemove(findPreference("version"));
        setupDeveloperPref(findPreference("developer"));
        setupFacebookLink();
        // Constructing the listener binds it. When enable_parallax is checked, camera_speed and
        // parallax_amount are enabled and parallax_off_position is disabled; when unchecked, the
        // reverse. If the checkbox is absent nothing is bound, but a present checkbox with a
        // missing dependent key throws.
        new PrefDependentListener(this,
                "enable_parallax",
                new String[]{"camera_speed", "parallax_amount"},
                new String[]{"parallax_off_position"});
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Set background color.
        view.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.background_dark));

        // Add a small fixed padding to the top and bottom of the list.
        final RecyclerView lv = getListView();
        // getListView may return null, in which case the padding step is skipped.
        if (lv != null) {
            final int paddingLeft = lv.getPaddingLeft();
            final int paddingRight = lv.getPaddingRight();
            final int verticalPadding = 30;
            final int bottomOffset = 20;
            // The offsets are added to the existing padding instead of replacing it, and they are
            // raw pixels. For example, top 8 becomes 38 and bottom 0 becomes 20.
            lv.setPadding(paddingLeft, lv.getPaddingTop() + verticalPadding,
                    paddingRight, lv.getPaddingBottom() + bottomOffset);
        }
    }

    /**
     * Subclasses may override this to use another file; onCreatePreferences reads it before
     * inflation.
     */
    protected String getPreferenceFileName() {
        return "skyatdawn_settings";
    }


    /**
     * Returns null when no arguments were set or the screen_title key is absent;
     * TitleUpdateListener turns that null into an empty string.
     */
    public String getScreenTitle() {
        Bundle args = getArguments();
        return args == null ? null : args.getString("screen_title");
    }

    protected void setupFacebookLink() {
        Preference goFacebook = findPreference("go_facebook");
        if (goFacebook != null) {
            goFacebook.setOnPreferenceClickListener(new FacebookClickListener(this));
        }
    }

    /**
     * Both share helpers cast getActivity() to BaseTabbedLiteSettingsActivity, so they only
     * work while hosted by that activity.
     */
    protected String getShareSubject() {
        final BaseTabbedLiteSettingsActivity activity =
                (BaseTabbedLiteSettingsActivity) getActivity();
        return activity.getFeedbackTextSource().getShareSubject(getActivity());
    }

    protected String getShareText() {
        final BaseTabbedLiteSettingsActivity activity =
                (BaseTabbedLiteSettingsActivity) getActivity();
        return activity.getFeedbackTextSource().getShareText(getActivity());
    }

    /**
     * Ignores a null preference, so screens without a version item are left untouched.
     */
    protected void setSummaryOrRemove(Preference version) {
        if (version != null) {
            String versionString = AppHelper.getVersionString(getActivity());
            if (versionString == null) {
                // Couldn't get the version. Simply remove the preference.
                PreferenceScreen ps = getPreferenceScreen();
                if (ps != null) {
                    ps.removePreference(version);
                }
            } else {
                // Got the version string. Set the summary.
                version.setSummary(versionString);
            }
        }
    }

    /**
     * The tap counter lives in this one listener instance, so the quick taps it counts must all
     * land on the same item.
     */
    protected void setupDeveloperPref(Preference developerPref) {
        if (developerPref != null) {
            developerPref.setOnPreferenceClickListener(new DeveloperEasterEggListener(this));
        }
    }

    protected final void setupShareFullPref(Preference fullPref) {
        if (fullPref != null) {
            fullPref.setOnPreferenceClickListener(new ShareClickListener(this));
        }
    }

    protected final void setupFeedbackPref(Preference feedbackPref) {
        if (feedbackPref != null) {
            feedbackPref.setOnPreferenceClickListener(new FeedbackClickListener(this));
        }
    }

    protected final void setupTellFriendPref(Preference tellFriendPref) {
        if (tellFriendPref != null) {
            tellFriendPref.setOnPreferenceClickListener(new TellFriendClickListener(this));
        }
    }
}
