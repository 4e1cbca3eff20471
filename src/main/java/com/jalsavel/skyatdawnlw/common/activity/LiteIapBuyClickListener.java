/*
 * Links a locked preference row to the store. A click asks StoreBilling to buy PRO_ITEM and passes
 * this object as the callback. A paid result recreates the settings activity, so its screen is
 * built again and can see the paid state; an unpaid result only shows a toast.
 */
package com.jalsavel.skyatdawnlw.common.activity;

import android.preference.Preference;
import android.widget.Toast;

import com.jalsavel.common.R;

import billing.StoreBilling;

/**
 * Starts the in-app purchase of the Pro features; once paid the screen is rebuilt unlocked.
 */
class LiteIapBuyClickListener implements Preference.OnPreferenceClickListener, StoreBilling.PurchaseListener {

    /**
     * The store item that unlocks the Pro-only preferences.
     */
    static final String PRO_ITEM = "sunset_pro_features";

    final BaseProSettingsActivity activity;

    LiteIapBuyClickListener(BaseProSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        StoreBilling.purchase(PRO_ITEM, this);
        return true;
    }

    @Override
    public void onPurchaseFinished(String item, boolean paid) {
        if (paid) {
            // recreate rebuilds the whole activity, including its preference screen.
            activity.recreate();
        } else {
            Toast.makeText(activity, R.string.purchase_not_completed, Toast.LENGTH_SHORT).show();
        }
    }
}
