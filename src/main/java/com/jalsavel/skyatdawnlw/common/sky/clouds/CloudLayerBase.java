/*
 * Sky layer built from two child layers, a body and an overlay, whose concrete classes the
 * subclass supplies through getBodyType and getOverlayType. Queuing, creating and unloading assets
 * all go through inherited helpers keyed by those two types. Touch input goes only to the overlay.
 * Each draw first puts the subclass's current SkyState on the frame state, then draws the body and
 * then the overlay, so the overlay paints over the body.
 */
package com.jalsavel.skyatdawnlw.common.sky.clouds;

import android.content.Context;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.jalsavel.skyatdawnlw.common.engine.FrameContext;
import com.jalsavel.skyatdawnlw.common.engine.SceneInfo;
import com.jalsavel.skyatdawnlw.common.scene.config.BirdConfig;
import com.jalsavel.skyatdawnlw.common.sky.config.state.SkyState;
import com.jalsavel.skyatdawnlw.common.sky.render.SkyLayerBase;
import com.jalsavel.skyatdawnlw.common.engine.resource.LoadTracker;

public abstract class CloudLayerBase extends SkyLayerBase {

    /**
     * Set by createBodyLayer; the cast requires getBodyType to name a ParticleSpriteLayer
     * subclass, otherwise a ClassCastException is thrown.
     */
    private ParticleSpriteLayer bodyLayer;
    /**
     * Stays null until createOverlayLayer runs, which is why each touch handler checks it first.
     */
    private OverlayLayer overlayLayer;

    public CloudLayerBase(Context context, BirdConfig skyState, SceneInfo sceneInfo, boolean checkState) {
        super(context, skyState, sceneInfo, checkState);
    }

    @Override
    public void onTap(float x, float y, int id) {
        // Input that arrives before the overlay exists is dropped.
        if (overlayLayer != null) {
            overlayLayer.tap(x, y, id);
        }
    }

    @Override
    public void onTouchDown(float x, float y, int id, int button) {
        if (overlayLayer != null) {
            overlayLayer.touchDown(x, y, id, button);
        }
    }

    @Override
    public void onTouchUp(float x, float y, int id, int button) {
        if (overlayLayer != null) {
            overlayLayer.touchUp(x, y, id, button);
        }
    }

    @Override
    protected void createBodyLayer(AssetManager assetManager) {
        bodyLayer = (ParticleSpriteLayer) createLayer(assetManager, getBodyType());
    }

    @Override
    protected void loadBodyAssets(AssetManager assetManager, LoadTracker spec) {
        queueLayerAssets(assetManager, getBodyType(), spec);
    }

    @Override
    protected void createOverlayLayer(AssetManager assetManager) {
        overlayLayer = (OverlayLayer) createLayer(assetManager, getOverlayType());
    }

    @Override
    protected void loadOverlayAssets(AssetManager assetManager, LoadTracker spec) {
        queueLayerAssets(assetManager, getOverlayType(), spec);
    }

    @Override
    protected void unloadAllAssets(AssetManager assetManager) {
        // Both types are unloaded together, matching the two separate queue calls above.
        unloadLayerAssets(assetManager, getBodyType());
        unloadLayerAssets(assetManager, getOverlayType());
    }

    @Override
    public void draw(Batch batch, FrameContext state, float delta) {
        // Written before either child draws, so both children read the same state for this frame.
        state.frameState.skyState = getState();
        drawLayer(bodyLayer, batch, state, delta);
        drawLayer(overlayLayer, batch, state, delta);
    }

    /**
     * Read once per draw call.
     */
    protected abstract SkyState getState();

    protected abstract Class getBodyType();

    protected abstract Class getOverlayType();

    @Override
    protected void drawBody(Batch batch, FrameContext state, float delta) {
        // Draws only the body; draw itself draws the body and then the overlay.
        drawLayer(bodyLayer, batch, state, delta);
    }

    @Override
    protected void drawOverlay(Batch batch, FrameContext state, float delta) {
        drawLayer(overlayLayer, batch, state, delta);
    }
}
