package com.jalsavel.skyatdawnlw.common.engine.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.jalsavel.skyatdawnlw.common.engine.SceneInfo;

/**
 * Responsible for rendering the loading image over backgrounds
 */
public class LoadingOverlay {
	
	private final Sprite loadingText;
	private final TextureAtlas atlas;
	private final Sprite background;
	private boolean disposed;

	private final SceneInfo settings;
	
	
	/**
	 * Constructs a LoadingOverlay using the specified settings
	 * 
	 * @param displaySettings display settings that affects overlay size
	 */
	public LoadingOverlay(SceneInfo displaySettings) {
		this.settings = displaySettings;
		
		// Create a new atlas
		atlas = new TextureAtlas(Gdx.files.internal("preloader/foreground_loader/foreground_loader.atlas"));

		// Create the background and text images
		AtlasRegion thumb = atlas.findRegion("background");
		background = new Sprite(thumb);

		thumb = atlas.findRegion("loadingtext");
		loadingText = new Sprite(thumb);
		
		// Indicate that the overlay has not been disposed
		disposed = false;
	}

	/** Releases resources used by the overlay */
	public void dispose() {
		// The flag stops later draw calls from using the atlas that is released here.
		disposed = true;
		atlas.dispose();
	}

	/** Sets the opacity of the overlay */
	public void setAlpha(float opacity) {
		background.setAlpha(opacity);
		loadingText.setAlpha(opacity);
	}

	/**
	 * Draws the overlay to the specified batch
	 * 
	 * @param batch used for drawing the overlay
	 */
	public void draw(Batch batch) {

		// Ignore calls to draw after the overlay has been disposed
		if (disposed) {
			return;
		}
		
		// With height 1000 and topInset 50, top is 950 and innerHeight is |400 - 950| = 550. The
		// abs keeps the height non-negative whichever value is larger.
		float top = settings.height - settings.topInset;
		float innerHeight = Math.abs(settings.height * 0.4f - top);
		float screenWidth = settings.width;
		
		background.setSize(screenWidth, innerHeight);
		background.setPosition(0, Math.min(settings.height * 0.4f, top));
		background.draw(batch);
		
		loadingText.setScale(settings.scale);
		// The text is centered horizontally. A width of 720 and a text width of 200 give a left
		// edge of 260.
		float textLeft = (settings.width - loadingText.getWidth()) * 0.5f;
		loadingText.setPosition(textLeft, top);
		loadingText.draw(batch);
	}
}
