/*
 * Bundles the thunder atlas descriptor with a LightningLayer built from that atlas. draw advances
 * the lightning and renders its back and flash passes, while tap and touchUp forward a press point
 * and a release point.
 */
package com.jalsavel.skyatdawnlw.common.sky.layers;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.jalsavel.skyatdawnlw.common.engine.FrameContext;
import com.jalsavel.skyatdawnlw.common.engine.scene.SceneParam;
import com.jalsavel.skyatdawnlw.common.sky.clouds.LightningLayer;

/**
 * Storm clouds and lightning: runs the LightningLayer each frame and hands it the taps.
 */
class ThunderLayer {

    /** One atlas holds the splash and flash, the cloud skeleton's and the bolt skeleton's images. */
    static final String ATLAS = "thunder/atlas/thunder.atlas";
    /**
     * Shared with CloudBodyLayer's particle descriptor, so both load against the same atlas file.
     */
    static final AssetDescriptor ASSET = new AssetDescriptor(ATLAS, TextureAtlas.class);

    final LightningLayer lightning;

    ThunderLayer(TextureAtlas atlas, SceneParam params) {
        // The same atlas fills all three image sources of the LightningLayer.
        lightning = new LightningLayer(atlas, atlas, atlas, params.settings, params.config);
    }

    void draw(Batch batch, FrameContext frame, float delta) {
        // Update comes before rendering so both passes show this frame's state, and the flash pass
        // goes last so it covers the back pass.
        lightning.update(frame, delta);
        lightning.renderBack(batch, frame);
        lightning.renderFlash(batch, frame);
    }

    void tap(float x, float y) {
        // Press and release go to separate lightning calls: setTouch here, autoStrike on release.
        lightning.setTouch(x, y);
    }

    void touchUp(float x, float y) {
        lightning.autoStrike(x, y);
    }
}
