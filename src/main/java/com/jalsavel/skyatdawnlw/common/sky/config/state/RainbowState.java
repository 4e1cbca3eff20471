/*
 * Pairs a target alpha with the fade that reaches it. computeAlpha restarts the caller's
 * FrameTracker when asked and returns the tracker's value for the frame's time.
 */
package com.jalsavel.skyatdawnlw.common.sky.config.state;

import com.jalsavel.skyatdawnlw.common.engine.FrameContext;
import com.jalsavel.skyatdawnlw.common.sky.FrameTracker;

/**
 * Whether the rainbow shows. A new state fades the rainbow from where it is to its alpha.
 */
public final class RainbowState {

    /**
     * Shared constants; SkyScenes swaps between these two instances as the rainbow setting
     * changes.
     */
    public static final RainbowState HIDDEN = new RainbowState(0);
    public static final RainbowState SHOWN = new RainbowState(255);

    /** Length of one fade in milliseconds of frame time. */
    static final float FADE_TIME = 3000f;

    /** Target alpha, 0 to 255. */
    public final int alpha;

    public RainbowState(int alpha) {
        this.alpha = alpha;
    }

    /**
     * The alpha for this frame. A sync or refresh starts a new fade at the frame's time.
     */
    public int computeAlpha(FrameTracker tracker, FrameContext frame, boolean needsSync, boolean needsRefresh) {
        // Either flag restarts the fade from the value the tracker last returned; otherwise the
        // running fade continues. Example: a restart at time t from 0 toward SHOWN gives 128 at t
        // + 1500 and 255 from t + 3000 on.
        if (needsSync || needsRefresh) {
            tracker.restart(frame.time);
        }
        return tracker.fade(frame.time, alpha, FADE_TIME);
    }
}
