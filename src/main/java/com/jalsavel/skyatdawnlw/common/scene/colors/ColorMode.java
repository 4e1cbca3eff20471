package com.jalsavel.skyatdawnlw.common.scene.colors;

/**
 * The colour set that the engine draws the sky with.
 */
public enum ColorMode { DEFAULT }
