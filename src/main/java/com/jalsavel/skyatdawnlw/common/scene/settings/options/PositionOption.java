package com.jalsavel.skyatdawnlw.common.scene.settings.options;

/**
 * How far the weather layers follow the light position: 0 keeps them centred.
 */
public enum PositionOption {
	FIXED(0f), NORMAL(0.5f), FULL(1f);

	private final float value;

	PositionOption(float value) {
		this.value = value;
	}

	public float getValue() {
		return value;
	}
}
