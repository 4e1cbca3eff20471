/*
 * Base class of the wallpaper's screens: subclasses must implement draw, and may override the
 * touch and pause hooks, which do nothing by default.
 */
package com.jalsavel.skyatdawnlw.common.engine;

import android.content.Context;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.jalsavel.skyatdawnlw.common.scene.config.BirdConfig;

/**
 * A screen of the wallpaper: draws itself and takes touches.
 */
public abstract class Scene {

	/**
	 * In draw, the FrameContext parameter named context hides this Android context field; reach
	 * the field as this.context.
	 */
	protected final Context context;
	protected final BirdConfig config;
	protected final SceneInfo settings;

	protected Scene(Context context, BirdConfig config, SceneInfo settings) {
		this.context = context;
		this.config = config;
		this.settings = settings;
	}

	/** Draws the whole scene */
	public abstract void draw(Batch batch, FrameContext context, float dt);

	public void touchDown(float screenX, float screenY, int pointer) {}

	public void touchUp(float screenX, float screenY, int pointer, int button) {}

	public void touchDragged(float screenX, float screenY, int pointer, int button) {}

	/** Called when the wallpaper is paused */
	public void onPause() {}
}
