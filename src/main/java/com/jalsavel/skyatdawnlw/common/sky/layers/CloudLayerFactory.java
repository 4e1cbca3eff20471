/*
 * Lists the three atlases and effects that CloudLayer.load reads back with assets.get; the two
 * must name the same assets.
 */
package com.jalsavel.skyatdawnlw.common.sky.layers;

import com.badlogic.gdx.utils.Array;
import com.jalsavel.skyatdawnlw.common.sky.render.LayerFactory;
import com.jalsavel.skyatdawnlw.common.engine.resource.ResourceKey;
import com.jalsavel.skyatdawnlw.common.engine.resource.ResourceParam;

final class CloudLayerFactory implements LayerFactory {
    @Override
    public Array loadAssets(ResourceKey request, ResourceParam spec) {
        return CloudLayer.assetList(CloudBodyLayer.ASSET, RainbowLayer.ASSET, ThunderLayer.ASSET);
    }
}
