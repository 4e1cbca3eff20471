/*
 * Decides whether to show the cross-promo screen when settings are left, and launches it. Both
 * overloads check the activity's promo-clicked flag. show packs the title, message and ultimate
 * URL into a parcel for CrossPromoActivity.
 */
package com.jalsavel.skyatdawnlw.common.share;

import android.app.Activity;
import android.content.Intent;

import com.jalsavel.common.R;
import com.jalsavel.skyatdawnlw.common.activity.BaseAppCompatActivity;
import com.jalsavel.skyatdawnlw.common.activity.BaseLiteSettingsActivity;
import com.jalsavel.skyatdawnlw.common.activity.CrossPromoActivity;
import com.jalsavel.skyatdawnlw.common.pref.AppPreferences;

import org.parceler.Parcels;

/**
 * The cross-promotion dialog shown when a settings screen is left with Back. It is skipped when
 * the user already clicked one of the screen's promo or action buttons.
 */
public class CrossPromo {

    private CrossPromo() {
    }

    /**
     * There is one overload per activity base type; both behave alike.
     */
    public static void showPromo(BaseAppCompatActivity activity, AppPreferences prefs) {
        if (!activity.isPromoClicked()) {
            show(activity, prefs);
        }
    }

    public static void showPromo(BaseLiteSettingsActivity activity, AppPreferences prefs) {
        if (!activity.isPromoClicked()) {
            show(activity, prefs);
        }
    }

    private static void show(Activity activity, AppPreferences prefs) {
        CrossPromoActivity.CrossPromoDialogInfo info = new CrossPromoActivity.CrossPromoDialogInfo(
                activity.getString(R.string.cross_promo_title),
                activity.getString(R.string.cross_promo_message), prefs.getUltimateUrl());
        // Parcels.wrap turns the info into a Parcelable so it can travel as an intent extra under
        // EXTRA_INFO.
        activity.startActivity(new Intent(activity, CrossPromoActivity.class)
                .putExtra(CrossPromoActivity.EXTRA_INFO, Parcels.wrap(info)));
    }
}
