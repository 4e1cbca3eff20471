package com.jalsavel.skyatdawnlw.common.activity;

import android.support.v7.preference.Preference;
import android.support.v7.preference.k;

import com.jalsavel.skyatdawnlw.common.share.AppHelper;

class ShareClickListener2 implements k {

    final BasePreferenceFragment fragment;

    ShareClickListener2(BasePreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean a(Preference preference) {
        // Opens the store URL, passing the share subject built from the activity's feedback text
        // source.
        AppHelper.openStoreUrl(fragment.m(), fragment.getShareSubject());
        return true;
    }
}
