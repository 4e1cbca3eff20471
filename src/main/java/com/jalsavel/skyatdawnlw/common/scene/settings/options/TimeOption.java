package com.jalsavel.skyatdawnlw.common.scene.settings.options;

/**
 * Intensity of the rain or snow: flake size, alpha and emission (particles a second before the
 * layers divide it among their emitters).
 */
public enum TimeOption {
	LIGHT(0.8f, 0.7f, 50f), NORMAL(1f, 1f, 100f), HEAVY(1.2f, 1f, 200f);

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
