/*
 * Adapter between LoadableScene and effect scenes. Each engine hook is forwarded to an abstract
 * method with an effect name, and load drives the two-stage load with only a final callback. The
 * protected helpers wrap the base scene's per-layer get, async load, unload and draw calls, keyed
 * by effect class, for subclasses to use on each effect.
 */
package com.jalsavel.skyatdawnlw.common.scene.effects;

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
 * A scene made of effects: a LoadableScene under the names the effect scenes use. The effects are
 * bound in the first load stage; a tap arrives as onTouch when the finger lifts.
 */
public abstract class SceneController extends LoadableScene {

    /**
     * Effect scenes get SoundSink.NONE, so the base scene gives them no sound output.
     */
    protected SceneController(Context context, BirdConfig config, SceneInfo info, boolean animated) {
        super(context, config, info, SoundSink.NONE, animated);
    }

    /** Loads both stages of the scene through the scene registry; done runs when all is loaded. */
    public void load(AssetManager assets, LoadCallback done) {
        // The first-stage callback does nothing, so callers hear only of the finished load,
        // through done.
        loadScene(assets, new LoadCallback() {
            @Override
            public void onLoaded(AssetManager assets) {
            }
        }, done);
    }

    public void onTouch(float x, float y, int pointer, int button) {
    }

    protected abstract void bindAssets(AssetManager assets, LoadTracker tracker);

    protected abstract void loadOverlayEffects(AssetManager assets);

    protected abstract void bindOverlayAssets(AssetManager assets, LoadTracker tracker);

    protected abstract void releaseAssets(AssetManager assets);

    public abstract void render(Batch batch, FrameContext frame, float deltaTime);

    protected abstract void renderEmpty(Batch batch, FrameContext frame, float deltaTime);

    protected abstract void renderOverlay(Batch batch, FrameContext frame, float deltaTime);

    /**
     * Every lifted finger reaches onTouch, including the end of a drag; touch-down and drag events
     * are not forwarded here.
     */
    @Override
    public void touchUp(float x, float y, int pointer, int button) {
        onTouch(x, y, pointer, button);
    }

    /**
     * Maps the engine's loadLayers stage to bindAssets, where the effects are bound with the
     * tracker.
     */
    @Override
    protected void loadLayers(AssetManager assets, LoadTracker tracker) {
        bindAssets(assets, tracker);
    }

    /**
     * Maps queueLayers to bindOverlayAssets, which gets the same kind of tracker for the overlay
     * effects.
     */
    @Override
    protected void queueLayers(AssetManager assets, LoadTracker tracker) {
        bindOverlayAssets(assets, tracker);
    }

    /**
     * Maps queueAssets to loadOverlayEffects, which gets no tracker.
     */
    @Override
    protected void queueAssets(AssetManager assets) {
        loadOverlayEffects(assets);
    }

    /** Releases the effects (called when the scene is switched away or unloaded). */
    @Override
    protected void unloadScene(AssetManager assets) {
        releaseAssets(assets);
    }

    /**
     * draw, drawBackground and drawForeground map to render, renderEmpty and renderOverlay, in
     * that order.
     */
    @Override
    public void draw(Batch batch, FrameContext frame, float deltaTime) {
        render(batch, frame, deltaTime);
    }

    @Override
    protected void drawBackground(Batch batch, FrameContext frame, float deltaTime) {
        renderEmpty(batch, frame, deltaTime);
    }

    @Override
    protected void drawForeground(Batch batch, FrameContext frame, float deltaTime) {
        renderOverlay(batch, frame, deltaTime);
    }

    /**
     * loadEffect returns the layer through getLayer, bindEffect loads it asynchronously against
     * the tracker, releaseEffect unloads it, and renderEffect draws it through drawLayer.
     */
    protected SceneLayer loadEffect(AssetManager assets, Class effectClass) {
        return getLayer(assets, effectClass);
    }

    protected void bindEffect(AssetManager assets, Class effectClass, LoadTracker tracker) {
        loadLayerAsync(assets, effectClass, tracker);
    }

    protected void releaseEffect(AssetManager assets, Class effectClass) {
        unloadLayer(assets, effectClass);
    }

    protected void renderEffect(SceneLayer effect, Batch batch, FrameContext frame, float deltaTime) {
        drawLayer(effect, batch, frame, deltaTime);
    }
}
