package com.jalsavel.skyatdawnlw.common.scene.config.options;

/**
 * The sky colours that the frame is drawn with.
 */
public enum SkyPalette { DAY, NIGHT, NIGHT_AURORA }
