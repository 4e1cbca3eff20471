/*
 * Passes the end of the second load stage to the transitioner, tagged with the token of the scene
 * switch that created it.
 */
package com.jalsavel.skyatdawnlw.common.engine.scene;

import com.badlogic.gdx.assets.AssetManager;
import com.jalsavel.skyatdawnlw.common.engine.resource.LoadCallback;

/**
 * Callback for when all load stages have finished
 */
class AllLoadedCallback implements LoadCallback {
	final SceneTransitioner transitioner;
	/**
	 * Compared by identity, so callbacks from an older switch are ignored.
	 */
	final Object token;
	
	AllLoadedCallback(SceneTransitioner transitioner, Object token) {
		this.transitioner = transitioner;
		this.token = token;
	}
	
	@Override
	public void onLoaded(AssetManager assets) {
		this.transitioner.onAllLoaded(token);
	}
	
}
