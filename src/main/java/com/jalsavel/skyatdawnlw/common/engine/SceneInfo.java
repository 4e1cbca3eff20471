/*
 * Holds screen metrics that set derives from a surface size and dpi. Each call overwrites every
 * derived field, while baseY, varyBrightness and hasSnow keep whatever other code assigned.
 */
package com.jalsavel.skyatdawnlw.common.engine;

/**
 * Per-surface values (screen size, scale, offset) that the scenes and layers read. The art is
 * made for a 720 x 1280 portrait screen; scale maps its heights, scaledX its widths.
 */
public class SceneInfo {
	public static final float BASE_WIDTH = 720f;
	public static final float BASE_HEIGHT = 1280f;

	public int width;
	public int height;
	public int screenHeight;
	public float widthInches;
	public float heightInches;
	public boolean portrait;
	public boolean tallScreen;
	public float visibleWidth;
	public float scale = 1f;
	public float spriteScale = 1f;
	public float screenScale = 1f;
	public float fitScale = 1f;
	public float density = 1f;
	public float margin;
	public float topInset;
	public int groundY;
	public float minHeight;
	public float baseY = 512f;
	public boolean varyBrightness = true;
	/** Set by the forest layers while snow lies on the ground. */
	public boolean hasSnow;

	/**
	 * Takes a new surface size and the screen's dots per inch (0 when unknown).
	 */
	public void set(int width, int height, float xdpi, float ydpi) {
		this.width = width;
		this.height = height;
		this.screenHeight = height;
		// Reports 0 inches when the dpi is unknown, instead of dividing by zero.
		this.widthInches = (xdpi > 0) ? width / xdpi : 0;
		this.heightInches = (ydpi > 0) ? height / ydpi : 0;
		// A square surface counts as portrait.
		this.portrait = height >= width;
		// 20:9 and longer
		this.tallScreen = height * 9 >= width * 20;
		this.visibleWidth = width;
		// E.g. 1080 x 2400: tallScreen is true since 21600 >= 21600, scale is 1.875, fitScale 1.5,
		// margin 375 and topInset 90.
		this.scale = height / BASE_HEIGHT;
		this.spriteScale = scale;
		this.screenScale = scale;
		this.density = scale;
		this.fitScale = width / BASE_WIDTH;
		this.margin = scaled(200f);
		this.topInset = scaled(48f);
		this.groundY = height;
		this.minHeight = height * 0.6f;
	}

	/**
	 * scaled maps a base-art height to pixels and scaledX a base-art width; the two differ
	 * whenever the surface is not 9:16.
	 */
	public float scaled(float value) {
		return value * scale;
	}

	public float scaledX(float value) {
		return value * fitScale;
	}
}
