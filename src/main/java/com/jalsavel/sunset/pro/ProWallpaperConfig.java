/*
 * Keeps the shared sunset feature setup, then turns limited mode off and marks the config as the
 * full version.
 */
package com.jalsavel.sunset.pro;

import com.jalsavel.skyatdawnlw.common.scene.config.BirdConfig;
import com.jalsavel.sunset.SunsetWallpaperConfig;

public class ProWallpaperConfig extends SunsetWallpaperConfig {
	
	@Override
	public void configureFeatures(BirdConfig config) {
		super.configureFeatures(config);
		
		config.limitedMode = false;
		config.fullVersion = true;
	}

}
