package com.jalsavel.skyatdawnlw.common.sky.layers;

import com.jalsavel.skyatdawnlw.common.sky.render.LayerFactory;
import com.jalsavel.skyatdawnlw.common.sky.spec.LayerRequest;
import com.jalsavel.skyatdawnlw.common.sky.spec.LayerSpec;

final class CloudLayerFactory implements LayerFactory {
    /**
     * Always asks for all three sub-layer assets and ignores request and spec, so load() can fetch
     * each one by its ASSET key.
     */
    @Override
    public com.badlogic.gdx.utils.a_2 loadAssets(LayerRequest request, LayerSpec spec) {
        return CloudLayer.assetList(CloudBodyLayer.ASSET, TintedLayer.ASSET, ThunderLayer.ASSET);
    }
}
