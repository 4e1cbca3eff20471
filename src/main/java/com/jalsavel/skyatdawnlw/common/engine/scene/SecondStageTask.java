/*
 * Ends the last stage and chains to no further tracker, so its callback is the final notice of the
 * load; LoadTracker ensures it runs at most once.
 */
package com.jalsavel.skyatdawnlw.common.engine.scene;

import com.badlogic.gdx.assets.AssetManager;
import com.jalsavel.skyatdawnlw.common.engine.resource.LoadCallback;
import com.jalsavel.skyatdawnlw.common.engine.resource.LoadTracker;

/**
 * Task that finishes the second load stage of a scene
 */
class SecondStageTask extends LoadTracker {
	final LoadableScene scene;
	final LoadCallback callback;
	
	SecondStageTask(LoadableScene scene, LoadCallback callback) {
		this.scene = scene;
		this.callback = callback;
	}
	
	@Override
	protected void onComplete(AssetManager assets) {
		// queueAssets runs before the callback, so the scene has its second-stage layers in hand
		// before the transitioner is told that everything is loaded.
		scene.queueAssets(assets);
		callback.onLoaded(assets);
	}
}
