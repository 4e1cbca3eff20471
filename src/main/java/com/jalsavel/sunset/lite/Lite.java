/*
 * Makes the Lite wallpaper service use LiteWallpaperConfig, a new instance on each
 * createWallpaperConfig call.
 */
package com.jalsavel.sunset.lite;

import com.jalsavel.skyatdawnlw.common.WallpaperConfig;
import com.jalsavel.sunset.SunsetWallpaperService;

/**
 * Wallpaper implementation for Sunset Lite.
 */
public class Lite extends SunsetWallpaperService {

	@Override
	public WallpaperConfig createWallpaperConfig() {
		return new LiteWallpaperConfig();
	}
	
}
