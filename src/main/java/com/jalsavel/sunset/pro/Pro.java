/*
 * Makes the Pro wallpaper service use ProWallpaperConfig, a new instance on each
 * createWallpaperConfig call.
 */
package com.jalsavel.sunset.pro;

import com.jalsavel.skyatdawnlw.common.WallpaperConfig;
import com.jalsavel.sunset.SunsetWallpaperService;

/**
 * Wallpaper implementation for Sunset Pro.
 */
public class Pro extends SunsetWallpaperService {

	@Override
	public WallpaperConfig createWallpaperConfig() {
		return new ProWallpaperConfig();
	}
	
}
