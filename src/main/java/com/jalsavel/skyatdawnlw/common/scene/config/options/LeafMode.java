package com.jalsavel.skyatdawnlw.common.scene.config.options;

/**
 * Whether shaken branches drop leaves.
 */
public enum LeafMode { ON, OFF }
