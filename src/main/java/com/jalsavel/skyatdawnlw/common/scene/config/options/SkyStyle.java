package com.jalsavel.skyatdawnlw.common.scene.config.options;

/**
 * The sky's detail: the full sky, or the simple one of the Lite wallpaper.
 */
public enum SkyStyle { FULL, SIMPLE }
