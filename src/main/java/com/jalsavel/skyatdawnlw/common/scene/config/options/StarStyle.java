package com.jalsavel.skyatdawnlw.common.scene.config.options;

/**
 * Twinkling stars, or stars that stay still.
 */
public enum StarStyle { ANIMATED, STATIC }
