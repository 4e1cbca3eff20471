/*
 * Computes a brightness step at construction and again on each refresh, storing it in a shared
 * Angle whose volatile value other threads read. release zeroes the step for good, since refresh
 * returns early once released.
 */
package com.jalsavel.skyatdawnlw.common.scene;

import com.jalsavel.skyatdawnlw.common.scene.config.options.DataSource;

import java.util.Calendar;

/**
 * The sun's motion for one screen orientation and animation direction. angle holds the brightness
 * step per update: from the clock it follows how fast the sun climbs or sinks at this hour
 * (fastest at 6 and 18 o'clock, still at noon); the demo source uses a fixed step.
 */
public class SolarData {
    public static final float DEMO_STEP = 0.008f;

    public final Angle angle = new Angle();
    public final DataSource source;
    public final int fadingDirection;
    public final int animatingDirection;
    private volatile boolean released;

    public SolarData(DataSource source, int fadingDirection, int animatingDirection) {
        this.source = source;
        this.fadingDirection = fadingDirection;
        this.animatingDirection = animatingDirection;
        refresh();
    }

    /** Recomputes the step for the current time. */
    public void refresh() {
        if (released) return;
        if (source == DataSource.DEMO) {
            angle.value = DEMO_STEP;
        } else {
            Calendar now = Calendar.getInstance();
            double hours = now.get(Calendar.HOUR_OF_DAY) + now.get(Calendar.MINUTE) / 60.0;
            // 15 degrees per hour from noon: at 6:00 the angle is -90 degrees, |sin| is 1 and the
            // step 0.012; at 12:00 sin is 0 and the step 0.004.
            double hourAngle = Math.toRadians(15 * (hours - 12));
            angle.value = (float) (0.004 + 0.008 * Math.abs(Math.sin(hourAngle)));
        }
    }

    /** Drops the data; a released item steps by 0. */
    public void release() {
        released = true;
        angle.value = 0f;
    }

    public static class Angle {
        volatile float value;

        public float getValue() {
            return value;
        }
    }
}
