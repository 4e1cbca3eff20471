/*
 * Mutable layout and status fields shared by the aurora layers. The background drawer writes the
 * layout, and the other layers read it each frame.
 */
package com.jalsavel.skyatdawnlw.common.aurora;

public class AuroraState {

    public boolean lowSky;
    public boolean hasStars;

    public float scale = 1;
    public float height;
    public float offset;

    public float x;
    public float y;
    public float sliceHeight;
}
