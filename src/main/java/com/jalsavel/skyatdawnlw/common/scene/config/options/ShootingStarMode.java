package com.jalsavel.skyatdawnlw.common.scene.config.options;

/**
 * Whether shooting stars and meteors cross the night sky.
 */
public enum ShootingStarMode { ON, OFF }
