/*
 * Base for the effect layers of a SceneController. The engine's SceneLayer entry points are
 * forwarded to effect-named methods: init casts the owning scene and calls the SceneController
 * overload, and draw calls render. Two static helpers build an asset list for EffectFactory and
 * dispose a resource that may be null.
 */
package com.jalsavel.skyatdawnlw.common.scene.effects;

import android.content.Context;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.jalsavel.skyatdawnlw.common.engine.FrameContext;
import com.jalsavel.skyatdawnlw.common.engine.SceneInfo;
import com.jalsavel.skyatdawnlw.common.engine.scene.LoadableScene;
import com.jalsavel.skyatdawnlw.common.engine.scene.SceneLayer;
import com.jalsavel.skyatdawnlw.common.scene.config.BirdConfig;

/**
 * A layer of a SceneController: created by the scene registry and initialized with its controller.
 */
public abstract class BaseEffect extends SceneLayer {

    protected abstract void init(AssetManager assets, Context context, BirdConfig config, SceneInfo info,
            SceneController controller);

    public abstract void render(Batch batch, FrameContext frame, float deltaTime);

    /**
     * Final, so subclasses implement only the SceneController overload; the cast throws
     * ClassCastException if the layer is owned by any other LoadableScene.
     */
    @Override
    protected final void init(AssetManager assets, Context context, BirdConfig config, SceneInfo info,
            LoadableScene scene) {
        init(assets, context, config, info, (SceneController) scene);
    }

    @Override
    public void draw(Batch batch, FrameContext frame, float deltaTime) {
        render(batch, frame, deltaTime);
    }

    /** The dependency list that an EffectFactory returns. */
    public static Array assetList(AssetDescriptor... assets) {
        return new Array(assets);
    }

    /**
     * Does nothing for null, so release code can run on effects whose resources were never
     * created.
     */
    public static void safeDispose(Disposable disposable) {
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
