/*
 * Snow weather layer that supplies near, far and trail particle effects to AbstractEffectLayer, in
 * the same way as the rain layer but with snow effect files. The descriptors from collectAssets
 * must be loaded into the AssetManager before the base class calls the create methods. The
 * settings come from SnowWeatherRenderer through createConfigurator.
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

public class SnowWeather extends AbstractEffectLayer {

	public static final AssetDescriptor snowDescriptor;
	public static final AssetDescriptor snow2Descriptor;
	public static final AssetDescriptor snowBoomDescriptor;
	static {
		// The three snow descriptors share this parameter object and therefore the same atlas,
		// which is also the one rain uses.
		final ParticleEffectParameter params = new ParticleEffectParameter();
		params.atlasFile = "silhouette_2/silhouette_2.atlas";
		snowDescriptor = new AssetDescriptor("particles/snow.p",
				ParticleEffect.class, params);
		snow2Descriptor = new AssetDescriptor("particles/snow2.p",
				ParticleEffect.class, params);
		snowBoomDescriptor = new AssetDescriptor("particles/snowBoom.p",
				ParticleEffect.class, params);
	}

	/**
	 * Returns a fresh array each time, in near, far, trail order.
	 */
	public static AssetDescriptor[] collectAssets() {
		return new AssetDescriptor[] { snowDescriptor, snow2Descriptor, snowBoomDescriptor };
	}

	public SnowWeather(final Context context,
			final LayoutSlot layoutSlot, final WindController windController,
			final SceneInfo sceneInfo,
			final BirdConfig config, AssetManager assets) {
		// These flags are the reverse of RainWeather's, and the speed and life factors keep their
		// base values.
		super(context,
				layoutSlot, windController, sceneInfo, config, assets, false,
				true, true, false);
	}

	@Override
	protected EffectConfigurator createConfigurator(BirdConfig birdConfig) {
		// The configurator reads the snow-prefixed settings from the config.
		return new SnowWeatherRenderer(this, birdConfig);
	}

	@Override
	protected EffectSet createNearLayer(AssetManager assets) {
		// The getters expect the collectAssets descriptors to have been loaded into this manager
		// first.
		return new EffectSet((ParticleEffect) assets.get(snowDescriptor));
	}

	@Override
	protected EffectSet createFarLayer(AssetManager assets) {
		// Far layer, built from the second snow effect.
		return new EffectSet((ParticleEffect) assets.get(snow2Descriptor));
	}

	@Override
	protected EffectSet createTrailLayer(AssetManager assets) {
		// Trail layer, built from the snowBoom effect.
		return new EffectSet((ParticleEffect) assets.get(snowBoomDescriptor));
	}
}
