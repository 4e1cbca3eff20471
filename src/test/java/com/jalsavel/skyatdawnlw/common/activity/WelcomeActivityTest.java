/*
 * Checks that the lite welcome screen always finishes itself after handing the user to the system
 * wallpaper screens. It goes straight to the lite wallpaper's preview, or to the chooser list when
 * only the chooser resolves, and shows a toast saying what to tap. Both tests go through launch,
 * which starts the activity under Robolectric and takes the intent it started.
 */
package com.jalsavel.skyatdawnlw.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.jalsavel.sunset.lite.Lite;
import com.jalsavel.sunset.lite.LiteWelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    /**
     * Robolectric.setupActivity runs the activity through create, start and resume, so the
     * redirect has already happened when the next started intent is read. A non-null service also
     * checks that the intent asks for the live wallpaper change with that class, in the activity's
     * package, as its component. Null skips those checks for the chooser case.
     */
    private static Intent launch(Class<? extends Activity> welcome, Class service) {
        Activity activity = Robolectric.setupActivity(welcome);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertTrue(activity.isFinishing());
        if (service != null) {
            assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
            assertEquals(new ComponentName(activity, service),
                    intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        }
        return intent;
    }

    @Test
    public void liteOpensThePreviewOfLite() {
        launch(LiteWelcomeActivity.class, Lite.class);
        assertEquals("Tap Set wallpaper to use Sunset Lite", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutThePreviewTheListOpens() {
        Application app = RuntimeEnvironment.getApplication();
        // With activity checking on, Robolectric's startActivity fails for intents that nothing
        // resolves. The preview intent then cannot start, and only the chooser registered below
        // can.
        shadowOf(app).checkActivities(true);
        ResolveInfo chooser = new ResolveInfo();
        chooser.activityInfo = new ActivityInfo();
        chooser.activityInfo.packageName = "system.picker";
        chooser.activityInfo.name = "system.picker.Chooser";
        // The package and class names only need to form a resolvable entry for the chooser action;
        // no real activity stands behind them.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER), chooser);

        Intent intent = launch(LiteWelcomeActivity.class, null);
        assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, intent.getAction());
        assertEquals("Pick Sunset Lite from the list of live wallpapers", ShadowToast.getTextOfLatestToast());
    }
}
