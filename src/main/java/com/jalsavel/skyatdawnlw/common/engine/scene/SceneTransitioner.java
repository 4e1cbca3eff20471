package com.jalsavel.skyatdawnlw.common.engine.scene;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.jalsavel.skyatdawnlw.common.engine.FrameContext;
import com.jalsavel.skyatdawnlw.common.engine.SceneInfo;
import com.jalsavel.skyatdawnlw.common.engine.resource.LoadState;

/**
 * Responsible for drawing the transition state of a scene to the screen
 */
public class SceneTransitioner {
	
	private LoadableScene scene;

	private LoadState state = LoadState.ZERO;

	private final AssetManager assets;
	private final Batch batch;
	private final FrameContext gameState;
	private final AlphaFader inFader;
	private final AlphaFader outFader;
	private LoadingOverlay overlay;
	private final SceneInfo settings;
	
	/** Keeps track of the current transition */
	private Object token;
	
	/** If true, ignores the fade animation and displays each asset event immediately */
	private boolean sameScene;

	/**
	 * Constructs a SceneTransitioner using the specified params
	 * 
	 * @param assets asset manager to use for loading scene assets
	 * @param settings settings used for initializing classes used by this class
	 * @param batch batch to draw to
	 * @param gameState rendering context
	 */
	public SceneTransitioner(AssetManager assets, SceneInfo settings, Batch batch, FrameContext gameState) {
		this.settings = settings;
		this.assets = assets;
		this.batch = batch;
		this.gameState = gameState;

		inFader = new AlphaFader(this);
		outFader = new AlphaFader(this);
	}

	/** Starts a new transition with the specified token */
	private void reset(Object token) {
		// A new token turns callbacks from any earlier transition into no-ops. Both faders jump to
		// 0 without animation, so the new scene starts hidden.
		this.token = token;
		state = LoadState.ZERO;
		inFader.set(0.0f, false);
		outFader.set(0.0f, false);
	}

	/** Called when the first load stage has finished */
	final void onTransitionerLoaded(Object loadedToken) {
		
		// Compared by identity. A callback from a switchTo that has since been superseded carries
		// an older token and is ignored.
		if (loadedToken != token) {
			return;
		}
		
		state = LoadState.TRANSITIONER_LOADED;
		// The background fades in, or appears at once when sameScene is set.
		inFader.set(1.0f, !sameScene);
	}

	/** Called when all loads have finished */
	final void onAllLoaded(Object loadedToken) {
		
		if (loadedToken != token) {
			return;
		}
		
		state = LoadState.ALL_LOADED;
		// The overlay and foreground cross-fade, or switch at once when sameScene is set.
		outFader.set(1.0f, !sameScene);
	}

	/** Gets the state of the transitioner */
	public LoadState getState() {
		return state;
	}
	
	/**
	 * Draws the current scene state to the batch
	 * 
	 * @param batch batch to draw to
	 * @param context runtime game state
	 * @param dt passed on to the scene
	 */
	public void draw(Batch batch, FrameContext context, float dt) {
		
		float alpha;

		switch (state) {

		// The overlay is gone here, so the scene draws itself with no alpha changes.
		case ALL_LOADED_AND_FADED_IN:
			// Draw the loaded scene
			scene.draw(batch, context, dt);
			break;

		case ALL_LOADED:
			// Fade in the foreground of the loaded scene
			if (inFader.isFinished()) {
				
				// The foreground fade starts only after the background fade has finished. Until
				// then this state draws like TRANSITIONER_LOADED.
				AlphaFader fader = this.outFader;
				fader.update();

				// If the fade has finished, dispose of the overlay
				if (fader.isFinished()) {

					// Dispose of the overlay
					LoadingOverlay overlay = this.overlay;
					this.overlay = null;

					if (overlay != null) {
						overlay.dispose();
					}

					// Mark that the screen is fully loaded
					state = LoadState.ALL_LOADED_AND_FADED_IN;

					// The overlay was disposed just now, so the foreground is drawn at full alpha
					// on this frame.
					alpha = 1.0f;

				} else {
					alpha = fader.getValue();
				}

				// Fade out the overlay
				LoadingOverlay overlay = this.overlay;

				if (overlay != null) {
					// At a foreground alpha of 0.3 the overlay is drawn at 0.7.
					overlay.setAlpha(1.0f - alpha);
					overlay.draw(batch);
				}

				// Draw the background layers
				scene.drawBackground(batch, context, dt);

				// c stays null when alpha is 1, so the batch color is reset only if it was
				// changed.
				Color c = null;
				float prev = 1.0f;

				// If alpha > 0
				if (alpha > 0.0f) {

					// Fade in the foreground
					if (alpha < 1.0f) {
						// The batch alpha is scaled, for example 0.5 * 0.8 = 0.4, and put back
						// after the foreground is drawn so that later draws are not affected.
						Color temp_c = batch.getColor();
						prev = temp_c.a;
						temp_c.a = alpha * prev;
						batch.setColor(temp_c);
						c = temp_c;
					}

					// Draw the foreground layers
					scene.drawForeground(batch, context, dt);

					// Set the original alpha
					if (c != null) {
						c.a = prev;
						batch.setColor(c);
					}
				}

				// Update asset loading
				assets.update();

				break;
			}

			// If fader has not finished, fall through to next case

		case TRANSITIONER_LOADED:

			// Fade in the background layers
			AlphaFader fader = this.inFader;
			fader.update();

			// If fade animation has finished, draw fully opaque
			if (fader.isFinished()) {
				alpha = 1.0f;

			} else {
				alpha = fader.getValue();
			}

			// Draw the overlay
			LoadingOverlay overlay = this.overlay;

			if (overlay != null) {
				overlay.draw(batch);
			}

			// Get original batch alpha
			Color c = null;
			float prev_alpha = 1.0f;

			// If alpha > 0
			if (alpha > 0.0f) {

				// Fade in the background layers
				if (alpha < 1.0f) {
					Color temp_c = batch.getColor();
					prev_alpha = temp_c.a;
					temp_c.a = alpha * prev_alpha;
					batch.setColor(temp_c);
					c = temp_c;
				}

				// Draw the background layers
				scene.drawBackground(batch, context, dt);

				// Restore old alpha value
				if (c != null) {
					c.a = prev_alpha;
					batch.setColor(c);
				}
			}

			// Update asset loading
			assets.update();

			break;

		// No scene layers are drawn until the first stage has loaded.
		case ZERO:

			// Update asset loading
			assets.update();

			// Show the loading overlay
			if (this.overlay == null) {
				this.overlay = new LoadingOverlay(this.settings);
			}
			this.overlay.draw(batch);
			break;
		}
	}

	/**
	 * Prepares the transitioner to switch from the old scene to the new one
	 */
	protected void switchTo(LoadableScene oldScene, LoadableScene newScene) {
		
		// Assign the current scene
		this.scene = newScene;
		
		// Create a new transition token
		Object token = new Object();
		// The token and sameScene are set before loadScene, because the load callbacks can fire
		// during loadScene and must match this transition.
		reset(token);
		
		// Let the previous scene release its assets
		if (oldScene != null) {
			oldScene.unloadScene(assets);
		}
		
		// If the old scene does not exist or is the same class type as the new one, animations
		// will be ignored
		sameScene = oldScene == null || oldScene.getClass() == newScene.getClass();
		
		// Start loading the new scene
		newScene.loadScene(assets, new TransitionerLoadedCallback(this, token), new AllLoadedCallback(this, token));
	}

	/** Lets the current scene release its assets */
	public void unload() {
		LoadableScene scene = this.scene;
		
		if (scene != null) {
			scene.unloadScene(assets);
		}
	}
}
