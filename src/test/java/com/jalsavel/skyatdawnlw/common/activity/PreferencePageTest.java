/*
 * Tests the support-library settings fragment that LiteSettingsActivity shows, through a Host
 * subclass that only fixes the title. page starts the activity and returns its
 * BasePreferenceFragment, and click taps a preference and returns the intent it started, taken out
 * of a chooser if there is one. Each test calls page first, because click reads the host field
 * that page sets. The tests cover the link and share actions, the parallax checkbox switching its
 * dependents, PrefDependentListener's missing-key rule and the five-tap developer entry.
 */
package com.jalsavel.skyatdawnlw.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.preference.CheckBoxPreference;
import android.webkit.WebView;

import com.jalsavel.common.R;
import com.jalsavel.sunset.lite.LiteSettingsActivity;
import com.jalsavel.sunset.lite.LiteWelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PreferencePageTest {

    public static class Host extends LiteSettingsActivity {
        @Override
        protected String getSettingsTitle() {
            return "Pro";
        }
    }

    private Host host;

    private BasePreferenceFragment page() {
        host = Robolectric.setupActivity(Host.class);
        // Idling the main looper lets the fragment transaction posted during setup commit; without
        // it getFragments may not yet hold the settings page.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BasePreferenceFragment) {
                return (BasePreferenceFragment) fragment;
            }
        }
        throw new AssertionError("no settings page");
    }

    /**
     * Returns null when the click started nothing, which the developer-tap test relies on; for a
     * chooser, the intent it wraps is returned so assertions see the real target.
     */
    private Intent click(BasePreferenceFragment page, String key) {
        page.findPreference(key).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        return intent != null && Intent.ACTION_CHOOSER.equals(intent.getAction())
                ? (Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
    }

    @Test
    public void actionsOfThePage() {
        BasePreferenceFragment page = page();
        assertEquals("1.0", page.findPreference("version").getSummary());
        String store = "market://details?id=com.jalsavel.sunset";
        assertEquals(store, click(page, "rate_app_friendly").getDataString());
        assertEquals(store, click(page, "rate_full").getDataString());
        assertEquals("Sunset live wallpaper 1.0", click(page, "feedback").getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Sunset live wallpaper 1.0", click(page, "feedback_friendly").getStringExtra(Intent.EXTRA_SUBJECT));
        Intent tell = click(page, "tell_friend_full");
        assertEquals("Sunset live wallpaper", tell.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(tell.getStringExtra(Intent.EXTRA_TEXT).endsWith(store));
        assertTrue(click(page, "go_facebook").getDataString().startsWith("https://"));
        // Pinning goes through ShortcutManager rather than starting an activity, so the check
        // reads the target of the first pinned shortcut.
        click(page, "create_shortcut_friendly");
        assertEquals(LiteWelcomeActivity.class.getName(), host.getSystemService(ShortcutManager.class)
                .getPinnedShortcuts().get(0).getIntent().getComponent().getClassName());

        CheckBoxPreference parallax = (CheckBoxPreference) page.findPreference("enable_parallax");
        assertTrue(page.findPreference("camera_speed").isEnabled());
        // Unchecking parallax must disable camera_speed and enable parallax_off_position, so the
        // two keys move in opposite directions.
        parallax.performClick();
        assertFalse(parallax.isChecked());
        assertFalse(page.findPreference("camera_speed").isEnabled());
        assertTrue(page.findPreference("parallax_off_position").isEnabled());
    }

    @Test
    public void dependentKeysMustExistOnceTheCheckboxDoes() {
        BasePreferenceFragment page = page();
        // With no checkbox under that key, the missing dependent is tolerated and nothing is
        // thrown.
        new PrefDependentListener(page, "no_checkbox", new String[]{"no_such_key"}, new String[0]);
        try {
            // With the checkbox present, a missing dependent key makes construction fail, and the
            // message names the key.
            new PrefDependentListener(page, "enable_parallax", new String[0], new String[]{"no_such_key"});
            fail();
        } catch (RuntimeException e) {
            assertEquals("Missing preference: no_such_key", e.getMessage());
        }
    }

    @Test
    public void fiveQuickTapsOpenTheDeveloperInfo() {
        BasePreferenceFragment page = page();
        assertNull(click(page, "developer"));
        assertNull(ShadowToast.getLatestToast());
        // The 1500 ms pause after the first tap starts the count over, so that tap is not one of
        // the five; the taps below, 900 ms apart, do count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        for (int tap = 1; tap <= 4; tap++) {
            assertNull(click(page, "developer"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        }
        // After four counted taps the toast says one more is needed, and the fifth tap starts
        // DeveloperInfoActivity.
        assertEquals("1 more click to open developer info", ShadowToast.getTextOfLatestToast());
        Intent intent = click(page, "developer");
        assertEquals(DeveloperInfoActivity.class.getName(), intent.getComponent().getClassName());

        // Runs async tasks at once on the calling thread, so work the activity starts in the
        // background has finished before the assertion.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        DeveloperInfoActivity info = Robolectric.buildActivity(DeveloperInfoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView description = (WebView) info.findViewById(R.id.full_desc_view);
        // The test expects nothing to have been loaded into the description view.
        assertNull(shadowOf(description).getLastLoadDataWithBaseURL());
    }
}
