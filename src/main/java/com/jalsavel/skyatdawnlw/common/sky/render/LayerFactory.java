/*
 * Adapts the engine's dependency query to sky layers: collectDependencies forwards to loadAssets,
 * which each factory implements.
 */
package com.jalsavel.skyatdawnlw.common.sky.render;

import com.badlogic.gdx.utils.Array;
import com.jalsavel.skyatdawnlw.common.engine.resource.ResourceKey;
import com.jalsavel.skyatdawnlw.common.engine.resource.ResourceParam;
import com.jalsavel.skyatdawnlw.common.engine.resource.ResourceType;

/**
 * The ResourceType of a sky layer class: the assets to load before the layer is created.
 */
public interface LayerFactory extends ResourceType {

    Array loadAssets(ResourceKey request, ResourceParam spec);

    @Override
    default Array collectDependencies(ResourceParam param, ResourceKey key) {
        // The arguments are passed in the other order, the key first and then the param.
        return loadAssets(key, param);
    }
}
