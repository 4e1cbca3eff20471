/*
 * Immutable holder of a theme's firefly speed factor, which FireflyTheme extends.
 */
package com.jalsavel.skyatdawnlw.common.scene.config.data;

/**
 * Values of a firefly theme.
 */
public class ThemeConfig {
	public final float fireflySpeed;

	public ThemeConfig(float fireflySpeed) {
		this.fireflySpeed = fireflySpeed;
	}
}
