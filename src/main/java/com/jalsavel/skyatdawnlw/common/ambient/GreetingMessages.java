/*
 * Computes the greeting birds' rest spots once from the viewport size. The getters return the same
 * arrays on every call, so all callers share them.
 */
package com.jalsavel.skyatdawnlw.common.ambient;

import android.content.Context;

import com.jalsavel.skyatdawnlw.common.engine.SceneInfo;

/**
 * Where the greeting birds rest on the screen: x, y pairs from the top left. In the morning they
 * sit on an arc that bows up, at night on one that bows down.
 */
class GreetingMessages {
	private static final int MORNING_BIRDS = 9;
	private static final int NIGHT_BIRDS = 7;

	private final float[] morning;
	private final float[] night;

	GreetingMessages(Context context, SceneInfo viewport) {
		morning = arc(viewport, MORNING_BIRDS, -1);
		night = arc(viewport, NIGHT_BIRDS, 1);
	}

	/**
	 * count birds across the middle 60 % of the width, a third of the way down, bowed by 80 art
	 * units at the middle.
	 */
	private static float[] arc(SceneInfo viewport, int count, float bow) {
		float[] points = new float[count * 2];
		float left = viewport.width * 0.2f;
		float span = viewport.width * 0.6f;
		float top = viewport.height / 3f;
		// y grows downward, so the negative morning bow lifts the middle bird 80 scaled units
		// above the one-third line, and the positive night bow lowers it.
		float depth = viewport.scaled(80f) * bow;
		for (int i = 0; i < count; i++) {
			// Example: the middle of 9 birds has t 0.5, so the bow term is 1 and y is top + depth.
			// The end birds have t 0 or 1 and sit exactly at top.
			float t = i / (count - 1f);
			points[2 * i] = left + span * t;
			points[2 * i + 1] = top + depth * (1 - 4 * (t - 0.5f) * (t - 0.5f));
		}
		return points;
	}

	float[] getMorningMessages() {
		return morning;
	}

	float[] getNightMessages() {
		return night;
	}
}
