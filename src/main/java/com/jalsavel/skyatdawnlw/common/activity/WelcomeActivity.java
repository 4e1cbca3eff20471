/*
 * A subclass calls launchActivity to send the user to the system wallpaper picker. A toast hint is
 * then shown and the activity finishes.
 */
package com.jalsavel.skyatdawnlw.common.activity;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.Toast;

/**
 * Launcher entry of a wallpaper: opens the system live-wallpaper chooser and closes.
 */
public abstract class WelcomeActivity extends Activity {

    /**
     * Opens the chooser's preview of the given wallpaper service and shows the pickId hint. Where
     * the system has no such preview, opens the list of live wallpapers with the altPickId hint.
     */
    protected void launchActivity(Class serviceClass, int pickId, int altPickId) {
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(this, serviceClass));
        // The hint starts as pickId and switches to altPickId only when the direct preview could
        // not be started.
        int hintId = pickId;
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // ACTION_LIVE_WALLPAPER_CHOOSER opens the general list of live wallpapers, so the user
            // has to find this wallpaper there.
            startActivity(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER));
            hintId = altPickId;
        }
        Toast.makeText(this, hintId, Toast.LENGTH_LONG).show();
        // finish() runs on both paths, so the launcher entry does not stay on screen after the
        // picker opens.
        finish();
    }
}
