/*
 * Builds a flat ground table in which every one of the 100 columns holds GROUND scaled to the
 * screen, so a lookup in any column returns the same height.
 */
package com.jalsavel.skyatdawnlw.common.ambient;

import android.content.Context;

import com.jalsavel.skyatdawnlw.common.engine.SceneInfo;

import java.util.Arrays;

/**
 * The height of the ground across the scenery's world, where falling snow lands: one value (in
 * pixels, up from the bottom of the screen) per column of equal width. The ground is flat.
 */
final class GroundHeights {
	private static final int COLUMNS = 100;
	/** The ground line in art units */
	private static final float GROUND = 60f;

	private GroundHeights() {
	}

	static float[] compute(SceneInfo config, LayoutSlot room, Context context) {
		float[] heights = new float[COLUMNS];
		Arrays.fill(heights, config.scaled(GROUND));
		return heights;
	}
}
