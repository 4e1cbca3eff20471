/*
 * Mutable per-frame report; isNight stays false until the sky sets it.
 */
package com.jalsavel.skyatdawnlw.common.scene.config.data;

/**
 * What the sky reports about the current frame's weather and time.
 */
public class WeatherState {
	public boolean isNight;
}
