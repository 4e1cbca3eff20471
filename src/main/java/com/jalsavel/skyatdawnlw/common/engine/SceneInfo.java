package com.jalsavel.skyatdawnlw.common.engine;

/**
 * Per-surface values (screen size, scale, offset) that the scenes and layers read.
 */
public class SceneInfo {
}
