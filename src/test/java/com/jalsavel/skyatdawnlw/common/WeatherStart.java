/*
 * Starts the Pro wallpaper at a local time of 10 pm with weather and creatures switched on, waits
 * for the scene to load, then reads the live scene objects by field name through SceneStage.get to
 * count what each layer holds and to touch single particles. Every read and touch of scene state
 * goes through host.run, with frames advanced between the touches. The default time zone is
 * changed for the whole run and restored in the finally block, so later tests in the same process
 * see the original zone.
 */
package com.jalsavel.skyatdawnlw.common;

import static com.jalsavel.skyatdawnlw.common.engine.scene.SceneStage.get;

import android.content.Context;

import com.badlogic.gdx.math.Rectangle;
import com.jalsavel.skyatdawnlw.common.gfx.particles.EffectParticle;
import com.jalsavel.skyatdawnlw.common.gfx.particles.EffectSet;
import com.jalsavel.sunset.HeadlessHost;
import com.jalsavel.sunset.pro.Pro;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.ZoneOffset;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Starts the Pro wallpaper at 10 pm local time with rain, snow, the greeting birds and the
 * fireflies on, touches a snowflake, the resting flock and a firefly, and prints what each layer
 * shows and did.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherStart {

    @Test
    public void weatherAndCreatures() {
        TimeZone zone = TimeZone.getDefault();
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Picks the whole-hour offset that makes the local hour 22. For a UTC hour of 5,
        // floorMod(29, 24) - 12 gives -7, and 5 - 7 is 22 of the day before; for a UTC hour of 20
        // it gives +2. The +12 and -12 keep the offset between -12 and +11.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(Math.floorMod(22 - utcHour + 12, 24) - 12)));
        Pro service = Robolectric.setupService(Pro.class);
        service.getSharedPreferences(WallpaperConfig.PREFERENCES, Context.MODE_PRIVATE).edit()
                .putBoolean("rainEnabled", true).putBoolean("snowEnabled", true)
                .putBoolean("firefliesEnabled", true).putBoolean("play_sounds", true).commit();
        WallpaperRenderer renderer = service.createRenderer();
        System.out.println("== Pro wallpaper, 720x1280, 10 pm, rain, snow and fireflies on");
        try (HeadlessHost host = HeadlessHost.start(renderer, 720, 1280)) {
            // Waits for loading in steps of 10 frames and gives up after 60 steps, that is 600
            // frames; the 300 frames after it run either way.
            for (int i = 0; i < 60 && !renderer.sceneManager.isLoaded(); i++) host.frames(10);
            host.frames(300);
            // The names passed to get are plain strings leading from the scene manager's current
            // scene down to each layer, so the compiler does not check them against the scene's
            // fields.
            Object layout = get(get(renderer.sceneManager, "currentScene"), "layout");
            Object forest = get(layout, "forest");
            Object flock = get(get(layout, "greetings"), "dispatcher");
            Object[] swarms = get(get(layout, "fireflies"), "rightFireflies");
            host.run(() -> {
                System.out.println("rain: " + shown(get(forest, "foreground"), "nearLayer") + " near and "
                        + shown(get(forest, "foreground"), "farLayer") + " far drops falling");
                System.out.println("snow: " + shown(get(forest, "background"), "farLayer")
                        + " far flakes, snow lies on the ground: " + renderer.frame.scene.hasSnow);
                Object[] birds = get(flock, "particles");
                System.out.println("greeting: " + birds.length + " birds resting, white at night: "
                        + renderer.getConfig().whiteBirdsAtNight + ", visible: " + renderer.frame.sky.birdsVisible);
                int flies = 0;
                for (Object swarm : swarms) flies += ((List<?>) get(swarm, "fireflies")).size();
                System.out.println("fireflies: " + flies + " in " + swarms.length + " front swarms, phase "
                        + renderer.frame.state.phase);
            });

            host.run(() -> {
                EffectParticle flake = null;
                // Keeps the last particle whose height lies between 200 and 1200, so the touch
                // lands well inside the 1280-pixel screen.
                for (EffectParticle p : particles(get(forest, "background"), "farLayer")) {
                    if (p != null && p.getY() < 1200 && p.getY() > 200) flake = p;
                }
                // The particle's height is flipped with 1280 minus y into top-down touch
                // coordinates, while x is used as it is.
                renderer.touchDown((int) flake.getX(), (int) (1280 - flake.getY()), 0, 0);
                System.out.println("touch on a snowflake: " + ((List<?>) get(get(forest, "background"),
                        "activeEffects")).size() + " burst(s) of flakes");
            });
            // Its result is dropped here; only the list read after the flock touch is printed.
            host.soundsPlayed();
            host.run(() -> {
                Object bird = ((Object[]) get(flock, "particles"))[0];
                // The resting bird's x and y go to touchDown unchanged, without the flip used for
                // the snowflake.
                renderer.touchDown((int) (float) (Float) get(bird, "x"), (int) (float) (Float) get(bird, "y"), 0, 0);
            });
            host.frames(2);
            System.out.println("touch on the flock: resting " + get(flock, "scattered") + ", sounds: " + host.soundsPlayed());
            host.run(() -> {
                Object fly = ((List<?>) get(swarms[0], "fireflies")).get(0);
                float scroll = (Float) get(get(get(layout, "fireflies"), "viewport"), "scrollX");
                // The firefly's x has the viewport's scrollX taken off to turn it into a screen
                // position, and its height is flipped against 1280 like the flake's.
                renderer.touchDown((int) ((Float) get(fly, "posX") - scroll), (int) (1280 - (Float) get(fly, "posY")), 0, 0);
                System.out.println("touch on a firefly: it flees: " + get(fly, "isScared")
                        + ", around the canopy " + (Rectangle) get(fly, "bounds"));
            });
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /**
     * Returns the particle array of the first emitter in the named EffectSet; its slots may hold
     * null, and shown skips those when counting.
     */
    private static EffectParticle[] particles(Object weather, String set) {
        return ((EffectSet) get(weather, set)).getEmitters().first().getParticles();
    }

    private static int shown(Object weather, String set) {
        int count = 0;
        for (EffectParticle p : particles(weather, set)) {
            if (p != null) count++;
        }
        return count;
    }
}
