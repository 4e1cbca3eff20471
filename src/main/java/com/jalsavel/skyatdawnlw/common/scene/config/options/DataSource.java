package com.jalsavel.skyatdawnlw.common.scene.config.options;

/**
 * Where the engine's solar data comes from: the device clock, or a fixed demo cycle.
 */
public enum DataSource { CLOCK, DEMO }
