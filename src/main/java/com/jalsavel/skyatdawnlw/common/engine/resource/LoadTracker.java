/*
 * Tracks one stage. increment is called before each asset is queued, and the asset manager's
 * finishedLoading callback counts it back down; onComplete runs once, when the count reaches zero.
 */
package com.jalsavel.skyatdawnlw.common.engine.resource;

import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;

/**
 * Counts the assets of one load stage and runs onComplete once all of them have loaded
 */
public abstract class LoadTracker implements AssetLoaderParameters.LoadedCallback {

	private int pending;
	private boolean completed;

	/** Counts one more asset that this tracker waits for */
	public void increment() {
		pending++;
	}

	/** Runs onComplete, once, if no counted asset is outstanding */
	public void checkComplete(AssetManager assets) {
		// A stage that counted nothing completes at its first check. The completed flag keeps a
		// later return to zero from running onComplete again.
		if (pending == 0 && !completed) {
			completed = true;
			onComplete(assets);
		}
	}

	@Override
	public void finishedLoading(AssetManager assets, String fileName, Class type) {
		pending--;
		checkComplete(assets);
	}

	/** Called when every counted asset has loaded */
	protected abstract void onComplete(AssetManager assets);
}
