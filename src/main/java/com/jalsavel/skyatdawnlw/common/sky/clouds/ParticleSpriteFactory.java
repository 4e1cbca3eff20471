/*
 * Tells the loader which single Texture a ParticleSpriteLayer needs, named by that layer's
 * getAssetName; request and spec are not used.
 */
package com.jalsavel.skyatdawnlw.common.sky.clouds;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;
import com.jalsavel.skyatdawnlw.common.sky.render.LayerFactory;
import com.jalsavel.skyatdawnlw.common.engine.resource.ResourceKey;
import com.jalsavel.skyatdawnlw.common.engine.resource.ResourceParam;

class ParticleSpriteFactory implements LayerFactory {

    final ParticleSpriteLayer owner;

    ParticleSpriteFactory(ParticleSpriteLayer owner) {
        this.owner = owner;
    }

    @Override
    public Array loadAssets(ResourceKey request, ResourceParam spec) {
        // Must match the name load passes to assets.get, since both call getAssetName.
        return ParticleSpriteLayer.descriptorList(new AssetDescriptor(owner.getAssetName(), Texture.class));
    }
}
