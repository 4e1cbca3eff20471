/*
 * Exercises the Pro settings screen built on the framework preference API, tapping preferences
 * through LiteIapSettingsTest.click. clicked taps a key and returns the activity intent it
 * started, taking the inner intent out of a chooser. One test checks that rating, sharing and
 * upgrading all use this screen's store links, and that mail and the pinned shortcut point where
 * expected. The other checks that the parallax checkbox enables and disables its dependents, and
 * that ProDependentPrefListener refuses a missing key.
 */
package com.jalsavel.skyatdawnlw.common.activity;

import static com.jalsavel.skyatdawnlw.common.activity.LiteIapSettingsTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.preference.CheckBoxPreference;

import com.jalsavel.sunset.pro.AmazonProSettingsActivity;
import com.jalsavel.sunset.pro.ProWelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProSettingsTest {

    /**
     * Every key passed here must start an activity, since the action of the started intent is read
     * without a null check.
     */
    private static Intent clicked(AmazonProSettingsActivity activity, String key) {
        click(activity, key);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return Intent.ACTION_CHOOSER.equals(intent.getAction())
                ? (Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
    }

    @Test
    public void actionsUseTheAmazonStore() {
        AmazonProSettingsActivity activity = Robolectric.setupActivity(AmazonProSettingsActivity.class);
        assertNotNull(activity.findPreference("stars"));
        assertEquals("1.0", activity.findPreference("version").getSummary());

        // Both rating keys and the tell-a-friend text use the same app page, so one string serves
        // all three checks.
        String page = "amzn://apps/android?p=com.jalsavel.sunset";
        assertEquals(page, clicked(activity, "rate_app_friendly").getDataString());
        assertEquals(page, clicked(activity, "rate_full").getDataString());
        // go_pro leads to a store search rather than to the app page, so only its prefix is fixed.
        assertTrue(clicked(activity, "go_pro").getDataString().startsWith("amzn://apps/android?s="));
        Intent tell = clicked(activity, "tell_friend_full");
        assertTrue(tell.getStringExtra(Intent.EXTRA_TEXT).endsWith(page));
        assertEquals("Sunset live wallpaper", tell.getStringExtra(Intent.EXTRA_SUBJECT));
        Intent mail = clicked(activity, "feedback");
        assertEquals("mailto:feedback@example.com", mail.getDataString());
        assertEquals("Sunset live wallpaper 1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(clicked(activity, "go_facebook").getDataString().startsWith("https://"));

        // Creating a shortcut starts no activity, so the test uses click directly and then reads
        // the pinned shortcut.
        click(activity, "create_shortcut_friendly");
        List<ShortcutInfo> pinned = activity.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(ProWelcomeActivity.class.getName(), pinned.get(0).getIntent().getComponent().getClassName());
    }

    @Test
    public void parallaxSwitchesItsDependents() {
        AmazonProSettingsActivity activity = Robolectric.setupActivity(AmazonProSettingsActivity.class);
        CheckBoxPreference parallax = (CheckBoxPreference) activity.findPreference("enable_parallax");
        // By default parallax is checked, so camera_speed is on and parallax_off_position is off;
        // the click below reverses them and also disables parallax_amount.
        assertTrue(parallax.isChecked());
        assertTrue(activity.findPreference("camera_speed").isEnabled());
        assertFalse(activity.findPreference("parallax_off_position").isEnabled());

        click(activity, "enable_parallax");
        assertFalse(parallax.isChecked());
        assertFalse(activity.findPreference("parallax_amount").isEnabled());
        assertTrue(activity.findPreference("parallax_off_position").isEnabled());

        try {
            // Here the missing key is in the third argument, where PreferencePageTest put it in
            // the fourth; both fail with the same message.
            new ProDependentPrefListener(activity, "enable_parallax", new String[]{"no_such_key"}, new String[0]);
            fail();
        } catch (RuntimeException e) {
            assertEquals("Missing preference: no_such_key", e.getMessage());
        }
    }
}
