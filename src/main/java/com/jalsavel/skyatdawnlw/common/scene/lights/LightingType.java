package com.jalsavel.skyatdawnlw.common.scene.lights;

/**
 * How the engine lights the scene.
 */
public enum LightingType { DEFAULT }
