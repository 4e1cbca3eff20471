/*
 * Runs one wallpaper service through a fixed session and prints a status line after each step.
 * show builds the service, turns sounds on and asks it for a renderer, then gives that renderer to
 * a HeadlessHost. From then on it alternates host.run calls, which deliver offset, touch, preview
 * and settings events to the renderer, with host.frames calls that advance it. lite and pro run
 * the same script on the two service classes, so their printed lines can be compared side by side.
 */
package com.jalsavel.skyatdawnlw.common;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.jalsavel.sunset.HeadlessHost;
import com.jalsavel.sunset.SunsetWallpaperService;
import com.jalsavel.sunset.lite.Lite;
import com.jalsavel.sunset.pro.Pro;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

/**
 * Starts the Lite and the Pro wallpaper: the host builds the service, the service builds its
 * renderer as on a phone, and the headless backend with the GL20 stand-in does the GL host's part.
 * Sends frames, offset changes, touches, preview on and off and a settings change, and prints
 * what the wallpaper shows after each, with the sounds played (bird sounds are on in the settings).
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperStart {

    @Test
    public void lite() {
        show(Lite.class);
    }

    @Test
    public void pro() {
        show(Pro.class);
    }

    private static void show(Class<? extends SunsetWallpaperService> type) {
        SunsetWallpaperService service = Robolectric.setupService(type);
        // Sounds are switched on before createRenderer, so the renderer is created with the
        // setting already stored; commit writes synchronously rather than in the background.
        service.getSharedPreferences(WallpaperConfig.PREFERENCES, Context.MODE_PRIVATE).edit()
                .putBoolean("play_sounds", true).commit();
        WallpaperRenderer renderer = service.createRenderer();
        System.out.println("== " + type.getSimpleName() + " wallpaper, 720x1280");
        try (HeadlessHost host = HeadlessHost.start(renderer, 720, 1280)) {
            host.frames(60);
            print(host, "started", renderer, "");
            // The pixel offset of -720 is one full width of the 720-pixel host, so this is a swipe
            // of one screen.
            host.run(() -> renderer.offsetChange(1f, 0f, 0.25f, 0f, -720, 0));
            host.frames(30);
            print(host, "home screen swiped right", renderer, "");
            // A lambda cannot assign a local variable, so the touchDown result is carried out
            // through this one-element array.
            boolean[] handled = new boolean[1];
            host.run(() -> handled[0] = renderer.touchDown(300, 1000, 0, 0));
            host.run(() -> renderer.touchDragged(340, 980, 0));
            host.run(() -> renderer.touchUp(340, 980, 0, 0));
            print(host, "touch on the trees", renderer, handled[0] ? "taken" : "ignored");
            host.frames(20);
            print(host, "after the touch", renderer, "");
            host.run(() -> renderer.previewStateChange(true));
            host.frames(10);
            print(host, "preview on", renderer, "");
            host.run(() -> renderer.previewStateChange(false));
            service.getSharedPreferences(WallpaperConfig.PREFERENCES, Context.MODE_PRIVATE).edit()
                    .putString("scene", "SCENE_4").putString("brightnessMode", "STATIC_CRESCENT").commit();
            // Runs whatever is queued on the main looper, so any work posted in reply to the
            // commit is done before the next 90 frames render.
            shadowOf(Looper.getMainLooper()).idle();
            host.frames(90);
            print(host, "preview off, settings: windmills, crescent", renderer, "");
        }
    }

    private static void print(HeadlessHost host, String step, WallpaperRenderer renderer, String touch) {
        // Locale.ROOT keeps a dot as the decimal point in %.3f and %.2f whatever the default
        // locale is, and %-45s pads the step name so the fields line up in columns; a null sky
        // state prints as none and an empty touch text as a dash.
        System.out.println(String.format(Locale.ROOT, "%-45s scene=%s loaded=%s brightness=%.3f offset=%.2f preview=%s clouds=%s touch=%s sounds: %s",
                step, renderer.getConfig().scene, renderer.sceneManager.isLoaded(), renderer.brightness,
                renderer.frame.progress, renderer.frame.preview,
                renderer.frame.frameState.skyState == null ? "none" : renderer.frame.frameState.skyState,
                touch.isEmpty() ? "-" : touch, host.soundsPlayed()));
    }
}
