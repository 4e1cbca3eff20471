package com.jalsavel.skyatdawnlw.common.ambient;

import com.jalsavel.skyatdawnlw.common.sprite.Vector2;

public class WeatherLayerConfig {

	public final float density;
	public final AssetRegistrar assetRegistrar;
	public final Vector2 source;
	public final Distance effectListener;

	/**
	 * Only source and assetRegistrar are checked for null. effectListener may still be null, and
	 * density is not range-checked.
	 */
	public WeatherLayerConfig(final Vector2 source,
			final AssetRegistrar assetRegistrar, final float density,
			final Distance effectListener) {
		if (assetRegistrar == null || source == null) {
			throw new IllegalArgumentException(
					"None of the argument can be null");
		}

		this.density = density;
		this.assetRegistrar = assetRegistrar;
		this.source = source;
		this.effectListener = effectListener;
	}
}
