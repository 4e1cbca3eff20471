/*
 * A printing run rather than a pass/fail test. It starts the Pro wallpaper headless at 720x1280 in
 * a time zone chosen so the local clock reads 23:00. It then reaches into private state through
 * SceneStage.get to report what the sky, the taps and a settings change did. proAtNight sets and
 * restores the zone around show, show drives frames and input through the HeadlessHost, and the
 * helpers at the end read lightning and star state.
 */
package com.jalsavel.skyatdawnlw.common;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;

import com.badlogic.gdx.math.MathUtils;
import com.esotericsoftware.spine.Skeleton;
import com.jalsavel.skyatdawnlw.common.engine.FrameContext;
import com.jalsavel.skyatdawnlw.common.engine.scene.SceneStage;
import com.jalsavel.sunset.HeadlessHost;
import com.jalsavel.sunset.pro.Pro;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Starts the Pro wallpaper at night (the default time zone is set so that the clock reads 23:00)
 * with clouds, lightning, rainbow and the aurora night sky on; taps for a lightning strike, taps
 * low for a refused one, triple-taps the aurora, turns animated stars off, and prints what each did
 * and the sounds played.
 */
@RunWith(RobolectricTestRunner.class)
public class SkyStart {

    @Test
    public void proAtNight() {
        TimeZone zone = TimeZone.getDefault();
        // Milliseconds since the epoch, as whole hours modulo 24, give the current UTC hour.
        int utcHour = (int) (System.currentTimeMillis() / 3600000L % 24);
        // The hours to add to reach 23, kept in 0 to 23; at 05 UTC, for example, this is 18.
        int offset = ((23 - utcHour) % 24 + 24) % 24;
        // Offsets above 12 become negative: 18 becomes -6, giving GMT-6, where 05 UTC is 23:00.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset > 12 ? offset - 24 : offset)));
        try {
            show();
        } finally {
            // Restoring in finally keeps the changed zone from leaking into other tests, even if
            // show throws.
            TimeZone.setDefault(zone);
        }
    }

    private static void show() {
        Pro service = Robolectric.setupService(Pro.class);
        // commit writes synchronously, so the setting is stored before the renderer is created.
        service.getSharedPreferences(WallpaperConfig.PREFERENCES, Context.MODE_PRIVATE).edit()
                .putBoolean("play_sounds", true).commit();
        WallpaperRenderer renderer = service.createRenderer();
        System.out.println("== Pro wallpaper at night, 720x1280: clouds, rainbow, lightning, aurora, bird sounds");
        try (HeadlessHost host = HeadlessHost.start(renderer, 720, 1280)) {
            FrameContext frame = renderer.frame;
            // Draws in batches of 10 until the sky scene reports a state, at most 1000 frames,
            // then 200 more before reading the results.
            for (int i = 0; i < 100 && frame.frameState.skyState == null; i++) {
                host.frames(10);
            }
            host.frames(200);
            System.out.println("sky drawn: palette=" + frame.sky.palette + " clouds=" + frame.frameState.skyState
                    + " rainbow=" + (renderer.getConfig().rainbow.alpha > 0 ? "shown" : "hidden")
                    + " shooting star=" + hasStars(renderer));
            host.soundsPlayed();
            tap(host, renderer, 200, 300);
            // Walks private fields by name: the current scene, its layout, the greeting birds and
            // their dispatcher.
            Object flock = SceneStage.get(SceneStage.get(SceneStage.get(SceneStage.get(renderer.sceneManager,
                    "currentScene"), "layout"), "greetings"), "dispatcher");
            System.out.println("tap at 200,300 (upper sky): " + strike(renderer) + ", greeting birds resting: "
                    + SceneStage.get(flock, "scattered") + ", sounds: " + host.soundsPlayed());
            host.frames(60);
            tap(host, renderer, 500, 1100);
            System.out.println("tap at 500,1100 (below 40% of the height): " + strike(renderer));
            SystemClock.sleep(2000);
            host.run(() -> {
                for (int i = 0; i < 3; i++) {
                    // Three press and release pairs in one run call, all at the same point in the
                    // upper sky.
                    renderer.touchDown(360, 200, 0, 0);
                    renderer.touchUp(360, 200, 0, 0);
                }
            });
            host.frames(2);
            System.out.println("three quick taps on the aurora: shooting star=" + hasStars(renderer));
            service.getSharedPreferences(WallpaperConfig.PREFERENCES, Context.MODE_PRIVATE).edit()
                    .putBoolean("stars", false).commit();
            // Lets any main-looper work from the preference change run before the next frames.
            shadowOf(Looper.getMainLooper()).idle();
            host.frames(2);
            Object meteors = SceneStage.get(SceneStage.get(SceneStage.get(renderer.sky, "aurora"), "starEffect"), "meteors");
            // The meteor wait is read now and again after 60 frames, to show how it changes once
            // animated stars are off.
            float wait = SceneStage.get(meteors, "wait");
            host.frames(60);
            System.out.println(String.format(Locale.ROOT, "animated stars off: shooting star=%s, next meteor in %.1f s, "
                    + "a second later in %.1f s", hasStars(renderer), wait, (Float) SceneStage.get(meteors, "wait")));
        }
    }

    /** A tap, with the 75% chance of a tap strike taken. */
    private static void tap(HeadlessHost host, WallpaperRenderer renderer, int x, int y) {
        host.run(() -> {
            renderer.touchDown(x, y, 0, 0);
            // Seeding between press and release fixes the random numbers that touchUp draws, so
            // each run gives the same outcome.
            MathUtils.random.setSeed(1);
            renderer.touchUp(x, y, 0, 0);
        });
        host.frames(2);
    }

    /** Where the last strike started (y up), read from the cloud scene's lightning. */
    private static String strike(WallpaperRenderer renderer) {
        // A path through private fields: the cloud scene, its overlay layer, then the thunder
        // layer.
        Object thunder = SceneStage.get(SceneStage.get(SceneStage.get(renderer.sky, "clouds"), "overlayLayer"), "thunderLayer");
        Skeleton bolt = SceneStage.get(SceneStage.get(thunder, "lightning"), "lightningSkeleton");
        return String.format(Locale.ROOT, "last strike at %.0f,%.0f", bolt.getX(), bolt.getY());
    }

    private static boolean hasStars(WallpaperRenderer renderer) {
        // Reads the aurora state's shooting-star flag through the same private-field walk.
        return SceneStage.get(SceneStage.get(SceneStage.get(renderer.sky, "aurora"), "state"), "hasStars");
    }
}
