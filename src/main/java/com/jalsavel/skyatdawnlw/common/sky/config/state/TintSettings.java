/*
 * Holds three colour factors that start at 1, which leaves a tinted layer's RGB unchanged until
 * they are set.
 */
package com.jalsavel.skyatdawnlw.common.sky.config.state;

/**
 * The sky's colour, by which the tinted sky layers multiply their RGB.
 */
public class TintSettings {
    public float red = 1f;
    public float green = 1f;
    public float blue = 1f;
}
