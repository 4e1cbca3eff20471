/*
 * Wraps two weather effect layers, a snow layer drawn behind the scene and a rain layer drawn in
 * front, and gates each one on the shared BirdConfig flags. Callers draw the background before the
 * scene content and the foreground after it. Touches go only to the snow layer, while reset and
 * dispose forward to both layers.
 */
package com.jalsavel.skyatdawnlw.common.ambient;

import android.content.Context;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.jalsavel.skyatdawnlw.common.engine.FrameContext;
import com.jalsavel.skyatdawnlw.common.engine.SceneInfo;
import com.jalsavel.skyatdawnlw.common.scene.config.BirdConfig;

public class ForestLayers {

	private AbstractEffectLayer background;
	private AbstractEffectLayer foreground;
	private BirdConfig settings;

	public ForestLayers(final Context context, final LayoutSlot assets, final WindController wind, final SceneInfo scene, final BirdConfig env, final TextureAtlas atlas, final AssetManager assetManager) {
		this.settings = env;
		this.background = new SnowWeather(context, assets, wind, scene, env, assetManager);
		this.foreground = new RainWeather(context, assets, wind, scene, env, assetManager);
	}

	/**
	 * Static, so the combined asset list of both layers can be gathered before any instance
	 * exists.
	 */
	public static Array collectAssets() {
		final Array assets = new Array();
		assets.addAll(SnowWeather.collectAssets());
		assets.addAll(RainWeather.collectAssets());
		return assets;
	}

	public void update(float x, float y, int pointer, int button) {
		this.background.onTouch(x, y);
	}

	/**
	 * The flushes push pending sprites on both sides of the layer's draw, so its drawing is not
	 * merged with sprites batched before or after it.
	 */
	public void drawForeground(final SpriteBatch b, final FrameContext f, final float delta) {
		if (this.settings.rainEnabled && !f.paused) {
			b.flush();
			this.foreground.draw(b, f, delta);
			b.flush();
		}
	}

	public void reset() {
		this.background.onResume();
		this.foreground.onResume();
	}

	public void drawBackground(final SpriteBatch b, final FrameContext f, final float delta) {
		final BirdConfig settings = this.settings;
		boolean snowOffset = false;
		if (settings.snowEnabled) {
			if (!f.paused) {
				b.flush();
				this.background.draw(b, f, delta);
				b.flush();
			}
			// hasSnow is written every frame. It is true only when snow is enabled and set to
			// accumulate, stays true while paused, and is cleared when snow is disabled.
			snowOffset = settings.snowAccumulates;
		}
		f.scene.hasSnow = snowOffset;
	}

	public void dispose() {
		this.background.requestReset();
		this.foreground.requestReset();
	}

}
