/*
 * Starts from the shared sunset config, then overrides a set of fields to give the lite scene
 * fewer features.
 */
package com.jalsavel.sunset.lite;

import com.jalsavel.skyatdawnlw.common.scene.config.BirdConfig;
import com.jalsavel.skyatdawnlw.common.scene.config.options.LeafMode;
import com.jalsavel.skyatdawnlw.common.scene.config.options.ShootingStarMode;
import com.jalsavel.skyatdawnlw.common.scene.config.options.SkyStyle;
import com.jalsavel.skyatdawnlw.common.scene.config.options.StarStyle;
import com.jalsavel.sunset.SunsetWallpaperConfig;

/**
 * Wallpaper config for Sunset Lite.
 */
public class LiteWallpaperConfig extends SunsetWallpaperConfig {
	
	@Override
	public void configure(BirdConfig config) {
		// The base call must run first so that the assignments below replace whatever it set for
		// these fields.
		super.configure(config);
		
		config.skyStyle = SkyStyle.SIMPLE;
		
		// All three tap and touch flags are cleared together.
		config.objectTapEnabled = false;
		config.screenTapEnabled = false;
		config.touchEnabled = false;
		
		// Stars use the static style, with animation off and the simplified form.
		config.starStyle = StarStyle.STATIC;
		config.starsAnimated = false;
		config.starsSimplified = true;
		
		config.shootingStars = ShootingStarMode.OFF;
		
		config.leafMode = LeafMode.OFF;
	}

}
