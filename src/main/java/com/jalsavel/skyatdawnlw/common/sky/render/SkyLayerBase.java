/*
 * Maps the generic LoadableScene hooks onto named sky hooks. loadLayers and loadAssets go to the
 * body's asset and creation methods, queueLayers and queueAssets to the overlay's, and
 * drawBackground and drawForeground to drawBody and drawOverlay. Touch input is renamed too:
 * touchDown becomes onTap, touchDragged becomes onTouchDown and touchUp becomes onTouchUp, all
 * empty until overridden. The protected helpers at the end wrap the registry calls that subclasses
 * use to create, queue and unload one layer class.
 */
package com.jalsavel.skyatdawnlw.common.sky.render;

import android.content.Context;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.jalsavel.skyatdawnlw.common.engine.FrameContext;
import com.jalsavel.skyatdawnlw.common.engine.SceneInfo;
import com.jalsavel.skyatdawnlw.common.engine.SoundSink;
import com.jalsavel.skyatdawnlw.common.engine.resource.LoadCallback;
import com.jalsavel.skyatdawnlw.common.engine.resource.LoadTracker;
import com.jalsavel.skyatdawnlw.common.engine.scene.LoadableScene;
import com.jalsavel.skyatdawnlw.common.engine.scene.SceneLayer;
import com.jalsavel.skyatdawnlw.common.scene.config.BirdConfig;

/**
 * A sky scene: a LoadableScene whose first load stage is its body layer and whose second stage is
 * its overlay layer, under the names the sky scenes use.
 */
public abstract class SkyLayerBase extends LoadableScene {

    protected SkyLayerBase(Context context, BirdConfig config, SceneInfo sceneInfo, boolean animated) {
        // Sky scenes get SoundSink.NONE, so they have no sound output of their own.
        super(context, config, sceneInfo, SoundSink.NONE, animated);
    }

    /** Loads both stages of the scene through the scene registry; done runs when all is loaded. */
    public void load(AssetManager assets, LoadCallback done) {
        // The first callback, for the body stage, does nothing; only done reports completion.
        loadScene(assets, new LoadCallback() {
            @Override
            public void onLoaded(AssetManager assets) {
            }
        }, done);
    }

    public void onTap(float x, float y, int pointer) {
    }

    public void onTouchDown(float x, float y, int pointer, int button) {
    }

    public void onTouchUp(float x, float y, int pointer, int button) {
    }

    protected abstract void createBodyLayer(AssetManager assets);

    protected abstract void loadBodyAssets(AssetManager assets, LoadTracker tracker);

    protected abstract void createOverlayLayer(AssetManager assets);

    protected abstract void loadOverlayAssets(AssetManager assets, LoadTracker tracker);

    protected abstract void unloadAllAssets(AssetManager assets);

    protected abstract void drawBody(Batch batch, FrameContext frame, float delta);

    protected abstract void drawOverlay(Batch batch, FrameContext frame, float delta);

    @Override
    public void touchDown(float x, float y, int pointer) {
        onTap(x, y, pointer);
    }

    @Override
    public void touchDragged(float x, float y, int pointer, int button) {
        onTouchDown(x, y, pointer, button);
    }

    @Override
    public void touchUp(float x, float y, int pointer, int button) {
        onTouchUp(x, y, pointer, button);
    }

    @Override
    protected void loadLayers(AssetManager assets, LoadTracker tracker) {
        loadBodyAssets(assets, tracker);
    }

    @Override
    protected void loadAssets(AssetManager assets) {
        createBodyLayer(assets);
    }

    @Override
    protected void queueLayers(AssetManager assets, LoadTracker tracker) {
        loadOverlayAssets(assets, tracker);
    }

    @Override
    protected void queueAssets(AssetManager assets) {
        createOverlayLayer(assets);
    }

    /** Releases the layers (called when the scene is switched away or unloaded). */
    @Override
    protected void unloadScene(AssetManager assets) {
        unloadAllAssets(assets);
    }

    @Override
    protected void drawBackground(Batch batch, FrameContext frame, float delta) {
        drawBody(batch, frame, delta);
    }

    @Override
    protected void drawForeground(Batch batch, FrameContext frame, float delta) {
        drawOverlay(batch, frame, delta);
    }

    /**
     * Pairs with queueLayerAssets, which queues the same class's assets with a tracker, and with
     * unloadLayerAssets, which releases them.
     */
    protected SceneLayer createLayer(AssetManager assets, Class layerClass) {
        return getLayer(assets, layerClass);
    }

    protected void queueLayerAssets(AssetManager assets, Class layerClass, LoadTracker tracker) {
        loadLayerAsync(assets, layerClass, tracker);
    }

    protected void unloadLayerAssets(AssetManager assets, Class layerClass) {
        unloadLayer(assets, layerClass);
    }
}
