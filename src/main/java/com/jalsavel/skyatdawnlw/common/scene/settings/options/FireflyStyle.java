/*
 * Firefly styles with the number of fireflies each one flies; NORMAL gives 50.
 */
package com.jalsavel.skyatdawnlw.common.scene.settings.options;

/**
 * How many fireflies fly.
 */
public enum FireflyStyle {
	NORMAL(50);

	public final int count;

	FireflyStyle(int count) {
		this.count = count;
	}
}
