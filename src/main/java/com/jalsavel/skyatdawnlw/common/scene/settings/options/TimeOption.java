/*
 * Intensity presets for rain and snow, given as three factors read through getters. NORMAL keeps
 * size and alpha at 1 and emits 100 particles a second in total.
 */
package com.jalsavel.skyatdawnlw.common.scene.settings.options;

/**
 * Intensity of the rain or snow: flake size, alpha and emission (particles a second before the
 * layers divide it among their emitters).
 */
public enum TimeOption {
	NORMAL(1f, 1f, 100f);

	private final float sizeFactor;
	private final float alphaFactor;
	private final float emissionFactor;

	TimeOption(float sizeFactor, float alphaFactor, float emissionFactor) {
		this.sizeFactor = sizeFactor;
		this.alphaFactor = alphaFactor;
		this.emissionFactor = emissionFactor;
	}

	public float getSizeFactor() {
		return sizeFactor;
	}

	public float getAlphaFactor() {
		return alphaFactor;
	}

	public float getEmissionFactor() {
		return emissionFactor;
	}
}
