/*
 * Fills one BirdConfig in three ordered steps: subclass feature flags, then subclass look and
 * settings values, then the derived flags that the layers read. Calling load() again rewrites the
 * same object, so holders of the config see the new values.
 */
package com.jalsavel.skyatdawnlw.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalsavel.skyatdawnlw.common.scene.config.BirdConfig;
import com.jalsavel.skyatdawnlw.common.scene.config.options.LeafMode;
import com.jalsavel.skyatdawnlw.common.scene.config.options.ShootingStarMode;
import com.jalsavel.skyatdawnlw.common.scene.config.options.SpawnRate;

/**
 * A wallpaper's configuration: the features it has, then its look with the values of the settings
 * file. load() runs both on the one BirdConfig, at start and after each settings change.
 */
public abstract class WallpaperConfig {
    /** The settings file that the settings screens write. */
    public static final String PREFERENCES = "skyatdawn_settings";

    protected SharedPreferences preferences;

    public void load(Context context, BirdConfig config) {
        // preferences is set before configure runs, because configure reads settings through it.
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        configureFeatures(config);
        configure(config);
        // joinModes goes last because it reads fields that both subclass steps set.
        joinModes(config);
    }

    /** Feature flags such as limited mode and full version. */
    public void configureFeatures(BirdConfig config) {
    }

    /** The look and the settings' values; preferences is set. */
    public void configure(BirdConfig config) {
    }

    /**
     * Turns the modes that a wallpaper sets into the flags that the layers read.
     */
    private static void joinModes(BirdConfig config) {
        // Feathers, and wobble with them, are on only when leaf mode is ON.
        config.feathersEnabled = config.leafMode == LeafMode.ON;
        config.wobbleEnabled = config.feathersEnabled;
        config.meteorMode = config.shootingStars;
        // Turning shooting stars OFF forces the rate to NEVER; any other mode keeps the rate that
        // configure chose.
        if (config.shootingStars == ShootingStarMode.OFF) {
            config.shootingStarRate = SpawnRate.NEVER;
        }
        // Tap lightning stays on only when both it and screen taps are on.
        config.tapLightning &= config.screenTapEnabled;
        // Tap shooting stars need both the full version and screen taps.
        config.tapShootingStars = config.fullVersion && config.screenTapEnabled;
        config.environment.rainy = config.rainEnabled;
    }
}
