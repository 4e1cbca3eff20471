package com.jalsavel.skyatdawnlw.common.engine.scene;

import android.content.Context;

import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.jalsavel.skyatdawnlw.common.engine.FrameContext;
import com.jalsavel.skyatdawnlw.common.engine.Scene;
import com.jalsavel.skyatdawnlw.common.engine.SceneInfo;
import com.jalsavel.skyatdawnlw.common.engine.SoundSink;
import com.jalsavel.skyatdawnlw.common.scene.config.BirdConfig;
import com.jalsavel.skyatdawnlw.common.engine.resource.LoadCallback;
import com.jalsavel.skyatdawnlw.common.engine.resource.LoadTracker;
import com.jalsavel.skyatdawnlw.common.engine.resource.ResourceKey;

/**
 * Base class for scene classes that can load assets.
 *
 */
public abstract class LoadableScene extends Scene {

	public final SoundSink soundSink;
	
	public final boolean animated;
	
	
	/**
	 * Constructs a LoadableScene using the specified params
	 * 
	 * @param context application context
	 * @param gameState current game state
	 * @param settings screen specific settings
	 * @param audioSink sound sink to output to
	 * @param animated animation flag
	 */
	protected LoadableScene(Context context, BirdConfig gameState, 
			SceneInfo settings, SoundSink audioSink, boolean animated) {
		
		super(context, gameState, settings);
		
		this.soundSink = audioSink;
		this.animated = animated;
	}
	
	/** Creates the loader params for a layer load that reports to the specified tracker */
	protected AssetLoaderParameters createLoadTask(LoadTracker loadedCallback) {
		// Each queued layer gets its own param that carries this scene, so SceneRegistry can pass
		// the owning scene to the layer's init.
		SceneParam param = new SceneParam(this.context, this.config, this.settings, this);
		param.loadedCallback = loadedCallback;
		
		return param;
	}
	
	/** Returns the loaded layer of the specified class */
	protected SceneLayer getLayer(AssetManager assets, Class<?> layerClass) {
		// The layer must have been queued through loadLayerAsync at the current size. The asset
		// manager throws if the path is not loaded.
		return assets.get(resourcePath(layerClass));
	}
	
	/** Returns the resource path for the specified layer class */
	protected String resourcePath(Class<?> layerClass) {
		// The path includes the screen width and height, so the same layer class at another size
		// is a separate asset.
		return ResourceKey.pathFor(layerClass, this.settings.width, this.settings.height);
	}
	
	/** Called after the first set of layers has loaded */
	protected abstract void loadAssets(AssetManager assets);
	
	/** Draws the background layers to the specified context */
	protected abstract void drawBackground(Batch batch, FrameContext context, float dt);
	
	/** Draws the foreground layers to the specified context */
	protected abstract void drawForeground(Batch batch, FrameContext context, float dt);
	
	/** 
	 * Called on the previous scene when scenes are switched and when the transitioner
	 * unloads the current scene.
	 */
	protected abstract void unloadScene(AssetManager assets);
	
	
	/**
	 * Loads the scene in two stages. The immediate callback is notified when the first
	 * set of layers has loaded, the delayed callback when the second set has loaded.
	 */
	protected void loadScene(AssetManager assets, 
			LoadCallback immediateLoadTask,
			final LoadCallback delayedLoadTask) {
		
		// Runs once the second set of layers has loaded
		SecondStageTask secondStageTask = new SecondStageTask(this, delayedLoadTask);
		
		// Runs once the first set of layers has loaded
		LoadTracker firstStageTask = new FirstStageTask(this, immediateLoadTask, secondStageTask);
		
		// Runs after loadLayers has counted and queued every first-stage layer, so the check sees
		// the full count.
		loadLayers(assets, firstStageTask);
		
		// Check whether the first stage has already finished
		firstStageTask.checkComplete(assets);
	}
	
	/** Queues the first set of layers using the specified tracker */
	protected abstract void loadLayers(AssetManager assets, LoadTracker loadTask);

	/** Called after the second set of layers has loaded */
	protected abstract void queueAssets(AssetManager assets);
	
	/** Queues the second set of layers using the specified tracker */
	protected abstract void queueLayers(AssetManager assets, LoadTracker loadTask);
	
	/** Loads a layer by its class */
	protected void loadLayerAsync(AssetManager assets, Class<?> layerClass, LoadTracker loadTask) {
		// The tracker is incremented before the load is queued, so it never sees an outstanding
		// layer that it has not counted.
		loadTask.increment();
		assets.load(resourcePath(layerClass), SceneLayer.class, createLoadTask(loadTask));
	}
	
	/** Unloads a layer by its class, if it is loaded */
	protected void unloadLayer(AssetManager assets, Class<?> layerClass) {
		String fileName = resourcePath(layerClass);
		
		// Layers that were never loaded, or that are already unloaded, are skipped, so calling
		// this twice leaves the asset manager unchanged.
		if (!assets.isLoaded(fileName)) {
			return;
		}
		
		assets.unload(fileName);
	}
	
	/** Draws a layer, if there is one */
	protected void drawLayer(SceneLayer layer, Batch batch, FrameContext context, float dt) {
		// A null layer is skipped, so callers may pass layers they have not fetched yet.
		if (layer == null) {
			return;
		}
		
		layer.draw(batch, context, dt);
	}
	
	/** Does nothing by default */
	public void onResume() {
		
	}
}
