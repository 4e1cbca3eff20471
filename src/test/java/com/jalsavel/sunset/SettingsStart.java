/*
 * Prints each settings screen under Robolectric. open() walks the preference tree, printing
 * titles, summaries, disabled marks and keys. It then clicks each preference named in ACTIONS that
 * the screen has, printing the activity that the click started and any toast it showed. Finally it
 * lists the pinned shortcuts and whether three camera and parallax preferences are enabled after
 * all the clicks.
 */
package com.jalsavel.sunset;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;

import com.jalsavel.sunset.lite.LiteIAPSettingsActivity;
import com.jalsavel.sunset.pro.AmazonProSettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Start of the settings screens: opens each one, prints its preferences, then clicks each action
 * and prints what it fired.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsStart {
    /**
     * Keys are clicked in this order. A key missing from a screen is skipped, so one list serves
     * both screens.
     */
    private static final String[] ACTIONS = {"go_pro", "iap_stars", "rate_app_friendly", "feedback",
            "tell_friend_full", "rate_full", "go_facebook", "create_shortcut_friendly", "enable_parallax"};

    private static void print(PreferenceGroup group, String indent) {
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            Preference p = group.getPreference(i);
            // A group's own enabled state is never printed, only its children's; nested groups are
            // indented two more spaces.
            System.out.println(indent + p.getTitle() + (p.getSummary() == null ? "" : " | " + p.getSummary())
                    + (p.isEnabled() || p instanceof PreferenceGroup ? "" : " (disabled)") + "  [" + p.getKey() + "]");
            if (p instanceof PreferenceGroup) {
                print((PreferenceGroup) p, indent + "  ");
            }
        }
    }

    private static void open(PreferenceActivity activity) {
        System.out.println(activity.getClass().getSimpleName() + " shows:");
        print(activity.getPreferenceScreen(), "  ");
        for (String key : ACTIONS) {
            Preference preference = activity.findPreference(key);
            if (preference == null) {
                continue;
            }
            // Toasts are reset before each click, so the toast read after it belongs to that click
            // alone.
            ShadowToast.reset();
            // Clicks the way the list would, calling performClick with the screen through
            // reflection.
            ReflectionHelpers.callInstanceMethod(preference, "performClick",
                    ClassParameter.from(PreferenceScreen.class, activity.getPreferenceScreen()));
            // getNextStartedActivity takes the intent off the queue, so each click sees only what
            // it started itself.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null && Intent.ACTION_CHOOSER.equals(intent.getAction())) {
                // A chooser wraps the real intent in EXTRA_INTENT; printing the inner one shows
                // the shared action, data, subject and text.
                intent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            }
            String fired = intent == null ? "" : intent.getAction() + " " + intent.getDataString()
                    + " subject=" + intent.getStringExtra(Intent.EXTRA_SUBJECT)
                    + " text=" + intent.getStringExtra(Intent.EXTRA_TEXT);
            String toast = ShadowToast.getTextOfLatestToast();
            System.out.println("click " + key + " -> " + fired + (toast == null ? "" : " toast: " + toast));
        }
        // Pinned shortcuts are listed once, after all the clicks.
        for (ShortcutInfo shortcut : activity.getSystemService(ShortcutManager.class).getPinnedShortcuts()) {
            System.out.println("pinned shortcut: " + shortcut.getShortLabel() + " -> " + shortcut.getIntent().getComponent());
        }
        for (String key : new String[]{"camera_speed", "parallax_amount", "parallax_off_position"}) {
            // findPreference is not null-checked here, so a screen without one of these keys
            // throws a NullPointerException.
            System.out.println(key + " enabled: " + activity.findPreference(key).isEnabled());
        }
    }

    @Test
    public void lite() {
        open(Robolectric.setupActivity(LiteIAPSettingsActivity.class));
    }

    @Test
    public void pro() {
        open(Robolectric.setupActivity(AmazonProSettingsActivity.class));
    }
}
