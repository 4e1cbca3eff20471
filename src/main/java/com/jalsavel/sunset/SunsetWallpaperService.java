/*
 * Starts the libGDX live wallpaper. onCreateApplication builds the application settings and hands
 * them, with a renderer from createRenderer, to initialize. Subclasses supply the WallpaperConfig
 * that the renderer is built with.
 */
package com.jalsavel.sunset;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;
import com.jalsavel.skyatdawnlw.common.WallpaperConfig;
import com.jalsavel.skyatdawnlw.common.WallpaperRenderer;

/**
 * The Sunset live wallpaper: a libGDX wallpaper service that draws the sky scene with the
 * renderer built from the wallpaper's config.
 */
public abstract class SunsetWallpaperService extends AndroidLiveWallpaperService {

	/** The wallpaper's own configuration. */
	public abstract WallpaperConfig createWallpaperConfig();

	@Override
	public void onCreateApplication() {
		// The superclass setup runs first, before this service's own initialize call.
		super.onCreateApplication();

		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		// Without this flag a libGDX live wallpaper gets no touch events, so the scenes' taps
		// would never arrive.
		config.getTouchEventsForLiveWallpaper = true;
		// The accelerometer and compass are off, so libGDX registers no listeners for those
		// sensors.
		config.useAccelerometer = false;
		config.useCompass = false;
		initialize(createRenderer(), config);
	}

	/** The listener that onCreateApplication hands to libGDX, built on the service's thread. */
	public WallpaperRenderer createRenderer() {
		// Each call builds a new renderer with a new config; SkyStart calls it directly as well.
		return new WallpaperRenderer(this, createWallpaperConfig());
	}
}
