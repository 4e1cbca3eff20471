/*
 * Ignores the calendar and returns 0.25 on every call, the lowest of the fixed strategies here.
 */
package com.jalsavel.skyatdawnlw.common.lighting;

import java.util.Calendar;

/**
 * Always as dim as a crescent moon.
 */
class StaticCrescentStrategy extends BrightnessStrategy {

    public StaticCrescentStrategy(BrightnessCalculator owner) {
        super(owner);
    }

    @Override
    public float computeBrightness(final Calendar calendar) {
        return 0.25f;
    }
}
