/*
 * Spawn rates with the delay between shooting stars in seconds: NORMAL waits 8, and NEVER carries
 * 0.
 */
package com.jalsavel.skyatdawnlw.common.scene.config.options;

/**
 * How often a shooting star is spawned; the delay is in seconds.
 */
public enum SpawnRate {
    NEVER(0f), NORMAL(8f);

    private final float delay;

    SpawnRate(float delay) {
        this.delay = delay;
    }

    public float getDelay() {
        return delay;
    }
}
