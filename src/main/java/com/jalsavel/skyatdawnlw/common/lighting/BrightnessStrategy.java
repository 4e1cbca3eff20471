/*
 * The calendar comes in on every call, so a strategy reads the time it is asked about. The start
 * and stop hooks do nothing unless a subclass has setup to do.
 */
package com.jalsavel.skyatdawnlw.common.lighting;

import java.util.Calendar;

/**
 * One way of computing the scene's brightness, from 0 to 1. BrightnessCalculator starts a strategy
 * when it is picked and stops it when another replaces it.
 */
abstract class BrightnessStrategy {
    final BrightnessCalculator calculator;

    BrightnessStrategy(BrightnessCalculator calculator) {
        this.calculator = calculator;
    }

    public void start() {
    }

    public void stop() {
    }

    public abstract float computeBrightness(final Calendar calendar);
}
