/*
 * Passed with each load call; ResourceLoader casts it back and hands it to both the dependency
 * lookup and createResource, so every resource gets the same context, config and SceneInfo.
 */
package com.jalsavel.skyatdawnlw.common.engine.resource;

import android.content.Context;

import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.jalsavel.skyatdawnlw.common.engine.SceneInfo;
import com.jalsavel.skyatdawnlw.common.scene.config.BirdConfig;

/**
 * Loader parameters that carry what a resource needs to initialize itself
 */
public class ResourceParam extends AssetLoaderParameters {

	public final Context context;
	public final BirdConfig config;
	public final SceneInfo settings;

	public ResourceParam(Context context, BirdConfig config, SceneInfo settings) {
		this.context = context;
		this.config = config;
		this.settings = settings;
	}
}
