package com.jalsavel.skyatdawnlw.common.scene.config;

/**
 * The weather that the engine starts with.
 */
public enum WeatherType { DEFAULT, RAIN, SNOW }
