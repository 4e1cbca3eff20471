/*
 * Carries the current light level between threads in a volatile field; the level counts as full
 * from 1 upward.
 */
package com.jalsavel.skyatdawnlw.common;

/**
 * The light level that the engine shows, 0 to 1, for the layers that fade with it.
 */
public class Settings {
    private volatile float level = 1f;

    public float getLevel() {
        return level;
    }

    public boolean isMaxLevel() {
        return level >= 1f;
    }

    public void setLevel(float level) {
        this.level = level;
    }
}
