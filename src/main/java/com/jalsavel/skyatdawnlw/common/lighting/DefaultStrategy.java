/*
 * Ignores the calendar and returns 0.75, between the crescent (0.25) and full (1.0) strategies.
 */
package com.jalsavel.skyatdawnlw.common.lighting;

import java.util.Calendar;

/**
 * A steady medium brightness.
 */
class DefaultStrategy extends BrightnessStrategy {

    public DefaultStrategy(BrightnessCalculator owner) {
        super(owner);
    }

    @Override
    public float computeBrightness(final Calendar calendar) {
        return 0.75f;
    }
}
