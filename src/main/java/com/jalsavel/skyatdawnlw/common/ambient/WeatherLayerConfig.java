package com.jalsavel.skyatdawnlw.common.ambient;

import com.jalsavel.skyatdawnlw.common.sprite.Vector2;

public class WeatherLayerConfig {

	public final float scale;
	public final AssetRegistrar assetRegistrar;
	public final Vector2 source;
	public final Distance distance;

	/**
	 * Only source and assetRegistrar are checked for null. distance may still be null, and
	 * scale is not range-checked.
	 */
	public WeatherLayerConfig(final Vector2 source,
			final AssetRegistrar assetRegistrar, final float scale,
			final Distance distance) {
		if (assetRegistrar == null || source == null) {
			throw new IllegalArgumentException(
					"None of the argument can be null");
		}

		this.scale = scale;
		this.assetRegistrar = assetRegistrar;
		this.source = source;
		this.distance = distance;
	}
}
