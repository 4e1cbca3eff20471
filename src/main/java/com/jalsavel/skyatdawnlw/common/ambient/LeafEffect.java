/*
 * Names four leaf particle effects, each tied to one descriptor, so that the effects can be queued
 * for loading and later turned into emitters. Call addDescriptor with an Array bound for an
 * AssetManager, let that manager finish loading, then call createEffect to wrap the loaded effect
 * in a FeatherEmitter.
 */
package com.jalsavel.skyatdawnlw.common.ambient;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.ParticleEffectLoader;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.utils.Array;
import com.jalsavel.skyatdawnlw.common.engine.SceneInfo;

public enum LeafEffect {

	LEAVES_1("particles/leaves1.p"),
	LEAVES_2("particles/leaves2.p"),
	LEAVES_4("particles/leaves4.p"),
	LEAVES_9("particles/leaves9.p");

	public final AssetDescriptor descriptor;

	LeafEffect(final String file) {
		final ParticleEffectLoader.ParticleEffectParameter parameter = new ParticleEffectLoader.ParticleEffectParameter();
		// All four effects look up their regions in this same atlas, and each constant builds its
		// own parameter object.
		parameter.atlasFile = "silhouette_1/silhouette_1.atlas";
		descriptor = new AssetDescriptor(file, ParticleEffect.class,
				parameter);
	}

	public FeatherEmitter createEffect(final SceneInfo info, final AssetManager assets) {
		// The descriptor must already be loaded into this manager, or the libGDX AssetManager get
		// call throws.
		final ParticleEffect leafParticle = (ParticleEffect) assets.get(descriptor);
		return new FeatherEmitter(info, leafParticle);
	}

	/**
	 * Appends only; the caller owns the Array and decides when to load it.
	 */
	public void addDescriptor(final Array assets) {
		assets.add(descriptor);
	}
}
