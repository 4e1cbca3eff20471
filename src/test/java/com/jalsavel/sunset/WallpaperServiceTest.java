/*
 * Runs the Lite and Pro wallpaper services under Robolectric, with their renderers on a
 * HeadlessHost, and checks what each version allows. The checks cover touch, leaves in gusts, wind
 * sway, the simple sky, stopping stars mid-run and settings that reach the running config. Helpers
 * reach into renderer, scene and sky objects by member name with get, and wait for loading by
 * polling flags every 10 frames. They force state by reflection where waiting would take too long.
 * atTenPm shifts the default time zone so the aurora sky shows whatever the real hour.
 */
package com.jalsavel.sunset;

import static com.jalsavel.skyatdawnlw.common.engine.scene.SceneStage.get;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;

import com.jalsavel.skyatdawnlw.common.WallpaperConfig;
import com.jalsavel.skyatdawnlw.common.WallpaperRenderer;
import com.jalsavel.skyatdawnlw.common.engine.FrameContext;
import com.jalsavel.skyatdawnlw.common.engine.config.types.SceneId;
import com.jalsavel.skyatdawnlw.common.engine.scene.SceneManager;
import com.jalsavel.skyatdawnlw.common.scene.config.BirdConfig;
import com.jalsavel.skyatdawnlw.common.scene.config.options.SkyStyle;
import com.jalsavel.skyatdawnlw.common.scene.config.options.SpawnRate;
import com.jalsavel.skyatdawnlw.common.scene.config.options.StarStyle;
import com.jalsavel.skyatdawnlw.common.sky.config.state.SkyState;
import com.jalsavel.sunset.lite.Lite;
import com.jalsavel.sunset.pro.Pro;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.ZoneOffset;
import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class WallpaperServiceTest {

    /**
     * Ends the wind's current gust and lets the next one blow on the second frame from now, so a
     * test need not wait the 18 s or more between gusts.
     */
    private static void gustNext(final Object wind) {
        try {
            // Callers run this inside host.run, so the fields change on the render thread between
            // frames. A renamed field surfaces as IllegalStateException in the calling test.
            Field cooldown = wind.getClass().getDeclaredField("cooldown");
            Field gustLeft = wind.getClass().getDeclaredField("gustLeft");
            cooldown.setAccessible(true);
            gustLeft.setAccessible(true);
            // gustLeft 0 ends any gust now running, and the cooldown is cut to 0.001 s.
            cooldown.setFloat(wind, 0.001f);
            gustLeft.setFloat(wind, 0f);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The leaf bursts falling from the trees now. */
    private static int leafBursts(Object[] trees) {
        int bursts = 0;
        for (Object tree : trees) {
            // Counts the bursts alive now, not all those ever made, so the caller adds only rises.
            bursts += ((Array<?>) get(get(tree, "feathers"), "bursts")).size;
        }
        return bursts;
    }

    @Test
    public void liteIgnoresTouchAndDropsNoLeavesInGustsProTakesBoth() {
        // Each service gets its own host, closed before the asserts, so both versions run one
        // after the other in the same test.
        for (Class<? extends SunsetWallpaperService> type : java.util.Arrays.asList(Lite.class, Pro.class)) {
            WallpaperRenderer renderer = Robolectric.setupService(type).createRenderer();
            boolean[] taken = new boolean[1];
            int gustLeaves = 0;
            try (HeadlessHost host = HeadlessHost.start(renderer, 720, 1280)) {
                // Keeps touchDown's result, true when the renderer took the touch; the one-element
                // array lets the lambda write it.
                host.run(() -> taken[0] = renderer.touchDown(300, 1000, 0, 0));
                host.run(() -> renderer.touchUp(300, 1000, 0, 0));
                Object layout = loadedLayout(host, renderer);
                final Object wind = get(layout, "wind");
                Object[] trees = get(get(layout, "trees"), "trees");
                // Eight forced gusts. host.run waits one frame and host.frames one more, so each
                // gust is checked on the second frame after it is forced.
                for (int gust = 0; gust < 8; gust++) {
                    int before = leafBursts(trees);
                    host.run(new Runnable() {
                        @Override
                        public void run() {
                            gustNext(wind);
                        }
                    });
                    host.frames(1);
                    // Only a rise counts, so bursts that end in the same frames cannot subtract
                    // from the total.
                    gustLeaves += Math.max(0, leafBursts(trees) - before);
                }
            }
            // These asserts run after close(), which has already rethrown any render-thread
            // failure.
            assertEquals(type.getSimpleName(), type == Pro.class, taken[0]);
            assertEquals(type.getSimpleName() + " leaves in gusts: " + gustLeaves, type == Pro.class, gustLeaves > 0);
        }
    }

    @Test
    public void eachWallpaperEndsWithItsFeatures() {
        // Only createRenderer is called, with no host, so the config is read as the service set it
        // up.
        BirdConfig lite = Robolectric.setupService(Lite.class).createRenderer().getConfig();
        assertFalse(lite.touchEnabled || lite.objectTapEnabled || lite.screenTapEnabled || lite.tapLightning);
        assertEquals(SkyStyle.SIMPLE, lite.skyStyle);
        assertEquals(StarStyle.STATIC, lite.starStyle);
        assertEquals(SpawnRate.NEVER, lite.shootingStarRate);
        assertFalse(lite.feathersEnabled || lite.fullVersion);

        BirdConfig pro = Robolectric.setupService(Pro.class).createRenderer().getConfig();
        assertTrue(pro.fullVersion && pro.touchEnabled && pro.feathersEnabled && pro.tapShootingStars);
        assertFalse(pro.limitedMode);
    }

    @Test
    public void aSettingsChangeReachesTheRunningConfig() {
        SunsetWallpaperService pro = Robolectric.setupService(Pro.class);
        WallpaperRenderer renderer = pro.createRenderer();
        try (HeadlessHost host = HeadlessHost.start(renderer, 720, 1280)) {
            pro.getSharedPreferences(WallpaperConfig.PREFERENCES, Context.MODE_PRIVATE).edit()
                    .putString("scene", "SCENE_3").putBoolean("play_sounds", true).commit();
            // The edit is committed on the test thread. Idling the main looper runs whatever the
            // change posted there, and two frames then pass on the render thread.
            shadowOf(Looper.getMainLooper()).idle();
            host.frames(2);
        }
        // Read after the host closed; the renderer still holds its config.
        BirdConfig config = renderer.getConfig();
        assertEquals(SceneId.SCENE_3, config.scene);
        assertTrue(config.flockSoundEnabled);
        // the Lite wallpaper takes the scene but keeps Pro-only settings off
        BirdConfig lite = Robolectric.setupService(Lite.class).createRenderer().getConfig();
        assertEquals(SceneId.SCENE_3, lite.scene);
        assertFalse(lite.flockSoundEnabled);
    }

    /** Runs the task with the clock at 22:00 local time, when the aurora night sky shows. */
    private static void atTenPm(Runnable task) {
        TimeZone zone = TimeZone.getDefault();
        // Works from the current UTC hour: the offset is 22 minus that hour, brought into -12..11
        // by floorMod. At 03 UTC, floorMod(22 - 3 + 12, 24) - 12 = 7 - 12 = -5, and UTC-5 reads 22
        // h.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(Math.floorMod(22 - utcHour + 12, 24) - 12)));
        try {
            task.run();
        } finally {
            // The default zone is put back even when the task throws, so later tests see the real
            // zone.
            TimeZone.setDefault(zone);
        }
    }

    /** Waits until the wallpaper's scene has loaded; returns its layout. */
    private static Object loadedLayout(HeadlessHost host, WallpaperRenderer renderer) {
        SceneManager manager = get(renderer, "sceneManager");
        // Up to 60 checks 10 frames apart, about 600 frames. After that the layout is read whether
        // or not loading finished.
        for (int i = 0; i < 60 && !manager.isLoaded(); i++) host.frames(10);
        return get(get(manager, "currentScene"), "layout");
    }

    /** Waits until both sky scenes have loaded; returns the aurora scene. */
    private static Object loadedSky(HeadlessHost host, WallpaperRenderer renderer) {
        Object sky = get(renderer, "sky");
        // Both the aurora and the cloud scenes must report loaded; up to 100 checks, about 1000
        // frames.
        for (int i = 0; i < 100 && !((Boolean) get(sky, "auroraLoaded") && (Boolean) get(sky, "cloudsLoaded")); i++) {
            host.frames(10);
        }
        return get(sky, "aurora");
    }

    /**
     * Runs the Pro wallpaper for 4 s after its scene loads; returns the largest turn of a bone of
     * its first tree from its rest, the length of the wind that tree last played and the length
     * of the last gust.
     */
    private static float[] treeSwing(boolean wind) {
        Pro pro = Robolectric.setupService(Pro.class);
        pro.getSharedPreferences(WallpaperConfig.PREFERENCES, Context.MODE_PRIVATE).edit()
                .putBoolean("windEnabled", wind).commit();
        WallpaperRenderer renderer = pro.createRenderer();
        float swing = 0;
        try (HeadlessHost host = HeadlessHost.start(renderer, 720, 1280)) {
            Object layout = loadedLayout(host, renderer);
            Object tree = ((Object[]) get(get(layout, "trees"), "trees"))[0];
            Skeleton skeleton = get(tree, "skeleton");
            // 80 checks 3 frames apart, 240 frames or about 4 s, keeping the largest turn of any
            // bone from its setup rotation.
            for (int i = 0; i < 80; i++) {
                host.frames(3);
                for (Bone bone : skeleton.getBones()) {
                    swing = Math.max(swing, Math.abs(bone.getRotation() - bone.getData().getRotation()));
                }
            }
            Animation played = get(tree, "windAnimation");
            // The wind animation's length is 0 when the tree never played one; the test compares
            // it with the wind's gustDuration.
            return new float[] {swing, played == null ? 0 : played.getDuration(), (Integer) get(get(layout, "wind"), "gustDuration")};
        }
    }

    @Test
    public void gustsSwayTheTreesOnlyWithWindOn() {
        float[] on = treeSwing(true);
        assertTrue("swing " + on[0], on[0] > 0.5f);
        // Exact equality: the animation the tree played lasts exactly as long as the gust.
        assertEquals("the tree plays the gust", on[2], on[1], 0f);
        float[] off = treeSwing(false);
        // With wind off, no bone moves at all from its setup rotation over the 4 s.
        assertEquals(0f, off[0], 0f);
        assertEquals("no wind played", 0f, off[1], 0f);
    }

    private static float[] meteorCourse(Object meteors) {
        // The meteors' wait and flight; a change between two reads shows the meteor course moving
        // on.
        return new float[] {(Float) get(meteors, "wait"), (Float) get(meteors, "flight")};
    }

    @Test
    public void starsOffMidRunStopsMeteorsAndShootingStars() {
        atTenPm(() -> {
            Pro pro = Robolectric.setupService(Pro.class);
            WallpaperRenderer renderer = pro.createRenderer();
            try (HeadlessHost host = HeadlessHost.start(renderer, 720, 1280)) {
                Object aurora = loadedSky(host, renderer);
                Object meteors = get(get(aurora, "starEffect"), "meteors");
                float[] course = meteorCourse(meteors);
                host.frames(5);
                // Five frames after loading, wait or flight has changed, so meteors were running
                // before stars are turned off.
                assertFalse("the next meteor comes on", Arrays.equals(course, meteorCourse(meteors)));
                SystemClock.sleep(2000);
                // The three taps go in one runnable at the same point, so all of them land before
                // the same frame.
                host.run(() -> {
                    for (int i = 0; i < 3; i++) {
                        renderer.touchDown(360, 200, 0, 0);
                        renderer.touchUp(360, 200, 0, 0);
                    }
                });
                host.frames(2);
                assertTrue((Boolean) get(get(aurora, "state"), "hasStars"));

                pro.getSharedPreferences(WallpaperConfig.PREFERENCES, Context.MODE_PRIVATE).edit()
                        .putBoolean("stars", false).commit();
                shadowOf(Looper.getMainLooper()).idle();
                host.frames(2);
                // Two frames after the preference change, shooting stars are already off.
                assertFalse("shooting stars stop", (Boolean) get(get(aurora, "state"), "hasStars"));
                course = meteorCourse(meteors);
                host.frames(30);
                // Over 30 frames, wait and flight stay exactly as they were.
                assertArrayEquals("no meteor comes", course, meteorCourse(meteors), 0f);
            }
        });
    }

    @Test
    public void liteDrawsTheSimpleSkyUnlikePro() {
        atTenPm(() -> {
            for (Class<? extends SunsetWallpaperService> type : Arrays.asList(Lite.class, Pro.class)) {
                WallpaperRenderer renderer = Robolectric.setupService(type).createRenderer();
                try (HeadlessHost host = HeadlessHost.start(renderer, 720, 1280)) {
                    Object aurora = loadedSky(host, renderer);
                    host.frames(60);
                    ParticleEffect glow = get(get(get(aurora, "starEffect"), "glowingStars"), "glow");
                    int twinkling = 0;
                    // Adds up the live glow particles of every emitter after 60 frames; any at all
                    // counts as twinkling.
                    for (ParticleEmitter emitter : glow.getEmitters()) twinkling += emitter.getActiveCount();
                    boolean full = type == Pro.class;
                    // At this hour Pro's frame state is CLOUDY and Lite's is null, so the sky
                    // state alone tells the versions apart.
                    assertEquals("cloud cover", full ? SkyState.CLOUDY : null,
                            ((FrameContext) get(renderer, "frame")).frameState.skyState);
                    assertEquals("twinkling glow", full, twinkling > 0);
                }
            }
        });
    }
}
