/*
 * Builds a feedback subject from the host activity's FeedbackTextSource, resolves it through
 * AppHelper.resolveText and starts the feedback email. It reads the fragment's cached activity
 * field, so onCreatePreferences must have run first.
 */
package com.jalsavel.skyatdawnlw.common.activity;

import android.support.v7.preference.Preference;

import com.jalsavel.skyatdawnlw.common.FeedbackTextSource;
import com.jalsavel.skyatdawnlw.common.share.AppHelper;

class FeedbackClickListener implements Preference.OnPreferenceClickListener {

    final BasePreferenceFragment fragment;

    FeedbackClickListener(BasePreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        FeedbackTextSource textSource = fragment.activity.getFeedbackTextSource();
        String subject = textSource.getSubject(fragment.activity);
        subject = AppHelper.resolveText(subject, fragment.activity);
        AppHelper.sendFeedbackEmail(fragment.activity, subject);
        // Returning true marks the click as handled.
        return true;
    }
}
