/*
 * Collects the arguments for a SkyEngine, starting from fixed defaults, and passes them all to its
 * constructor in build. The four constructor arguments are required; preview and animated can be
 * changed through chained setters that each return the same builder.
 */
package com.jalsavel.skyatdawnlw.common;

import android.content.Context;

import com.jalsavel.skyatdawnlw.common.engine.SoundSink;
import com.jalsavel.skyatdawnlw.common.scene.SunDisplay;
import com.jalsavel.skyatdawnlw.common.scene.lights.LightingType;
import com.jalsavel.skyatdawnlw.common.scene.colors.ColorMode;
import com.jalsavel.skyatdawnlw.common.scene.config.WeatherType;
import com.jalsavel.skyatdawnlw.common.scene.config.options.DataSource;

public class EngineBuilder {
    private DataSource dataSource;
    private Context context;
    private EngineCallback callback;
    private String prefKey;
    /**
     * Defaults are not a preview, animated, and the DEFAULT or NONE value for each scene option.
     */
    private boolean preview = false;
    private boolean animated = true;
    private ColorMode colorMode = ColorMode.DEFAULT;
    private WeatherType weatherType = WeatherType.DEFAULT;
    private LightingType lightingType = LightingType.DEFAULT;
    private SunDisplay sunDisplay = SunDisplay.DEFAULT;
    private SoundSink sounds = SoundSink.NONE;

    public EngineBuilder(Context context, String prefKey, EngineCallback callback, DataSource dataSource) {
        this.context = context;
        this.prefKey = prefKey;
        this.callback = callback;
        this.dataSource = dataSource;
    }

    /**
     * Each call builds a new engine from the builder's current values, so one builder can produce
     * several engines.
     */
    public SkyEngine build() {
        return new SkyEngine(context, prefKey, callback, dataSource, colorMode, weatherType,
                lightingType, sunDisplay, sounds, preview, animated);
    }

    public EngineBuilder setAnimated(boolean animated) {
        this.animated = animated;
        return this;
    }

    public EngineBuilder setPreview(boolean preview) {
        this.preview = preview;
        return this;
    }
}
