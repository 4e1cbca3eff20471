/*
 * A single option whose getValue gives the follow factor; NORMAL holds 0.5.
 */
package com.jalsavel.skyatdawnlw.common.scene.settings.options;

/**
 * How far the weather layers follow the light position: 0 keeps them centred.
 */
public enum PositionOption {
	NORMAL(0.5f);

	private final float value;

	PositionOption(float value) {
		this.value = value;
	}

	public float getValue() {
		return value;
	}
}
