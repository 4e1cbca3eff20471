/*
 * Passes the end of the first load stage to the transitioner, tagged with the token of the scene
 * switch that created it.
 */
package com.jalsavel.skyatdawnlw.common.engine.scene;

import com.badlogic.gdx.assets.AssetManager;
import com.jalsavel.skyatdawnlw.common.engine.resource.LoadCallback;

/**
 * Callback for when the first load stage has finished
 */
class TransitionerLoadedCallback implements LoadCallback {
	final SceneTransitioner transitioner;
	final Object token;
	
	TransitionerLoadedCallback(SceneTransitioner transitioner, Object token) {
		this.transitioner = transitioner;
		this.token = token;
	}
	
	@Override
	public void onLoaded(AssetManager assets) {
		// Ignored if a newer switch has replaced the token.
		this.transitioner.onTransitionerLoaded(token);
	}
	
}
