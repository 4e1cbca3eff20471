/*
 * Preference click handler for sharing that hands the attached activity and the fragment's share
 * subject to AppHelper.openStoreUrl.
 */
package com.jalsavel.skyatdawnlw.common.activity;

import android.support.v7.preference.Preference;

import com.jalsavel.skyatdawnlw.common.share.AppHelper;

class ShareClickListener implements Preference.OnPreferenceClickListener {

    final BasePreferenceFragment fragment;

    ShareClickListener(BasePreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Opens the store URL, passing the share subject built from the activity's feedback text
        // source.
        AppHelper.openStoreUrl(fragment.getActivity(), fragment.getShareSubject());
        // true tells the preference framework the click was consumed.
        return true;
    }
}
