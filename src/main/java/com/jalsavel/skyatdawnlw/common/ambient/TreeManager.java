/*
 * Owns the TreeSway objects built from a list of specs, plus the sparrow controller they share,
 * and routes wind, touches and per-frame drawing to them. render applies a new gust to every tree
 * when the wind controller signals one. It then draws the trees in the frame's main batch and the
 * sparrows and feathers in the overlay batch, and finally pushes any changed feather, sparrow or
 * wobble setting to every tree. Touch y values are converted to height above the ground line
 * before they reach the trees. render ends and then re-begins the caller's batch, so it must be
 * called while that batch is drawing.
 */
package com.jalsavel.skyatdawnlw.common.ambient;

import android.content.Context;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.jalsavel.skyatdawnlw.common.Environment;
import com.jalsavel.skyatdawnlw.common.engine.FrameContext;
import com.jalsavel.skyatdawnlw.common.engine.SceneInfo;
import com.jalsavel.skyatdawnlw.common.scene.config.BirdConfig;
import com.jalsavel.skyatdawnlw.common.engine.sprite.Placement;

import java.util.List;

public class TreeManager {

	private WindController wind;
	private final Environment environment;
	private final BirdConfig settings;
	private final LayoutSlot assets;
	private final List treeSpecs;
	private final SparrowController sparrows;
	private TreeSway[] trees;
	/**
	 * These hold the last applied values of the settings toggles, and render pushes only changes.
	 * They start false, so a toggle that is already on in the settings is applied on the first
	 * render.
	 */
	private boolean wasWobbleEnabled;
	private boolean wasFeathersEnabled;
	private boolean wasSparrowsEnabled;
	private SkeletonRenderer skeletonRenderer = new SkeletonRenderer();
	/**
	 * The ground y is taken from the scene at construction, and touch y values are turned into
	 * height above it.
	 */
	private int baseY;

	public TreeManager(final Context context, final LayoutSlot assets, final WindController wind, final SceneInfo scene, BirdConfig settings, final AssetManager assetManager, final TextureAtlas atlas, List treeSpecs) {
		this.settings = settings;
		this.baseY = scene.groundY;
		this.assets = assets;
		this.wind = wind;
		this.environment = settings.environment;
		this.treeSpecs = treeSpecs;
		this.sparrows = new SparrowController(context, scene, settings, atlas);

		createTrees(assetManager, scene, assets);
	}

	private void createTrees(final AssetManager assetManager, final SceneInfo scene, final LayoutSlot assets) {
		int n = this.treeSpecs.size();
		this.trees = new TreeSway[n];
		for (int i = 0; i < n; i++) {
			// Each spec must be a WeatherLayerConfig whose assetRegistrar is a TreeType, or these
			// casts throw ClassCastException.
			final WeatherLayerConfig spec = (WeatherLayerConfig) this.treeSpecs.get(i);
			final Placement position = assets.positionOf(spec.source);
			this.trees[i] = new TreeSway(assets, (TreeType) spec.assetRegistrar, position, spec.scale, spec.distance, this.sparrows, assetManager, scene);
		}
	}

	private void updateTrees(final boolean left, final int maxStrength, final int minStrength, final float time) {
		TreeSway[] trees = this.trees;
		// The first tree stands for the whole set: a gust is applied only when it reports no
		// active wind, and then every tree gets the same gust and is marked active. render resets
		// the flag from environment.windy each frame, so a new gust can be applied once that wind
		// has ended.
		if (trees.length > 0 && !trees[0].isWindActive()) {
			for (int i = 0, n = trees.length; i < n; i++) {
				final TreeSway tree = trees[i];
				tree.createWind(left, maxStrength, minStrength, time);
				tree.setWindActive(true);
			}
		}
	}

	public void resetTrees() {
		if (this.trees != null) {
			for (final TreeSway tree : this.trees) {
				tree.resetPose();
			}
		}
	}

	public void onDrag(final float x, final float y, final int pointer) {
		if (this.settings.treesEnabled) {
			// Screen y becomes height above the ground line; for example, baseY 800 and y 650 give
			// 150.
			final float ly = (this.baseY - y);
			final TreeSway[] trees = this.trees;
			for (int i = 0, n = trees.length; i < n; i++) {
				final TreeSway tree = trees[i];
				tree.dragBranch(x, ly, pointer);
			}
		}
	}

	public void onTouchDown(final float x, final float y, final int pointer, final int button) {
		if (this.settings.treesEnabled) {
			// The sparrows get raw screen coordinates, while the trees get the ground-relative
			// height.
			this.sparrows.spawnAt(x, y, pointer, button);
			final float ly = (this.baseY - y);
			final TreeSway[] trees = this.trees;
			for (int i = 0, n = trees.length; i < n; i++) {
				final TreeSway tree = trees[i];
				tree.grab(x, ly, pointer);
			}
		}
	}

	public void render(final SpriteBatch batch, final FrameContext f, final float delta) {
		// The scroll is negated to give the horizontal anchor applied to the sparrows and
		// feathers.
		final float anchorX = -assets.scrollX;
		final TreeSway[] trees = this.trees;
		// Automatic shaking needs both the setting and a rainy environment, and while it is on,
		// wind gusts are not applied.
		final boolean autoShake = this.settings.autoShakeEnabled && this.environment.rainy;

		// Update wind
		if (this.settings.windEnabled && !autoShake && this.wind.gusting && !f.paused) {
			updateTrees(this.wind.blowsLeft, this.wind.gustFrom, this.wind.gustTo, this.wind.gustDuration);
		}

		// Tree branches
		batch.end();
		{
			final SpriteBatch b1 = f.batch;
			b1.begin();
			for (int i = 0, n = trees.length; i < n; i++) {
				trees[i].setAutoShake(autoShake);
				// Wind activity is reset each frame from the environment flag, after the gust
				// check above.
				trees[i].setWindActive(this.environment.windy);
				trees[i].update(delta);
				trees[i].render(b1, f, this.skeletonRenderer);
				// The feather offset is set after each tree draws, so the feathers drawn below use
				// this frame's anchor.
				trees[i].getFeathers().setOffsetX(anchorX);
			}
			b1.end();
		}

		// Sparrows and feathers
		{
			final SpriteBatch b2 = f.overlayBatch;
			b2.begin();
			// While paused, sparrows and feathers are neither advanced nor drawn, though the trees
			// still are.
			if (!f.paused) {
				if (this.settings.sparrowsEnabled) {
					this.sparrows.setAnchorX(anchorX);
					this.sparrows.render(b2, f, delta);
				}
				for (final TreeSway tree : trees) {
					tree.getFeathers().draw(b2, delta);
				}
			}
			b2.end();
		}

		// Restarts the caller's batch so it is drawing again on return.
		batch.begin();

		// Enable / disable feathers
		if (this.wasFeathersEnabled != this.settings.feathersEnabled) {
			this.wasFeathersEnabled = this.settings.feathersEnabled;
			for (final TreeSway tree : trees) {
				tree.setFeatherEnabled(this.wasFeathersEnabled);
			}
		}

		// Enable / disable sparrows
		if (this.wasSparrowsEnabled != this.settings.sparrowsEnabled) {
			this.wasSparrowsEnabled = this.settings.sparrowsEnabled;
			for (final TreeSway tree : trees) {
				tree.setSparrowEnabled(this.wasSparrowsEnabled);
			}
		}

		// Enable / disable wobbly trees
		if (this.wasWobbleEnabled != this.settings.wobbleEnabled) {
			this.wasWobbleEnabled = this.settings.wobbleEnabled;
			for (int i = 0, n = trees.length; i < n; i++) {
				trees[i].setWobbleEnabled(this.wasWobbleEnabled);
			}
		}
	}

	public void onTouchUp(final float x, final float y, final int pointer, final int button) {
		// Every tree holding this pointer releases its grab.
		for (final TreeSway tree : this.trees) {
			if (pointer == tree.getPointerId()) {
				tree.releaseGrab();
			}
		}
	}

	TreeSway[] getTrees() {
		return this.trees;
	}

	public void dispose() {
		// dispose only forwards to the sparrow controller.
		this.sparrows.rerollReadyToFly();
	}

}
