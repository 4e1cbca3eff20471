package com.jalsavel.skyatdawnlw.common.scene.settings.options;

/**
 * Speed of the falling rain or snow; the value is never zero.
 */
public enum SpeedOption {
	SLOW(0.5f), NORMAL(1f), FAST(2f);

	private final float value;

	SpeedOption(float value) {
		this.value = value;
	}

	public float getValue() {
		return value;
	}
}
