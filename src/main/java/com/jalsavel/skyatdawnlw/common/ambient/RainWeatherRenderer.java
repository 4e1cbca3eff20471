/*
 * Maps the rain fields of a BirdConfig onto the generic effect settings kept by
 * EffectConfigurator. It is created by RainWeather.createConfigurator, and configure fills the
 * shared fields from the rain-prefixed config values.
 */
package com.jalsavel.skyatdawnlw.common.ambient;

import com.jalsavel.skyatdawnlw.common.scene.config.BirdConfig;

public class RainWeatherRenderer extends EffectConfigurator {

	/**
	 * Typed handle to the owning rain layer, kept alongside whatever the base constructor stores.
	 */
	final RainWeather rainWeather;

	public RainWeatherRenderer(final RainWeather rain,
			final BirdConfig birdConfig) {
		super(rain, birdConfig);
		this.rainWeather = rain;
	}

	// Copies the rain-specific settings into the shared effect fields
	@Override
	protected void configure(BirdConfig birdConfig) {
		this.enabled = birdConfig.rainEnabled;
		this.environmentState = birdConfig.rainEnvironmentState;
		this.timeState = birdConfig.rainTimeState;
		// layerSettings is the one value not read from a rain-prefixed field; snow reads the same
		// field.
		this.layerSettings = birdConfig.layerSettings;
		this.touchable = birdConfig.rainTouchable;
		this.shakeEnabled = birdConfig.rainShakeEnabled;
		this.offsetEnabled = birdConfig.rainOffsetEnabled;
	}

}
