/*
 * Checks BrightnessCalculator under Robolectric. Each BrightnessMode set through setMode must give
 * its own value from computeBrightness: fixed values for the static and default modes, half for
 * BATTERY, and a date-driven value for REAL_LIFE. Setting the mode that is already running must
 * keep the same strategy object, which the test reads from a private field. Switching to another
 * mode must replace it.
 */
package com.jalsavel.skyatdawnlw.common.lighting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.jalsavel.skyatdawnlw.common.BatteryInfo;
import com.jalsavel.skyatdawnlw.common.scene.config.BirdConfig;
import com.jalsavel.skyatdawnlw.common.scene.config.options.BrightnessMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class BrightnessCalculatorTest {

    /**
     * Builds a UTC calendar at the start of the given hour. clear() comes first because set(...)
     * leaves seconds and milliseconds at their current values, so the same arguments always give
     * the same instant. Months are the zero-based Calendar constants.
     */
    private static Calendar utc(int year, int month, int day, int hour) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.clear();
        calendar.set(year, month, day, hour, 0);
        return calendar;
    }

    /**
     * Reads the private field strategy so the test can compare object identity across setMode
     * calls. If that field is renamed, getDeclaredField throws NoSuchFieldException and the test
     * fails.
     */
    private static Object running(BrightnessCalculator calculator) throws Exception {
        Field field = BrightnessCalculator.class.getDeclaredField("strategy");
        field.setAccessible(true);
        return field.get(calculator);
    }

    @Test
    public void eachModeHasItsStrategy() {
        BirdConfig config = new BirdConfig();
        // batteryInfo is set only here, in the test that picks BATTERY mode; the second test
        // leaves it unset and never picks that mode.
        config.batteryInfo = new BatteryInfo(RuntimeEnvironment.getApplication());
        BrightnessCalculator calculator = new BrightnessCalculator(RuntimeEnvironment.getApplication(), config);
        Calendar now = Calendar.getInstance();

        calculator.setMode(BrightnessMode.STATIC_FULL);
        assertEquals(1f, calculator.computeBrightness(now), 1e-6);
        calculator.setMode(BrightnessMode.STATIC_CRESCENT);
        assertEquals(0.25f, calculator.computeBrightness(now), 1e-6);
        // no battery broadcast: a full battery, of which half is used
        calculator.setMode(BrightnessMode.BATTERY);
        assertEquals(0.5f, calculator.computeBrightness(now), 1e-6);
        // full moon of 2000-01-21 and new moon of 2000-02-05
        calculator.setMode(BrightnessMode.REAL_LIFE);
        // REAL_LIFE is checked within 0.01 rather than the 1e-6 used for the fixed modes, because
        // its value is computed from the date and only comes close to 1 at the full moon and 0 at
        // the new moon.
        assertEquals(1f, calculator.computeBrightness(utc(2000, Calendar.JANUARY, 21, 5)), 0.01);
        assertEquals(0f, calculator.computeBrightness(utc(2000, Calendar.FEBRUARY, 5, 13)), 0.01);
        calculator.setMode(BrightnessMode.DEFAULT);
        assertEquals(0.75f, calculator.computeBrightness(now), 1e-6);
    }

    @Test
    public void sameModeKeepsTheRunningStrategy() throws Exception {
        BrightnessCalculator calculator = new BrightnessCalculator(RuntimeEnvironment.getApplication(), new BirdConfig());
        calculator.setMode(BrightnessMode.REAL_LIFE);
        Object first = running(calculator);
        calculator.setMode(BrightnessMode.REAL_LIFE);
        assertSame(first, running(calculator));
        calculator.setMode(BrightnessMode.STATIC_FULL);
        // A different mode must build a new strategy, so identity is what tells a reused strategy
        // from a replaced one.
        assertNotSame(first, running(calculator));
    }
}
