/*
 * Bridges the engine's generic layer init to sky scenes. The final init casts the scene to
 * SkyLayerBase and calls the typed load that subclasses implement. The static helpers build the
 * dependency arrays a LayerFactory returns.
 */
package com.jalsavel.skyatdawnlw.common.sky.render;

import android.content.Context;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.utils.Array;
import com.jalsavel.skyatdawnlw.common.engine.SceneInfo;
import com.jalsavel.skyatdawnlw.common.engine.scene.LoadableScene;
import com.jalsavel.skyatdawnlw.common.scene.config.BirdConfig;
import com.jalsavel.skyatdawnlw.common.sky.clouds.OverlayLayer;

/**
 * A layer of a sky scene: created by the scene registry and loaded with its SkyLayerBase.
 */
public abstract class Layer extends OverlayLayer {

    protected abstract void load(AssetManager assets, Context context, BirdConfig config, SceneInfo sceneInfo, SkyLayerBase skyLayer);

    @Override
    protected final void init(AssetManager assets, Context context, BirdConfig config, SceneInfo sceneInfo, LoadableScene scene) {
        load(assets, context, config, sceneInfo, (SkyLayerBase) scene);
    }

    /** The dependency list that a LayerFactory returns. */
    public static Array assetList(AssetDescriptor... assets) {
        // Keeps the descriptors in the order given; a call with no arguments gives an empty Array.
        return new Array(assets);
    }

    /**
     * Builds the same kind of Array as assetList from the same arguments.
     */
    public static Array descriptorList(AssetDescriptor... assets) {
        return new Array(assets);
    }
}
