/*
 * Carries one integer fade across frames. restart records a start time and takes the value last
 * shown as the origin. fade interpolates from that origin toward a target and stores the result
 * for the next restart.
 */
package com.jalsavel.skyatdawnlw.common.sky;

import com.badlogic.gdx.math.MathUtils;

/**
 * Remembers a layer's fade between frames: the value it shows and where the running fade began.
 */
public class FrameTracker {

    private long startTime;
    private int from;
    private int current;

    /** Starts a new fade from the current value at the given time. */
    public void restart(long time) {
        startTime = time;
        from = current;
    }

    /** Moves linearly from the start value to target over duration milliseconds. */
    public int fade(long time, int target, float duration) {
        float progress = MathUtils.clamp((time - startTime) / duration, 0f, 1f);
        // Example: restarted at 1000 with 255 shown, target 0 over 3000 ms; at time 2500 progress
        // is 0.5 and the result is round(127.5) = 128. Before the start progress clamps to 0, and
        // after the end it clamps to 1.
        current = Math.round(from + (target - from) * progress);
        return current;
    }
}
