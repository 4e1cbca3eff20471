/*
 * Base for parts drawn by sky layers. The constructor copies context, config and scene info out of
 * the ResourceParam, so subclasses reach them directly while drawing.
 */
package com.jalsavel.skyatdawnlw.common.sky;

import android.content.Context;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.jalsavel.skyatdawnlw.common.engine.FrameContext;
import com.jalsavel.skyatdawnlw.common.engine.SceneInfo;
import com.jalsavel.skyatdawnlw.common.engine.resource.ResourceParam;
import com.jalsavel.skyatdawnlw.common.scene.config.BirdConfig;

/**
 * A part drawn by a sky layer, built from the layer's params.
 */
public abstract class BaseLayer {

    protected final Context context;
    protected final BirdConfig config;
    protected final SceneInfo scene;

    /**
     * The spec's settings field is the SceneInfo, stored here as scene.
     */
    protected BaseLayer(ResourceParam spec) {
        this.context = spec.context;
        this.config = spec.config;
        this.scene = spec.settings;
    }

    public abstract void draw(Batch batch, FrameContext frameContext, float delta);
}
