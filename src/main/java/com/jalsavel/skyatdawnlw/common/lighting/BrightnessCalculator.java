/*
 * Turns a calendar time into a brightness by delegating to one swappable strategy chosen from a
 * BrightnessMode; switching stops the old strategy before starting the new one.
 */
package com.jalsavel.skyatdawnlw.common.lighting;

import android.content.Context;

import com.jalsavel.skyatdawnlw.common.scene.config.BirdConfig;
import com.jalsavel.skyatdawnlw.common.scene.config.options.BrightnessMode;

import java.util.Calendar;

public class BrightnessCalculator {
    private Context context;
    private BirdConfig config;
    private BrightnessStrategy strategy = new DefaultStrategy(this);

    public BrightnessCalculator(Context context, BirdConfig config) {
        this.context = context;
        this.config = config;
    }

    public float computeBrightness(final Calendar calendar) {
        return this.strategy.computeBrightness(calendar);
    }

    public void setMode(BrightnessMode mode) {
        BrightnessStrategy next;
        // Each case builds a fresh strategy; any mode not listed falls to the default one.
        switch (mode) {
            case REAL_LIFE:
                next = new RealLifeStrategy(this);
                break;

            case BATTERY:
                next = new BatteryStrategy(this, config.batteryInfo);
                break;

            case STATIC_FULL:
                next = new StaticFullStrategy(this);
                break;

            case STATIC_CRESCENT:
                next = new StaticCrescentStrategy(this);
                break;

            default:
                next = new DefaultStrategy(this);
                break;
        }

        // switch only if the strategy type differs
        if (!this.strategy.getClass().equals(next.getClass())) {
            this.strategy.stop();
            this.strategy = next;
            this.strategy.start();
        }
    }
}
