/*
 * Wraps a single BaseLayout as a LoadableScene. The first loading stage asks for the class from
 * getLayoutClass. Once it has loaded, loadAssets fetches the instance, and unloadScene clears it.
 * Draw, touch, pause and resume calls reach the layout only while that field is set, so calls that
 * arrive before loading finishes or after unloading are ignored.
 */
package com.jalsavel.skyatdawnlw.common.ambient;

import android.content.Context;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.jalsavel.skyatdawnlw.common.engine.FrameContext;
import com.jalsavel.skyatdawnlw.common.engine.SceneInfo;
import com.jalsavel.skyatdawnlw.common.engine.SoundSink;
import com.jalsavel.skyatdawnlw.common.engine.resource.LoadTracker;
import com.jalsavel.skyatdawnlw.common.engine.scene.LoadableScene;
import com.jalsavel.skyatdawnlw.common.scene.config.BirdConfig;

/**
 * A scene made of one layout layer, the class a subclass names. The layout loads in the first
 * stage; its background draws first and its foreground fades in after it.
 */
public abstract class BaseSceneProvider extends LoadableScene {

	private BaseLayout layout;

	protected BaseSceneProvider(Context context, BirdConfig settings, SceneInfo sceneInfo,
			SoundSink soundSink, boolean fade) {
		super(context, settings, sceneInfo, soundSink, fade);
	}

	/** The BaseLayout subclass of this scene */
	protected abstract Class getLayoutClass();

	@Override
	protected void loadLayers(AssetManager assets, LoadTracker loadTask) {
		// getLayoutClass must return the same class here, in loadAssets and in unloadScene, so
		// that the layer fetched and the layer unloaded are the one that was loaded.
		loadLayerAsync(assets, getLayoutClass(), loadTask);
	}

	@Override
	protected void loadAssets(AssetManager assets) {
		layout = (BaseLayout) getLayer(assets, getLayoutClass());
	}

	/** The layout is the only layer, so the second stage has nothing to queue */
	@Override
	protected void queueLayers(AssetManager assets, LoadTracker loadTask) {
	}

	@Override
	protected void queueAssets(AssetManager assets) {
	}

	@Override
	protected void unloadScene(AssetManager assets) {
		// The field is cleared before the layer is unloaded, so no later forwarded call reaches a
		// layout that is being torn down.
		layout = null;
		unloadLayer(assets, getLayoutClass());
	}

	@Override
	protected void drawBackground(Batch batch, FrameContext frame, float delta) {
		if (layout != null) {
			layout.drawBackground(batch, frame, delta);
		}
	}

	@Override
	protected void drawForeground(Batch batch, FrameContext frame, float delta) {
		if (layout != null) {
			layout.drawForeground(batch, frame, delta);
		}
	}

	@Override
	public void draw(Batch batch, FrameContext context, float dt) {
		// draw hands the layout to the base class's drawLayer; unlike the other methods here, that
		// call is made even when layout is null.
		drawLayer(layout, batch, context, dt);
	}

	@Override
	public void touchDown(float screenX, float screenY, int pointer) {
		if (layout != null) {
			layout.touchDown(screenX, screenY, pointer);
		}
	}

	@Override
	public void touchUp(float screenX, float screenY, int pointer, int button) {
		if (layout != null) {
			layout.touchUp(screenX, screenY, pointer, button);
		}
	}

	@Override
	public void touchDragged(float screenX, float screenY, int pointer, int button) {
		if (layout != null) {
			layout.touchDragged(screenX, screenY, pointer, button);
		}
	}

	@Override
	public void onPause() {
		if (layout != null) {
			// Pausing puts the trees back at rest; resuming restarts the weather and rereads the
			// greeting period, through BaseLayout.hide and show.
			layout.hide();
		}
	}

	/** SceneManager.resume calls this */
	@Override
	public void onResume() {
		if (layout != null) {
			layout.show();
		}
	}
}
