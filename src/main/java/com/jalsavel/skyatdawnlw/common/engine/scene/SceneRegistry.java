/*
 * Acts as the asset loader that builds scene layers: the constructor registers the layer maps of
 * each scenery layout and of the sky and aurora code, and every load creates an instance of the
 * key's class and initializes it from its SceneParam.
 */
package com.jalsavel.skyatdawnlw.common.engine.scene;

import com.badlogic.gdx.assets.AssetManager;
import com.jalsavel.skyatdawnlw.common.engine.resource.ResourceKey;
import com.jalsavel.skyatdawnlw.common.engine.resource.ResourceLoader;
import com.jalsavel.skyatdawnlw.common.engine.resource.ResourceParam;

/** Creates and initializes layer instances */
public class SceneRegistry extends ResourceLoader {
	public SceneRegistry() {
		// Each layout that SceneManager can select supplies its layer map here.
		register(com.jalsavel.skyatdawnlw.common.scenery.layouts.trees.SceneryProvider.buildLayoutMap());
		register(com.jalsavel.skyatdawnlw.common.scenery.layouts.pines.SceneryProvider.buildLayoutMap());
		register(com.jalsavel.skyatdawnlw.common.scenery.layouts.mixed.SceneryProvider.buildLayoutMap());
		register(com.jalsavel.skyatdawnlw.common.scenery.layouts.windmills.SceneryProvider.buildLayoutMap());
		register(com.jalsavel.skyatdawnlw.common.scenery.layouts.fallback.SceneryProvider.buildLayoutMap());
		// The sky scenes' layers and effects
		register(com.jalsavel.skyatdawnlw.common.sky.layers.CloudSkyLayer.createFactories());
		register(com.jalsavel.skyatdawnlw.common.aurora.AuroraController.createFactories());
	}

	protected SceneLayer createLayer(AssetManager assets, ResourceKey key,
			ResourceParam param) {

		// Only a SceneParam carries the owning scene that init needs.
		if (!(param instanceof SceneParam)) {
			throw new IllegalArgumentException("Param must be a sky resource param");
		}

		Class<?> implClass = key.type;

		// Keys whose class was never registered fail here rather than at instantiation.
		if (!registered.containsKey(implClass)) {
			throw new IllegalArgumentException("Resource class has not been registered");
		}

		try {
			SceneParam resourceParam = (SceneParam)param;
			// Needs a public no-argument constructor; any failure here or in init is wrapped in a
			// RuntimeException.
			SceneLayer layer = (SceneLayer)implClass.newInstance();
			
			layer.init(assets, param.context, param.config, param.settings, resourceParam.scene);
			return layer;
		} catch (Exception e) {
			throw new RuntimeException("Unable to create layer instance", e);
		}
	}

	@Override
	protected Object createResource(AssetManager assets, ResourceKey key, ResourceParam param) {
		return createLayer(assets, key, param);
	}
}
