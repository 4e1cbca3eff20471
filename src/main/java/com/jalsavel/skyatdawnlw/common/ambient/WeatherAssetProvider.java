/*
 * Gathers every asset a weather scene needs into one Array when the scene type is asked for its
 * dependencies. It draws on the owning layout, the forest layers and two static BaseLayout assets.
 */
package com.jalsavel.skyatdawnlw.common.ambient;

import com.badlogic.gdx.utils.Array;
import com.jalsavel.skyatdawnlw.common.engine.resource.ResourceKey;
import com.jalsavel.skyatdawnlw.common.engine.resource.ResourceParam;
import com.jalsavel.skyatdawnlw.common.engine.scene.SceneType;

class WeatherAssetProvider implements SceneType {

	final BaseLayout owner;

	WeatherAssetProvider(BaseLayout layer) {
		owner = layer;
	}

	@Override
	public Array collectDependencies(ResourceParam param,
			ResourceKey key) {
		Array weatherLayout = new Array();
		// The owner's own assets go in first, then the forest layer assets, then the two base
		// assets. A new Array is built on every call, and param and key are not used.
		owner.addAssets(weatherLayout);
		weatherLayout.addAll(ForestLayers.collectAssets());
		weatherLayout.add(BaseLayout.firstAsset);
		weatherLayout.add(BaseLayout.secondAsset);
		return weatherLayout;
	}
}
