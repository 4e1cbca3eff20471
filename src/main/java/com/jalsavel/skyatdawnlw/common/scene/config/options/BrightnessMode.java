package com.jalsavel.skyatdawnlw.common.scene.config.options;

/**
 * Where the scene's brightness comes from; BrightnessCalculator picks a strategy for each.
 */
public enum BrightnessMode { DEFAULT, REAL_LIFE, BATTERY, STATIC_FULL, STATIC_CRESCENT }
