/*
 * Settings screen base that, on creation, gives the go_pro preference an icon and a purchase click
 * listener, then fixes the order of every preference to its current position, then lets the
 * subclass set up the rest.
 */
package com.jalsavel.skyatdawnlw.common.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;

import com.jalsavel.skyatdawnlw.common.AppLog;
import com.jalsavel.skyatdawnlw.common.pref.IconPreference;

public abstract class BaseLiteIAPSettingsActivity extends BaseProSettingsActivity {
    /**
     * Turns off add-order sorting and gives each child its index as its order, recursing into
     * nested groups; a child at index 2 gets order 2 within its own group.
     */
    private void orderPreferences(PreferenceGroup group) {
        int size = group.getPreferenceCount();
        group.setOrderingAsAdded(false);

        for (int i = 0; i < size; i++) {
            Preference child = group.getPreference(i);
            child.setOrder(i);

            if (child instanceof PreferenceGroup) {
                orderPreferences((PreferenceGroup) child);
            }
        }
    }

    protected abstract void setupPreferences();

    private void setupProPreference() {
        IconPreference preference = (IconPreference) findPreference("go_pro");
        if (preference != null) {
            try {
                String packageName = getPackageName();
                // A missing drawable name yields id 0, which makes getDrawable throw; that is
                // logged and the click listener is still installed.
                int drawableId = getResources().getIdentifier("launcher_icon_pro", "drawable", packageName);
                Drawable drawable = getResources().getDrawable(drawableId);
                preference.setIcon(drawable);
            } catch (Exception e) {
                AppLog.log("Could not set PRO icon", e);
            }
            preference.setOnPreferenceClickListener(new LiteIapBuyClickListener(this));
        }
    }

    protected void applyPreferenceOrder() {
        // order all preferences in the settings group
        PreferenceScreen screen = this.getPreferenceScreen();
        if (screen != null) {
            orderPreferences(screen);
        }
    }

    @Override
    protected String getRateUrl() {
        return getSettingsHelper().getRateUrl(this);
    }

    @Override
    protected String getTellFriendText() {
        return getSettingsHelper().getTellFriendText(this);
    }

    @Override
    public void onCreate(Bundle savedState) {
        // Pro setup and ordering run before setupPreferences, so preferences the subclass adds
        // there are not renumbered by the ordering pass.
        super.onCreate(savedState);

        // configure promotion preference
        setupProPreference();

        // order properly
        applyPreferenceOrder();

        // configure other settings
        setupPreferences();
    }
}
