/*
 * Ends stage one and chains to stage two. task is the tracker handed to queueLayers, and it is
 * checked only after stage one's callback has run.
 */
package com.jalsavel.skyatdawnlw.common.engine.scene;

import com.badlogic.gdx.assets.AssetManager;
import com.jalsavel.skyatdawnlw.common.engine.resource.LoadCallback;
import com.jalsavel.skyatdawnlw.common.engine.resource.LoadTracker;

/**
 * Task that finishes the first load stage of a scene and starts the second one
 */
class FirstStageTask extends LoadTracker {
	final LoadableScene scene;
	final LoadCallback callback;
	final LoadTracker task;
	
	FirstStageTask(LoadableScene scene, LoadCallback callback, LoadTracker task) {
		this.scene = scene;
		this.callback = callback;
		this.task = task;
	}
	
	@Override
	protected void onComplete(AssetManager assets) {
		// The scene takes its first-stage layers and the transitioner is notified before the
		// second stage is queued. The final check comes after queueLayers so it sees every layer
		// that was counted.
		scene.loadAssets(assets);
		callback.onLoaded(assets);
		scene.queueLayers(assets, task);
		// If queueLayers counted nothing, this check completes the second stage at once; without
		// it that stage would never finish, since no asset callback would arrive.
		task.checkComplete(assets);
	}
}
