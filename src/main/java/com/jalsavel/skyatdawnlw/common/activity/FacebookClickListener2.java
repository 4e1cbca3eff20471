package com.jalsavel.skyatdawnlw.common.activity;

import android.support.v7.preference.Preference;
import android.support.v7.preference.k;

import com.jalsavel.skyatdawnlw.common.share.AppHelper;

class FacebookClickListener2 implements k {

    final BasePreferenceFragment fragment;

    FacebookClickListener2(BasePreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean a(Preference preference) {
        // This is resolved through fragment.m() on each click, not cached.
        AppHelper.openFacebookPage(fragment.m());
        return true;
    }
}
