/*
 * Recomputes a decoration's grey tint only when its distance or the sky palette changes, caching
 * both so that most frames return at once.
 */
package com.jalsavel.skyatdawnlw.common.ambient;

import com.badlogic.gdx.graphics.Color;
import com.jalsavel.skyatdawnlw.common.engine.FrameContext;
import com.jalsavel.skyatdawnlw.common.scene.config.options.SkyPalette;

/**
 * Keeps a decoration's colour in step with its distance and the sky: farther elements are
 * lighter, and everything is darker against a night sky.
 */
class BoneListener {

	private static final float NIGHT_SHADE = 0.6f;

	final Decoration decoration;
	private final Color color = new Color();
	private Distance lastDistance;
	private SkyPalette lastPalette;

	BoneListener(Decoration decoration) {
		this.decoration = decoration;
	}

	void update(Distance distance, FrameContext frame) {
		SkyPalette palette = frame.sky.palette;
		if (distance == lastDistance && palette == lastPalette) {
			return;
		}
		lastDistance = distance;
		lastPalette = palette;
		// Example: FAR gives 0.8, and any palette other than DAY multiplies it by 0.6 for 0.48. A
		// null distance counts as full brightness 1.
		float shade = distance == null ? 1f : distance.shade;
		if (palette != SkyPalette.DAY) {
			shade *= NIGHT_SHADE;
		}
		color.set(shade, shade, shade, 1f);
		decoration.setColor(color);
	}
}
