/*
 * Decides when a CritterGroup is due: TOUCHED follows its updating flag, and the timed values
 * compare elapsed time since its startTime with a fixed duration.
 */
package com.jalsavel.skyatdawnlw.common.ambient;

import android.os.SystemClock;

public enum RefreshInterval {
    TOUCHED(-1, true),
    MIN_1(1, false),
    MIN_5(5, false),
    MIN_20(20, false);

    public static final RefreshInterval DEFAULT = TOUCHED;

    private final long durationMs;
    private final boolean touchBased;

    RefreshInterval(int minutes, boolean touchBased) {
        // MIN_5 gives 300000 ms; TOUCHED's negative duration goes unused.
        durationMs = minutes * 60 * 1000;
        this.touchBased = touchBased;
    }

    public boolean isDue(CritterGroup dispatcher) {
        if (touchBased) {
            return dispatcher.updating;
        } else {
            return (SystemClock.elapsedRealtime() - dispatcher.startTime) >= durationMs;
        }
    }
}
