/*
 * Drives each welcome activity through Robolectric's full launch setup and prints what it did: the
 * next activity it asked to start, that intent's action and live-wallpaper component extra, the
 * latest toast text, and whether the activity is finishing. The tests assert nothing, so they fail
 * only if setup throws or the activity started nothing, since a null intent makes the first print
 * throw.
 */
package com.jalsavel.sunset;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;

import com.jalsavel.sunset.lite.LiteWelcomeActivity;
import com.jalsavel.sunset.pro.ProWelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Start of the welcome screens: launches each one and prints the intent it fired and its hint.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeStart {

    private static void start(Class<? extends Activity> welcome) {
        Activity activity = Robolectric.setupActivity(welcome);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        System.out.println(welcome.getSimpleName() + " fired " + intent.getAction() + " for "
                + intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        System.out.println("  toast: " + ShadowToast.getTextOfLatestToast() + "; finished: " + activity.isFinishing());
    }

    @Test
    public void lite() {
        start(LiteWelcomeActivity.class);
    }

    @Test
    public void pro() {
        start(ProWelcomeActivity.class);
    }
}
