/*
 * Robolectric tests for SkyEngine with the DEMO data source. Each test builds an engine with
 * engine(), drives it by calling update and by advancing the main looper's clock with idle, and
 * reads the brightness values the callback records in shown. They cover re-reading the source on
 * system broadcasts, the expiry of cached SolarData, callbacks held until the engine's update, and
 * the bounds of the brightness animation.
 */
package com.jalsavel.skyatdawnlw.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.jalsavel.skyatdawnlw.common.scene.SolarData;
import com.jalsavel.skyatdawnlw.common.scene.config.BirdConfig;
import com.jalsavel.skyatdawnlw.common.scene.config.options.DataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SkyEngineTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Filled by onBrightnessChanged; its size counts how many times a brightness was reported.
     */
    private final List<Float> shown = new ArrayList<>();
    private final BirdConfig config = new BirdConfig();

    private final EngineCallback callback = new EngineCallback() {
        @Override public BirdConfig getConfig() { return config; }
        @Override public void onSettingsChanged() { }
        @Override public void onBrightnessChanged(float brightness) { shown.add(brightness); }
    };

    private SkyEngine engine(boolean animated) {
        // Every engine shares this test's context, callback and config, and reads the wallpaper's
        // preferences file.
        return new EngineBuilder(context, WallpaperConfig.PREFERENCES, callback, DataSource.DEMO)
                .setAnimated(animated).build();
    }

    private static void idle(Duration duration) {
        // Runs the main looper tasks that fall due within the given span of the test clock, so
        // delayed posts and broadcast deliveries happen on demand.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** A released item steps by 0, and a refresh gives it no step again. */
    private static boolean released(SolarData data) {
        // refresh runs before the check, so the angle's value reflects this call.
        data.refresh();
        return data.angle.getValue() == 0f;
    }

    @Test
    public void broadcastsMakeTheEngineReadTheSourceAgain() {
        SkyEngine engine = engine(false);
        engine.update();
        // A second update with nothing new reports nothing, so two updates leave one value.
        engine.update();
        assertEquals(1, shown.size());

        context.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        // Idling for zero time delivers the queued broadcast before the next update, which then
        // reports again.
        idle(Duration.ZERO);
        engine.update();
        assertEquals(2, shown.size());
        context.sendBroadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
        idle(Duration.ZERO);
        engine.update();
        assertEquals(3, shown.size());

        // After dispose the broadcasts no longer count, so the total stays at 3.
        engine.dispose();
        context.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        idle(Duration.ZERO);
        engine.update();
        assertEquals(3, shown.size());
    }

    @Test
    public void unusedSolarDataExpiresAfterTheDelay() {
        SolarCache cache = new SolarCache(engine(true));
        SolarData portrait = cache.lookup(1, 1);
        // A second lookup with the same arguments returns the cached object, while (-1, 1) is a
        // separate entry.
        assertSame(portrait, cache.lookup(1, 1));
        SolarData landscape = cache.lookup(-1, 1);
        assertNotSame(portrait, landscape);

        // Holding at 119 s and releasing by 121 s brackets the delay. The landscape entry is still
        // held at that point, and a new portrait lookup gives a fresh object.
        idle(Duration.ofSeconds(119));
        assertFalse(released(portrait));
        idle(Duration.ofSeconds(2));
        assertTrue(released(portrait));
        assertFalse(released(landscape));
        assertNotSame(portrait, cache.lookup(1, 1));

        // with auto-rotate on, unused data lives for 20 minutes
        Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        cache.lookup(-1, 1);
        SolarData kept = cache.lookup(1, 1);
        // Ten minutes in, the landscape entry is still held; by 31 minutes the portrait data
        // looked up above is released.
        idle(Duration.ofMinutes(10));
        assertFalse(released(cache.lookup(-1, 1)));
        idle(Duration.ofMinutes(21));
        assertTrue(released(kept));

        cache.cancelAll();
        // After cancelAll, a lookup still hands out data that is not released.
        assertFalse("released data is not handed out again", released(cache.lookup(-1, 1)));
    }

    @Test
    public void sunCallbacksRunOnTheEngineThread() {
        SkyEngine engine = engine(true);
        List<String> heard = new ArrayList<>();
        ThreadSafeListener listener = new ThreadSafeListener(engine, new com.jalsavel.skyatdawnlw.common.scene.SunDisplay() {
            @Override public void onFinished() { heard.add("finished"); }
            @Override public void onChanged(DataSource old, DataSource source) { heard.add(old + ">" + source); }
        });
        // Both calls are made outside update, and nothing reaches the display until update runs
        // them, in the order they were made.
        listener.onChanged(DataSource.CLOCK, DataSource.DEMO);
        listener.onFinished();
        assertTrue(heard.isEmpty());
        engine.update();
        assertEquals("[CLOCK>DEMO, finished]", heard.toString());
    }

    @Test
    public void animationEasesWithinBounds() {
        SkyEngine engine = engine(true);
        engine.update();
        // Index 1 is the second value reported, read after the first update.
        assertEquals(0.75f + SolarData.DEMO_STEP, shown.get(1), 1e-6);

        // Starting near the top, 40 updates settle on the source minus one step, and no shown
        // value ever goes above 1.
        engine.applyBrightness(0.95f, true);
        shown.clear();
        for (int i = 0; i < 40; i++) engine.update();
        // near the top the offset turns round: the shown value sinks below the source, never above 1
        assertEquals(0.95f - SolarData.DEMO_STEP, shown.get(shown.size() - 1), 1e-4);
        for (float value : shown) assertTrue(value <= 1f);

        // A paused engine reports no brightness on update.
        engine.paused = true;
        shown.clear();
        engine.update();
        assertTrue(shown.isEmpty());
    }
}
