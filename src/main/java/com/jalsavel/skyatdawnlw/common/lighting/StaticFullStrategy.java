/*
 * Ignores the calendar and returns 1.0, the top of the 0 to 1 brightness range.
 */
package com.jalsavel.skyatdawnlw.common.lighting;

import java.util.Calendar;

/**
 * Always as bright as a full moon.
 */
class StaticFullStrategy extends BrightnessStrategy {

    public StaticFullStrategy(BrightnessCalculator owner) {
        super(owner);
    }

    @Override
    public float computeBrightness(final Calendar calendar) {
        return 1.0f;
    }
}
