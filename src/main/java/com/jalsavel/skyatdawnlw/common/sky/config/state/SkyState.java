package com.jalsavel.skyatdawnlw.common.sky.config.state;

/**
 * What the sky scene reports for the frame it draws.
 */
public enum SkyState { CLEAR, CLOUDY }
