/*
 * Checks the Lite in-app purchase settings screen both ways round. Unpaid, the pro-only
 * preferences are missing, and their iap_ placeholders answer clicks with a failed-purchase toast;
 * paid, the real preferences take their place. The paid state is a static flag in StoreBilling,
 * set before the activity is built and cleared after every test.
 */
package com.jalsavel.skyatdawnlw.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.jalsavel.sunset.lite.LiteIAPSettingsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import billing.StoreBilling;

@RunWith(RobolectricTestRunner.class)
public class LiteIapSettingsTest {

    /**
     * Clicks a preference the way its screen would, by calling performClick with the activity's
     * preference screen through reflection; ProSettingsTest reuses this helper.
     */
    static void click(PreferenceActivity activity, String key) {
        ReflectionHelpers.callInstanceMethod(activity.findPreference(key), "performClick",
                ClassParameter.from(PreferenceScreen.class, activity.getPreferenceScreen()));
    }

    @After
    public void unpay() {
        // The flag is static, so without this reset a paid test would leave later tests in the
        // same process unlocked.
        StoreBilling.setPaidForTest(LiteIapBuyClickListener.PRO_ITEM, false);
    }

    @Test
    public void proOnlyPreferencesStayLockedWhileUnpaid() {
        LiteIAPSettingsActivity activity = Robolectric.setupActivity(LiteIAPSettingsActivity.class);
        assertNull(activity.findPreference("stars"));
        assertNull(activity.findPreference("pref_tree_touch_screen"));
        assertNull(activity.findPreference("pref_sound_screen"));
        assertEquals("Animated stars", activity.findPreference("iap_stars").getTitle().toString());
        // The lookup uses a default of true, so getting false proves a stored value keeps stars
        // off while unpaid.
        assertFalse(activity.getPreferenceManager().getSharedPreferences().getBoolean("stars", true));
        assertNotNull(activity.findPreference("go_pro").getIcon());

        click(activity, "go_pro");
        assertEquals("Purchase not completed", ShadowToast.getTextOfLatestToast());
        // Clearing the toast makes the next assertion see the toast raised by the second click,
        // not the one left from the first.
        ShadowToast.reset();
        click(activity, "iap_tree_interaction");
        assertEquals("Purchase not completed", ShadowToast.getTextOfLatestToast());
        assertNull(activity.findPreference("tree_interaction"));
    }

    @Test
    public void paidFeaturesAreUnlocked() {
        // The flag is set before the activity is built, since the assertions below read the screen
        // as created.
        StoreBilling.setPaidForTest(LiteIapBuyClickListener.PRO_ITEM, true);
        LiteIAPSettingsActivity activity = Robolectric.setupActivity(LiteIAPSettingsActivity.class);
        Preference stars = activity.findPreference("stars");
        assertNotNull(stars);
        assertNotNull(activity.findPreference("tree_interaction"));
        assertNotNull(activity.findPreference("play_sounds"));
        assertNull(activity.findPreference("iap_stars"));
    }
}
