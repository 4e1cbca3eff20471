/*
 * Brightness strategy that follows the battery: the result is half of the level BatteryInfo
 * reports, and the calendar is ignored.
 */
package com.jalsavel.skyatdawnlw.common.lighting;

import com.jalsavel.skyatdawnlw.common.BatteryInfo;

import java.util.Calendar;

class BatteryStrategy extends BrightnessStrategy {
    private BatteryInfo battery;

    public BatteryStrategy(BrightnessCalculator owner, BatteryInfo battery) {
        super(owner);
        this.battery = battery;
    }

    @Override
    public float computeBrightness(final Calendar calendar) {
        // A level of 0.8 gives 0.4.
        return 0.50f * battery.getLevel(); // use half of battery
    }
}
