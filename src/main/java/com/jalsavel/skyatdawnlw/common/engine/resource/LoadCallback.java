package com.jalsavel.skyatdawnlw.common.engine.resource;

import com.badlogic.gdx.assets.AssetManager;

/**
 * Notified when a load stage has finished
 */
public interface LoadCallback {

	/** Called once every asset of the stage is loaded */
	void onLoaded(AssetManager assets);
}
