/*
 * While PRO_ITEM is unpaid, swaps a Pro-only preference for a locked row that starts the purchase.
 * All of the work happens in the constructor, so it must run after the activity's preferences
 * exist.
 */
package com.jalsavel.skyatdawnlw.common.activity;

import android.preference.Preference;
import android.preference.PreferenceGroup;

import com.jalsavel.common.R;

import billing.StoreBilling;

/**
 * Keeps a Pro-only preference locked until the Pro features are bought: while unpaid the
 * preference leaves its category for a locked row that starts the purchase, and its setting stays
 * off.
 */
public class PreferenceToggle {

    /**
     * @param settingKey the setting that the preference controls.
     * @param lockedKey the key of the locked row.
     * @param preferenceKey the preference (or sub-screen) that is locked.
     * @param categoryKey the category holding it.
     */
    public PreferenceToggle(BaseProSettingsActivity activity, String settingKey, String lockedKey,
                            String preferenceKey, String categoryKey) {
        // Once the item is paid nothing is touched, so the original preference and its stored
        // setting stay as they are.
        if (StoreBilling.isPaid(LiteIapBuyClickListener.PRO_ITEM)) {
            return;
        }
        // Both lookups are used without a null check, so categoryKey must name a group and
        // preferenceKey one of its children.
        PreferenceGroup category = (PreferenceGroup) activity.findPreference(categoryKey);
        Preference preference = activity.findPreference(preferenceKey);
        category.removePreference(preference);

        Preference locked = new Preference(activity);
        locked.setKey(lockedKey);
        locked.setTitle(preference.getTitle());
        locked.setSummary(R.string.locked);
        // Copying the old order puts the locked row in the same position the preference held
        // within the category.
        locked.setOrder(preference.getOrder());
        locked.setOnPreferenceClickListener(new LiteIapBuyClickListener(activity));
        category.addPreference(locked);

        // The stored setting is forced off on every unpaid build, so any code that reads
        // settingKey sees the feature disabled.
        activity.getPreferenceManager().getSharedPreferences().edit().putBoolean(settingKey, false).apply();
    }
}
