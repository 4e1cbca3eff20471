/*
 * Counts days since a known new moon and folds them into one synodic month to get the moon's age.
 */
package com.jalsavel.skyatdawnlw.common.lighting;

import java.util.Calendar;

/**
 * Follows the real moon: the lit fraction of its disc on the calendar's date.
 */
class RealLifeStrategy extends BrightnessStrategy {
    /** A new moon, 2000-01-06 18:14 UTC, in milliseconds. */
    private static final long NEW_MOON = 947182440000L;
    private static final double SYNODIC_DAYS = 29.530588853;

    public RealLifeStrategy(BrightnessCalculator owner) {
        super(owner);
    }

    /**
     * (1 - cos(2π · age / synodic month)) / 2: 0 at new moon, 1 at full moon.
     */
    @Override
    public float computeBrightness(final Calendar calendar) {
        double days = (calendar.getTimeInMillis() - NEW_MOON) / 86400000.0;
        // Java's % keeps the sign, so adding a month and taking % again maps earlier dates into 0
        // to SYNODIC_DAYS; -1 day gives 28.53, and an age of 14.77 days gives 1.
        double age = ((days % SYNODIC_DAYS) + SYNODIC_DAYS) % SYNODIC_DAYS;
        return (float) ((1 - Math.cos(2 * Math.PI * age / SYNODIC_DAYS)) / 2);
    }
}
