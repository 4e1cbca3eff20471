package com.jalsavel.skyatdawnlw.common.engine.scene;

import android.content.Context;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.jalsavel.skyatdawnlw.common.engine.FrameContext;
import com.jalsavel.skyatdawnlw.common.engine.SceneInfo;
import com.jalsavel.skyatdawnlw.common.engine.SoundSink;
import com.jalsavel.skyatdawnlw.common.scene.config.BirdConfig;
import com.jalsavel.skyatdawnlw.common.engine.config.types.SceneId;

/**
 * Manages transitions between scenes
 *
 */
public class SceneManager {

	private final SceneInfo settings;
	private final BirdConfig gameState;
	private final SceneTransitioner transitioner;
	private final Context context;
	private final SoundSink sounds;
	private LoadableScene currentScene = null;


	/** The currently loaded scene type */
	private volatile SceneId currentSceneType = null;
	
	private boolean fadeEnabled;


	/**
	 * Constructs a SceneManager using the specified params
	 *
	 * @param assets used for loading assets
	 * @param settings settings used for rendering
	 * @param gameState used for rendering
	 * @param context Android context.
	 * @param batch batch to draw to
	 * @param frameContext rendering context
	 * @param soundSink sound effects sink
	 * @param fadeEnabled passed on to the created scenes
	 */
	public SceneManager(SceneInfo settings,
			AssetManager assets,
			BirdConfig gameState,
			Context context,
			Batch batch,
			FrameContext frameContext,
			SoundSink soundSink,
			boolean fadeEnabled) {
		// fadeEnabled is passed to every scene created here as its animated flag.
		this.settings = settings;
		this.gameState = gameState;
		this.context = context;
		this.sounds = soundSink;
		this.fadeEnabled = fadeEnabled;
		
		// Scene layers are created by the registry when the scenes queue them
		assets.setLoader(SceneLayer.class, new SceneRegistry());
		this.transitioner = new SceneTransitioner(assets, settings, batch, frameContext);

		// The first scene is chosen and starts loading at once, so the transitioner already has a
		// scene before the first draw.
		selectScene();
	}

	/** Selects a new scene based on the current scene type */
	private void selectScene() {

		// Get the current scene type
		SceneId currentSceneType = gameState.scene;

		// If there hasn't been a scene change, there is nothing to do
		if (this.currentSceneType != null
				&& this.currentSceneType == currentSceneType) {
			// currentSceneType starts as null, so the first call always creates a scene.
			return;
		}

		// Get the current scene
		LoadableScene oldScene = currentScene;
		// A null configured scene makes the switch throw a NullPointerException. Any value without
		// its own case gets the fallback scene.
		LoadableScene newScene;

		// Create the scene for the selected type
		switch (currentSceneType) {

		case SCENE_1:
			newScene = new com.jalsavel.skyatdawnlw.common.scenery.layouts.trees.SceneryProvider(this.context, this.gameState,
					this.settings, sounds, fadeEnabled);
			break;

		case SCENE_2:
			newScene = new com.jalsavel.skyatdawnlw.common.scenery.layouts.pines.SceneryProvider(this.context, this.gameState,
					this.settings, sounds, fadeEnabled);
			break;

		case SCENE_3:
			newScene = new com.jalsavel.skyatdawnlw.common.scenery.layouts.mixed.SceneryProvider(this.context, this.gameState,
					this.settings, sounds, fadeEnabled);
			break;

		case SCENE_4:
			newScene = new com.jalsavel.skyatdawnlw.common.scenery.layouts.windmills.SceneryProvider(this.context, this.gameState,
					this.settings, sounds, fadeEnabled);
			break;

		default:
			// Create the default scene
			newScene = new com.jalsavel.skyatdawnlw.common.scenery.layouts.fallback.SceneryProvider(this.context, this.gameState,
					this.settings, sounds, fadeEnabled);
			break;
		}

		// Assign the new scene
		currentScene = newScene;

		// Transition to the new scene
		transitioner.switchTo(oldScene, newScene);

		// Update the current scene type
		this.currentSceneType = currentSceneType;
	}

	/**
	 * Called when user starts touching the screen
	 *
	 * @param screenX
	 *            x position of the touch
	 * @param screenY
	 *            y position of the touch
	 * @param pointer
	 *            identifier for the pointer touching the screen
	 */
	public void touchDown(float screenX, float screenY, int pointer) {
		// The field is read once into a local, so the null check and the call use the same scene.
		LoadableScene scene = currentScene;
		
		if (scene != null) {
			scene.touchDown(screenX, screenY, pointer);
		}
	}

	/**
	 * Called when user lifts a finger from the screen
	 *
	 * @param screenX
	 *            x position of the touch
	 * @param screenY
	 *            y position of the touch
	 * @param pointer
	 *            identifier for the pointer
	 * @param button
	 *            button that was released
	 */
	public void touchUp(float screenX, float screenY, int pointer, int button) {
		LoadableScene scene = currentScene;
		
		if (scene != null) {
			scene.touchUp(screenX, screenY, pointer, button);
		}
	}

	/**
	 * Called when the user is dragging a finger on the screen
	 *
	 * @param screenX
	 *            x position of the touch
	 * @param screenY
	 *            y position of the touch
	 * @param pointer
	 *            identifier for the pointer touching the screen
	 * @param button
	 */
	public void touchDragged(float screenX, float screenY, int pointer, int button) {
		LoadableScene scene = currentScene;
		
		if (scene != null) {
			scene.touchDragged(screenX, screenY, pointer, button);
		}
	}

	/**
	 * Draws the scene to the specified batch
	 *
	 * @param batch
	 *            used for rendering the scene
	 * @param context
	 *            provides information about current frame
	 * @param dt
	 * 			  passed on to the scene
	 */
	public void draw(Batch batch, FrameContext context, float dt) {

		// If the scene type has changed, switch to the new scene
		if (this.gameState.scene != currentSceneType) {
			// Checked on every frame, so a change in the configured scene switches scenes on the
			// next draw.
			selectScene();
		}

		// Draw to the screen
		transitioner.draw(batch, context, dt);
	}

	/**
	 * Returns true once all assets of the scene are loaded.
	 */
	public boolean isLoaded() {
		// Only the states after the second stage count as loaded. In ALL_LOADED the overlay may
		// still be fading out.
		switch (transitioner.getState()) {
		case ALL_LOADED:
		case ALL_LOADED_AND_FADED_IN:
			return true;

		default:
			return false;
		}
	}

	/**
	 * Lets the current scene release its assets
	 */
	public void unload() {
		transitioner.unload();
	}

	/** Forwards a pause to the current scene */
	public void pause() {
		LoadableScene scene = currentScene;
		
		if (scene != null) {
			scene.onPause();
		}
	}
	
	/** Calls onResume() on the current scene */
	public void resume() {
		LoadableScene scene = currentScene;
		
		if (scene != null) {
			scene.onResume();
		}
	}
}
