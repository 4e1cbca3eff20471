package com.jalsavel.skyatdawnlw.common.ambient;

import android.content.Context;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.jalsavel.skyatdawnlw.common.engine.SceneInfo;
import com.jalsavel.skyatdawnlw.common.scene.config.BirdConfig;
import com.jalsavel.skyatdawnlw.common.share.particle.ParticleAsset;
import com.jalsavel.skyatdawnlw.common.share.particle.ParticleParameters;

public class SnowWeather extends AbstractEffectLayer {

	public static final AssetDescriptor snowDescriptor;
	public static final AssetDescriptor snow2Descriptor;
	public static final AssetDescriptor snowBoomDescriptor;
	static {
		// The same parameter object backs all three snow descriptors, so they share one atlas.
		final ParticleParameters params = new ParticleParameters();
		params.atlasFile = "silhouette_2/silhouette_2.atlas";
		snowDescriptor = new AssetDescriptor("particles/snow.p",
				ParticleAsset.class, params);
		snow2Descriptor = new AssetDescriptor("particles/snow2.p",
				ParticleAsset.class, params);
		snowBoomDescriptor = new AssetDescriptor("particles/snowBoom.p",
				ParticleAsset.class, params);
	}

	/**
	 * Returns a new array on each call; the descriptors inside are the shared static ones.
	 */
	public static AssetDescriptor[] refreshLayers() {
		return new AssetDescriptor[] { snowDescriptor, snow2Descriptor, snowBoomDescriptor };
	}

	public SnowWeather(final Context context,
			final LayoutSlot controller, final WindController windController,
			final SceneInfo sceneInfo,
			final BirdConfig config, AssetManager assets) {
		// These flags are the reverse of RainWeather's, and time scale and sprite scale keep their
		// base values.
		super(context,
				controller, windController, sceneInfo, config, assets, false,
				true, true, false);
	}

	@Override
	protected EffectConfigurator createConfigurator(BirdConfig birdConfig) {
		return new SnowWeatherRenderer(this, birdConfig);
	}

	@Override
	protected ParticleAsset createNearLayer(AssetManager assets) {
		// The getters expect the refreshLayers descriptors to have been loaded into this manager
		// first.
		return (ParticleAsset) assets.get(snowDescriptor);
	}

	@Override
	protected ParticleAsset createFarLayer(AssetManager assets) {
		return (ParticleAsset) assets.get(snow2Descriptor);
	}

	@Override
	protected ParticleAsset createTrailLayer(AssetManager assets) {
		return (ParticleAsset) assets.get(snowBoomDescriptor);
	}
}
