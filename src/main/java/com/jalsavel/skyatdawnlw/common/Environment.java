/*
 * Holds scene state that one thread writes and others read, in volatile fields so that each write
 * is seen at once.
 */
package com.jalsavel.skyatdawnlw.common;

/**
 * What the scene's surroundings are doing: the camera tilt that follows the home-screen offset,
 * and whether it rains or a gust of wind blows.
 */
public class Environment {
    public volatile float tiltX;
    public volatile boolean rainy;
    public volatile boolean windy;
}
