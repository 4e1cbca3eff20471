/*
 * Builds and drives the scenery layer of a scene. createElements lists the layout's pieces.
 * addAssets queues their atlases, and init splits the pieces into WindChime windmills and trees
 * for TreeManager, then builds the forest, firefly and greeting-bird parts around one shared
 * LayoutSlot and WindController. Each frame the wind updates first and can start windmill swings
 * on a gust, then the background and foreground are drawn. Touches, show, hide and dispose are
 * forwarded to the parts, so init must run before any of them.
 */
package com.jalsavel.skyatdawnlw.common.ambient;

import android.content.Context;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.jalsavel.skyatdawnlw.common.engine.FrameContext;
import com.jalsavel.skyatdawnlw.common.engine.SceneInfo;
import com.jalsavel.skyatdawnlw.common.engine.scene.LoadableScene;
import com.jalsavel.skyatdawnlw.common.engine.scene.SceneLayer;
import com.jalsavel.skyatdawnlw.common.engine.scene.SceneType;
import com.jalsavel.skyatdawnlw.common.scene.config.BirdConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The scenery layer of a scene: the trees and windmills that a subclass lists, with the wind,
 * weather, fireflies and greeting birds around them.
 */
public abstract class BaseLayout extends SceneLayer implements AssetRegistrar {

	/** Atlas of the sparrows, greeting birds, fireflies and leaves */
	static final AssetDescriptor<TextureAtlas> firstAsset =
			new AssetDescriptor<TextureAtlas>("silhouette_1/silhouette_1.atlas", TextureAtlas.class);
	/** Atlas of the windmills */
	static final AssetDescriptor<TextureAtlas> secondAsset =
			new AssetDescriptor<TextureAtlas>("silhouette_2/silhouette_2.atlas", TextureAtlas.class);

	/** Degrees that each step of the automatic shake in rain turns a bone */
	private static final float RAIN_SHAKE = 0.5f;

	private BirdConfig config;
	private SceneInfo info;
	/**
	 * One WindController is shared by the trees and the forest, and its gust state also drives the
	 * windmills in drawBackground.
	 */
	private WindController wind;
	private TreeManager trees;
	private WindChime[] chimes;
	private ForestLayers forest;
	private FireflyLayer fireflies;
	private GreetingBirdLayer greetings;

	/** Lists the trees and windmills of the layout */
	protected abstract WeatherLayerConfig[] createElements();

	/** Returns the type that lists the layout's assets for the scene registry */
	public SceneType createSpec() {
		return new WeatherAssetProvider(this);
	}

	@Override
	public void addAssets(Array assets) {
		// createElements is called both here and in init, so it must return the same elements each
		// time. Each element's registrar adds its own atlas, for example secondAsset for a
		// ChimeSpec windmill.
		for (WeatherLayerConfig element : createElements()) {
			element.assetRegistrar.addAssets(assets);
		}
	}

	@Override
	protected void init(AssetManager assets, Context context, BirdConfig config, SceneInfo info,
			LoadableScene scene) {
		this.config = config;
		this.info = info;
		// firstAsset serves the trees, forest, fireflies and greeting birds; windmills load their
		// own atlas through their ChimeSpec.
		TextureAtlas atlas = assets.get(firstAsset);
		// A single LayoutSlot gives every part the same world width and scroll margin.
		LayoutSlot slot = new LayoutSlot(info);
		wind = new WindController(config);

		List treeSpecs = new ArrayList();
		List<WindChime> chimeList = new ArrayList<WindChime>();
		for (WeatherLayerConfig element : createElements()) {
			// Elements whose registrar is a ChimeSpec become windmills placed at their slot; all
			// other elements go to TreeManager as trees.
			if (element.assetRegistrar instanceof ChimeSpec) {
				chimeList.add(new WindChime(assets, slot, (ChimeSpec) element.assetRegistrar,
						slot.positionOf(element.source), element.scale, element.distance, info,
						config, true));
			} else {
				treeSpecs.add(element);
			}
		}
		chimes = chimeList.toArray(new WindChime[0]);
		trees = new TreeManager(context, slot, wind, info, config, assets, atlas, treeSpecs);
		for (TreeSway tree : trees.getTrees()) {
			// Every tree gets the same rain shake of RAIN_SHAKE degrees per step.
			tree.setShakeStrength(RAIN_SHAKE);
		}
		forest = new ForestLayers(context, slot, wind, info, config, atlas, assets);
		fireflies = new FireflyLayer(config, slot, trees, info, atlas);
		greetings = new GreetingBirdLayer(context, config, info, atlas);
	}

	/** Draws the snow, fireflies, windmills and trees */
	public void drawBackground(Batch batch, FrameContext frame, float delta) {
		SpriteBatch sb = (SpriteBatch) batch;
		wind.update(frame, delta);
		// Windmills start swinging only while wind is enabled and a gust is active, and they all
		// take the same gust direction and duration.
		if (config.windEnabled && wind.gusting) {
			for (WindChime chime : chimes) {
				chime.startSwing(wind.gustFrom, wind.gustDuration);
			}
		}
		// Draw order sets the layering: forest background, then fireflies, then windmills, then
		// trees on top.
		forest.drawBackground(sb, frame, delta);
		fireflies.draw(batch, frame, delta);
		for (WindChime chime : chimes) {
			chime.draw(sb, frame, delta);
		}
		trees.render(sb, frame, delta);
	}

	/** Draws the fireflies in front of the trees, the rain and the greeting birds */
	public void drawForeground(Batch batch, FrameContext frame, float delta) {
		fireflies.drawBack(batch, frame, delta);
		forest.drawForeground((SpriteBatch) batch, frame, delta);
		greetings.draw(batch, frame, delta);
	}

	@Override
	public void draw(Batch batch, FrameContext frame, float delta) {
		// The whole background is drawn before the foreground, so the foreground fireflies,
		// weather and birds cover the trees.
		drawBackground(batch, frame, delta);
		drawForeground(batch, frame, delta);
	}

	@Override
	public void touchDown(float screenX, float screenY, int pointer) {
		trees.onTouchDown(screenX, screenY, pointer, 0);
		for (WindChime chime : chimes) {
			// Windmills take y measured up from the ground line, so screenY is flipped against
			// info.groundY. For example, groundY 200 and screenY 150 give 50. The other parts take
			// the raw coordinates.
			chime.onTouchDown(screenX, info.groundY - screenY, pointer, 0);
		}
		// The forest and fireflies receive only touch down, not drags or releases.
		forest.update(screenX, screenY, pointer, 0);
		fireflies.updatePositions(screenX, screenY, pointer, 0);
		greetings.onTouch(screenX, screenY, pointer, 0);
	}

	@Override
	public void touchDragged(float screenX, float screenY, int pointer, int button) {
		trees.onDrag(screenX, screenY, pointer);
		for (WindChime chime : chimes) {
			chime.onTouchDrag(screenX, info.groundY - screenY, pointer);
		}
	}

	@Override
	public void touchUp(float screenX, float screenY, int pointer, int button) {
		trees.onTouchUp(screenX, screenY, pointer, button);
		for (WindChime chime : chimes) {
			chime.onTouchUp(screenX, info.groundY - screenY, pointer, button);
		}
	}

	/** Restarts the weather and rereads the greeting period when the wallpaper resumes */
	@Override
	public void show() {
		forest.reset();
		greetings.refresh();
	}

	/** Puts the trees back in their rest pose when the wallpaper pauses */
	@Override
	public void hide() {
		trees.resetTrees();
	}

	@Override
	public void dispose() {
		// Only the trees and forest are disposed here; the atlases belong to the AssetManager that
		// loaded them.
		trees.dispose();
		forest.dispose();
	}
}
