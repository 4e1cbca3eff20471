package com.jalsavel.skyatdawnlw.common.scene.settings.options;

/**
 * How many fireflies fly.
 */
public enum FireflyStyle {
	FEW(20), NORMAL(50), MANY(100);

	public final int count;

	FireflyStyle(int count) {
		this.count = count;
	}
}
