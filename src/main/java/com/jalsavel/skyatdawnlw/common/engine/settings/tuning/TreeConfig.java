/*
 * Mutable int defaults with no setters; reading code uses the values exactly as assigned.
 */
package com.jalsavel.skyatdawnlw.common.engine.settings.tuning;

/**
 * Ranges of the random wind gusts: strengths in degrees, times in seconds.
 */
public class TreeConfig {

	public int gustFromRange = 3;
	public int gustToRange = 2;
	public int gustDuration = 12;
	public int gustCooldown = 20;
}
