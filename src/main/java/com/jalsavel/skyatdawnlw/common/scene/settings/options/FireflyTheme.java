/*
 * The private constructor makes DEFAULT, with a firefly speed factor of 1, the only FireflyTheme
 * instance that can exist.
 */
package com.jalsavel.skyatdawnlw.common.scene.settings.options;

import com.jalsavel.skyatdawnlw.common.scene.config.data.ThemeConfig;

/**
 * The firefly themes of the settings.
 */
public class FireflyTheme extends ThemeConfig {
	public static final FireflyTheme DEFAULT = new FireflyTheme(1f);

	private FireflyTheme(float fireflySpeed) {
		super(fireflySpeed);
	}
}
