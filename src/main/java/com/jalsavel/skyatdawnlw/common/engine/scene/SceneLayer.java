package com.jalsavel.skyatdawnlw.common.engine.scene;

import android.content.Context;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Disposable;
import com.jalsavel.skyatdawnlw.common.engine.FrameContext;
import com.jalsavel.skyatdawnlw.common.engine.SceneInfo;
import com.jalsavel.skyatdawnlw.common.scene.config.BirdConfig;

/**
 * Allows layers of the sky screen to be customized
 */
public abstract class SceneLayer implements Disposable {
	
	/**
	 * Empty by default. Layers override only the hooks they need.
	 */
	public void show() {

	}
	
	/**
	 * The touch hooks ignore input unless a layer overrides them.
	 */
	public void touchDown(float screenX, float screenY,
			int pointer) {}

	public void touchUp(float screenX, float screenY,
			int pointer, int button) {}

	/** Initializes a sky resource using the specified params */
	protected abstract void init(AssetManager assets,
			Context context, 
			BirdConfig gameState,
			SceneInfo displaySettings,
			LoadableScene scene);

	/**
	 * Draws the sky resource to the specified batch
	 * 
	 * @param batch
	 *        batch to draw to
	 */
	public abstract void draw(Batch batch, 
			FrameContext context,
			float dt);
	
	/**
	 * Empty by default. A layer's resources are released in dispose, not here.
	 */
	public void hide() {

	}
	
	public void touchDragged(float screenX, float screenY,
			int pointer, int button) {}

	/** Releases resources used by the layer */
	@Override
	public void dispose() {
		
	}
	
}
