/*
 * Wraps one particle effect, loaded through ASSET, that is placed once at construction and then
 * advanced and drawn each frame by draw.
 */
package com.jalsavel.skyatdawnlw.common.sky.layers;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.loaders.ParticleEffectLoader.ParticleEffectParameter;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.jalsavel.skyatdawnlw.common.engine.FrameContext;
import com.jalsavel.skyatdawnlw.common.engine.SceneInfo;
import com.jalsavel.skyatdawnlw.common.engine.scene.SceneParam;

/**
 * The cloud body: cloud particles that drift in from the left across the upper sky.
 */
class CloudBodyLayer {

    static final AssetDescriptor ASSET;

    static {
        // The effect's images are looked up in the thunder atlas, so loading this descriptor also
        // needs that atlas.
        ParticleEffectParameter params = new ParticleEffectParameter();
        params.atlasFile = ThunderLayer.ATLAS;
        ASSET = new AssetDescriptor("thunder/particles/cloudDrag.p", ParticleEffect.class, params);
    }

    private final ParticleEffect clouds;

    CloudBodyLayer(ParticleEffect clouds, CloudSettings settings, SceneParam params) {
        this.clouds = clouds;
        SceneInfo info = params.settings;
        // The emitter sits a margin's width left of the screen and info.scaled(250) below the top,
        // in y-up coordinates. On a 1280-high screen where that scaled value is 250, y is 1030.
        clouds.setPosition(-info.margin, info.height - info.scaled(250f));
        // The emitters start here, so the first draw already advances a running effect.
        clouds.start();
    }

    void draw(Batch batch, FrameContext frame, float delta) {
        // ParticleEffect.draw with a delta both advances and renders the particles, so a skipped
        // draw freezes the drift.
        clouds.draw(batch, delta);
    }
}
