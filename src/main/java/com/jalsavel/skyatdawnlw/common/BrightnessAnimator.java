/*
 * Each update, when animation is on and the engine isn't paused, adds a small offset to the
 * engine's current brightness, clamps the sum to 0..1 and applies it back.
 */
package com.jalsavel.skyatdawnlw.common;

import com.jalsavel.skyatdawnlw.common.scene.SolarData;

class BrightnessAnimator {
    final SkyEngine engine;
    private float velocity;
    private float offset;
    private boolean bounced;

    BrightnessAnimator(SkyEngine engine) {
        this.engine = engine;
        this.offset = computeStepSize();
        this.bounced = false;
        this.velocity = 0f;
    }

    /**
     * The step is the solar angle value times the timing factor, falling back to 0.008 before
     * solar data exists.
     */
    private float computeStepSize() {
        final float defaultStep = 0.008f;
        final SolarData data = engine.solarData;
        return ((data != null) ? data.angle.getValue() : defaultStep) *
                engine.options.timing.factor;
    }

    public void update() {
        if (!engine.options.animated || engine.paused) return;

        final float step = computeStepSize();

        // modify offset to ease-out brightness changes
        final float brightness = engine.currentBrightness;
        // Near either end the offset reverses at step squared over 0.1 per update, so with step
        // 0.008 it moves 0.00064 each time and takes 25 updates to go from +0.008 to -0.008.
        if (!bounced && ((brightness > 0.9f && offset >= 0.0f) || (brightness < 0.1f && offset <= 0.0f))) {
            velocity = step * -1.0f * Math.signum(offset) / (0.1f / step);
            bounced = true;
        }
        offset += velocity;
        // Reaching step magnitude pins the offset there and re-arms the bounce check.
        if (Math.abs(offset) >= step) {
            offset = step * Math.signum(offset);
            velocity = 0.0f;
            bounced = false;
        }

        float result = brightness + offset;

        if (result > 1.0f) {
            result = 1.0f;
        } else if (result < 0.0f) {
            result = 0.0f;
        }

        // brightness changed from sources
        engine.applyBrightness(result, false);
    }
}
