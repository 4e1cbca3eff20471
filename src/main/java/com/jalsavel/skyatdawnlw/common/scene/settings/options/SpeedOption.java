/*
 * Fall speed values read through getValue; NORMAL holds 1 and is the only option.
 */
package com.jalsavel.skyatdawnlw.common.scene.settings.options;

/**
 * Speed of the falling rain or snow; the value is never zero.
 */
public enum SpeedOption {
	NORMAL(1f);

	private final float value;

	SpeedOption(float value) {
		this.value = value;
	}

	public float getValue() {
		return value;
	}
}
