/*
 * Maps the snow fields of a BirdConfig onto the generic effect settings held by
 * EffectConfigurator. It is created by SnowWeather.createConfigurator and mirrors the rain
 * configurator field for field.
 */
package com.jalsavel.skyatdawnlw.common.ambient;

import com.jalsavel.skyatdawnlw.common.scene.config.BirdConfig;

public class SnowWeatherRenderer extends EffectConfigurator {

	/**
	 * Typed reference to the owning snow layer, stored next to whatever the superclass keeps.
	 */
	final SnowWeather snowWeather;

	public SnowWeatherRenderer(final SnowWeather weather,
			final BirdConfig birdConfig) {
		super(weather, birdConfig);
		this.snowWeather = weather;
	}

	// Copies the snow-specific settings into the shared effect fields
	@Override
	protected void configure(BirdConfig birdConfig) {
		this.enabled = birdConfig.snowEnabled;
		this.environmentState = birdConfig.snowEnvironmentState;
		this.timeState = birdConfig.snowTimeState;
		// Unlike the other fields, this is not snow-specific; it is the same layerSettings the
		// rain configurator reads.
		this.layerSettings = birdConfig.layerSettings;
		this.touchable = birdConfig.snowTouchable;
		this.shakeEnabled = birdConfig.snowShakeEnabled;
		this.offsetEnabled = birdConfig.snowOffsetEnabled;
	}
}
