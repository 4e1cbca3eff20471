package com.jalsavel.skyatdawnlw.common.engine;

/**
 * Per-frame values that the layers read while drawing.
 */
public class FrameContext {
}
