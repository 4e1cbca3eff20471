/*
 * Adapts the engine's dependency lookup to the effect-named getAssets, so an effect class lists
 * the assets it needs in one place.
 */
package com.jalsavel.skyatdawnlw.common.scene.effects;

import com.badlogic.gdx.utils.Array;
import com.jalsavel.skyatdawnlw.common.engine.resource.ResourceKey;
import com.jalsavel.skyatdawnlw.common.engine.resource.ResourceParam;
import com.jalsavel.skyatdawnlw.common.engine.resource.ResourceType;

/**
 * The ResourceType of an effect class: the assets to load before the effect is created.
 */
public interface EffectFactory extends ResourceType {

    Array getAssets(ResourceKey settings, ResourceParam context);

    /**
     * Note the swapped parameter order: the engine passes param then key, while getAssets takes
     * key then param.
     */
    @Override
    default Array collectDependencies(ResourceParam param, ResourceKey key) {
        return getAssets(key, param);
    }
}
