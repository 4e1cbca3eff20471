/*
 * Base of the drawable layers: holds the context, config and SceneInfo for render to read each
 * frame. Layers built from a ResourceParam, as MeteorEffect is, use the constructor that unpacks
 * the param's three fields; others pass them directly.
 */
package com.jalsavel.skyatdawnlw.common.scene;

import android.content.Context;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.jalsavel.skyatdawnlw.common.engine.FrameContext;
import com.jalsavel.skyatdawnlw.common.engine.SceneInfo;
import com.jalsavel.skyatdawnlw.common.engine.resource.ResourceParam;
import com.jalsavel.skyatdawnlw.common.scene.config.BirdConfig;

/**
 * A part drawn by an effect, built with the effect's context, config and screen values.
 */
public abstract class SceneLayer {

    protected final Context context;
    protected final BirdConfig config;
    protected final SceneInfo info;

    protected SceneLayer(Context context, BirdConfig config, SceneInfo info) {
        this.context = context;
        this.config = config;
        this.info = info;
    }

    protected SceneLayer(ResourceParam params) {
        this(params.context, params.config, params.settings);
    }

    public abstract void render(Batch batch, FrameContext frame, float deltaTime);
}
