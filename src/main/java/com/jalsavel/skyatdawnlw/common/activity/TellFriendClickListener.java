/*
 * Preference click handler that takes a subject from the activity's FeedbackTextSource and a body
 * from the fragment, then passes both to AppHelper.tellFriend. The fragment's activity field must
 * already be set when a click arrives.
 */
package com.jalsavel.skyatdawnlw.common.activity;

import android.support.v4.app.FragmentActivity;
import android.support.v7.preference.Preference;

import com.jalsavel.skyatdawnlw.common.FeedbackTextSource;
import com.jalsavel.skyatdawnlw.common.share.AppHelper;

class TellFriendClickListener implements Preference.OnPreferenceClickListener {

    final BasePreferenceFragment fragment;

    TellFriendClickListener(BasePreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Get the feedback text source.
        FeedbackTextSource textSource = fragment.activity.getFeedbackTextSource();

        // Get the necessary strings.
        FragmentActivity context = fragment.getActivity();
        // The subject comes straight from the text source. The body comes from getShareText(),
        // which casts getActivity() to BaseTabbedLiteSettingsActivity again.
        String subject = textSource.getSubject(context);
        String shareText = fragment.getShareText();

        // getActivity() is called again here instead of reusing context; both return the
        // fragment's current activity.
        AppHelper.tellFriend(fragment.getActivity(), subject, shareText);
        return true;
    }
}
