/*
 * Computes and eases the wallpaper's brightness and keeps the solar data that fits the screen's
 * shape. The settings listener and the time-set call wrap their work as Runnables and put it on a
 * lock-free queue through the executor. update(), called each frame, drains that queue before
 * deciding whether to read the brightness source again, so a reload done by a task takes effect in
 * the same frame. Volatile fields carry the remaining state between threads, and dispose() drops
 * the listener, the receiver and the cache's pending work.
 */
package com.jalsavel.skyatdawnlw.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalsavel.skyatdawnlw.common.engine.SoundSink;
import com.jalsavel.skyatdawnlw.common.lighting.BrightnessCalculator;
import com.jalsavel.skyatdawnlw.common.scene.SolarData;
import com.jalsavel.skyatdawnlw.common.scene.SunDisplay;
import com.jalsavel.skyatdawnlw.common.scene.colors.ColorMode;
import com.jalsavel.skyatdawnlw.common.scene.config.WeatherType;
import com.jalsavel.skyatdawnlw.common.scene.config.options.DataSource;
import com.jalsavel.skyatdawnlw.common.scene.lights.LightingType;

import java.util.Calendar;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

/**
 * The wallpaper's light: it computes the brightness with the configured mode, eases it, caches the
 * solar data per screen orientation and follows the settings file and the time-set and
 * configuration broadcasts. Build it on a thread with a Looper (the service's main thread); update()
 * runs on the render thread, and the executor's tasks run there too, at the next update().
 */
public class SkyEngine implements SharedPreferences.OnSharedPreferenceChangeListener {
    /** The brightness source is read again after this long, or at once after a change. */
    static final long REFRESH_INTERVAL = 60000L;

    final Context context;
    final Options options;
    final EngineCallback callback;
    final DataSource dataSource;
    public final SoundSink sounds;
    final Executor executor;
    /**
     * Any thread may add to this queue through the executor, but only update() takes tasks off it.
     */
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final SunDisplay listener;
    private final SharedPreferences preferences;
    private final ConfigChangeReceiver receiver;
    private final SolarCache solarCache;
    private final BrightnessCalculator calculator;
    private final BrightnessAnimator animator;

    volatile SolarData solarData;
    /** The brightness from the source; the shown one adds the animator's offset. */
    volatile float currentBrightness = 1f;
    volatile float shownBrightness = 1f;
    volatile boolean paused;
    /**
     * It starts true, so the very first update() reads the source without waiting for the
     * interval.
     */
    private volatile boolean refreshPending = true;
    /**
     * Only update() reads and writes this value.
     */
    private long lastRefresh;

    SkyEngine(Context context, String prefKey, EngineCallback callback, DataSource dataSource,
              ColorMode colorMode, WeatherType weatherType, LightingType lightingType,
              SunDisplay sunDisplay, SoundSink sounds, boolean preview, boolean animated) {
        this.context = context;
        this.callback = callback;
        this.dataSource = dataSource;
        this.sounds = sounds;
        this.options = new Options(colorMode, weatherType, lightingType, animated);
        this.options.setPreview(preview);
        this.executor = new Executor() {
            @Override
            public void execute(Runnable task) {
                tasks.add(task);
            }
        };
        this.listener = new ThreadSafeListener(this, sunDisplay);
        this.solarCache = new SolarCache(this);
        // The calculator reads the callback's config here, so that config must already be loaded
        // when the engine is built.
        this.calculator = new BrightnessCalculator(context, callback.getConfig());
        this.calculator.setMode(callback.getConfig().brightnessMode);
        this.animator = new BrightnessAnimator(this);
        this.preferences = context.getSharedPreferences(prefKey, Context.MODE_PRIVATE);
        // From here on, every change to the settings file queues a reload onto the render thread.
        this.preferences.registerOnSharedPreferenceChangeListener(this);
        this.receiver = new ConfigChangeReceiver(context, this);
        listener.onChanged(null, dataSource);
    }

    /**
     * A value from the source becomes the new base in currentBrightness; a value with fromSource
     * false changes only the shown value. The callback always hears the shown value.
     */
    void applyBrightness(float brightness, boolean fromSource) {
        if (fromSource) {
            currentBrightness = brightness;
        }
        shownBrightness = brightness;
        callback.onBrightnessChanged(brightness);
    }

    SolarData fetchSolarData(int fadingDirection, int animatingDirection) {
        return new SolarData(dataSource, fadingDirection, animatingDirection);
    }

    /** Runs the queued tasks, reads the source when due, then eases the brightness. */
    public void update() {
        Runnable task;
        // A task added while the loop drains also runs in this same update(), because poll
        // continues until the queue is empty.
        while ((task = tasks.poll()) != null) {
            task.run();
        }
        long now = System.currentTimeMillis();
        // With a refresh at time 0, the next comes at 60000 ms or later, unless a broadcast or a
        // settings change sets refreshPending first.
        if (refreshPending || now - lastRefresh >= REFRESH_INTERVAL) {
            // The flag is cleared before computing, so a flag set by another thread during the
            // computation triggers another refresh on the next frame.
            refreshPending = false;
            lastRefresh = now;
            applyBrightness(calculator.computeBrightness(Calendar.getInstance()), true);
        }
        animator.update();
    }

    /** Picks the cached solar data of the new orientation. */
    public void onSurfaceChanged(int width, int height) {
        // A width no greater than the height counts as portrait: 1080x1920 gives 1 and 1920x1080
        // gives -1. Animation on gives 1 and off gives -1.
        solarData = solarCache.lookup(width <= height ? 1 : -1, options.animated ? 1 : -1);
        listener.onFinished();
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setPreview(boolean preview) {
        options.setPreview(preview);
    }

    /** Called from the broadcast receiver: the brightness is read again at the next update. */
    public void onConfigChanged() {
        refreshPending = true;
    }

    /** Called from the broadcast receiver: the clock moved, so solar data and brightness are redone. */
    public void onTimeSet() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // solarData is read when the task runs on the render thread, so the task refreshes
                // whatever data is current then; it is null before the first surface change.
                SolarData data = solarData;
                if (data != null) {
                    data.refresh();
                }
            }
        });
        // Tasks run before the refresh check in update(), so the brightness is recomputed after
        // the solar data has been refreshed.
        refreshPending = true;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Order matters: the owner reloads the config first, then the calculator takes the
                // new config's brightness mode, and only then is a refresh requested.
                callback.onSettingsChanged();
                calculator.setMode(callback.getConfig().brightnessMode);
                refreshPending = true;
            }
        });
    }

    public void dispose() {
        preferences.unregisterOnSharedPreferenceChangeListener(this);
        receiver.unregister();
        solarCache.cancelAll();
    }

    /** How the engine runs: animation on or off, and the timing factor (doubled in preview). */
    public static class Options {
        public final ColorMode colorMode;
        public final WeatherType weatherType;
        public final LightingType lightingType;
        public final boolean animated;
        public final Timing timing = new Timing();
        public volatile boolean preview;

        Options(ColorMode colorMode, WeatherType weatherType, LightingType lightingType, boolean animated) {
            this.colorMode = colorMode;
            this.weatherType = weatherType;
            this.lightingType = lightingType;
            this.animated = animated;
        }

        void setPreview(boolean preview) {
            this.preview = preview;
            // Preview doubles the timing factor, from 1 to 2.
            timing.factor = preview ? 2f : 1f;
        }
    }

    public static class Timing {
        public volatile float factor = 1f;
    }
}
