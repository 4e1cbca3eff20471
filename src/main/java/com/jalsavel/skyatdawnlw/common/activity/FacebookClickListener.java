/*
 * Preference click handler that opens the Facebook page through AppHelper, using whatever activity
 * the fragment is attached to at click time.
 */
package com.jalsavel.skyatdawnlw.common.activity;

import android.support.v7.preference.Preference;

import com.jalsavel.skyatdawnlw.common.share.AppHelper;

class FacebookClickListener implements Preference.OnPreferenceClickListener {

    final BasePreferenceFragment fragment;

    FacebookClickListener(BasePreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // This is resolved through fragment.getActivity() on each click, not cached.
        AppHelper.openFacebookPage(fragment.getActivity());
        // Returning true marks the click as handled.
        return true;
    }
}
