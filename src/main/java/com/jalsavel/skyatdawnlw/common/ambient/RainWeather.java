/*
 * Rain weather layer that supplies three particle effects, for the near, far and trail layers, to
 * the shared AbstractEffectLayer base. Callers first load the descriptors from collectAssets into
 * an AssetManager. The base class then builds the layers from that manager through the create
 * methods and takes its settings from RainWeatherRenderer.
 */
package com.jalsavel.skyatdawnlw.common.ambient;

import android.content.Context;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.ParticleEffectLoader.ParticleEffectParameter;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.jalsavel.skyatdawnlw.common.engine.SceneInfo;
import com.jalsavel.skyatdawnlw.common.scene.config.BirdConfig;
import com.jalsavel.skyatdawnlw.common.gfx.particles.EffectSet;

public class RainWeather extends AbstractEffectLayer {

	public static final AssetDescriptor rainDescriptor;
	public static final AssetDescriptor rain2Descriptor;
	public static final AssetDescriptor rainBoomDescriptor;
	static {
		// One parameter object is shared by all three descriptors, so every rain effect resolves
		// its regions from the same atlas.
		final ParticleEffectParameter params = new ParticleEffectParameter();
		params.atlasFile = "silhouette_2/silhouette_2.atlas";
		rainDescriptor = new AssetDescriptor("particles/rain.p",
				ParticleEffect.class, params);
		rain2Descriptor = new AssetDescriptor("particles/rain2.p",
				ParticleEffect.class, params);
		rainBoomDescriptor = new AssetDescriptor("particles/rainBoom.p",
				ParticleEffect.class, params);
	}

	/**
	 * Builds a new array on each call, ordered near, far, trail to match the create methods below.
	 */
	public static AssetDescriptor[] collectAssets() {
		return new AssetDescriptor[] { rainDescriptor, rain2Descriptor, rainBoomDescriptor };
	}

	public RainWeather(final Context context,
			final LayoutSlot layoutSlot, final WindController controller,
			final SceneInfo sceneInfo, final BirdConfig config, AssetManager assets) {
		// The four trailing flags here are true, false, false, true.
		super(context,
				layoutSlot, controller, sceneInfo, config, assets, true, false,
				false, true);
	}

	@Override
	protected EffectConfigurator createConfigurator(BirdConfig birdConfig) {
		// Gives the configurator this layer, so rain settings are read from the config through the
		// rain-specific configure.
		return new RainWeatherRenderer(this, birdConfig);
	}

	@Override
	protected float getSpeedFactor() {
		// Overrides the base speed factor for rain; SnowWeather keeps the base value.
		return 1.2F;
	}

	@Override
	protected EffectSet createNearLayer(AssetManager assets) {
		// The three getters expect the descriptors from collectAssets to be loaded into this
		// manager first.
		return new EffectSet((ParticleEffect) assets.get(rainDescriptor));
	}

	@Override
	protected EffectSet createFarLayer(AssetManager assets) {
		// Far layer, built from the second rain effect.
		return new EffectSet((ParticleEffect) assets.get(rain2Descriptor));
	}

	@Override
	protected EffectSet createTrailLayer(AssetManager assets) {
		// Trail layer, built from the rainBoom effect.
		return new EffectSet((ParticleEffect) assets.get(rainBoomDescriptor));
	}

	@Override
	protected float getLifeFactor() {
		// Overrides the base life factor for rain only.
		return 1.5F;
	}
}
