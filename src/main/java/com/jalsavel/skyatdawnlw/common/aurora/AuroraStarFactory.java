/*
 * Lists the star effect's assets: both particle effects and the atlas, which the particle
 * descriptors also name as their image source.
 */
package com.jalsavel.skyatdawnlw.common.aurora;

import com.badlogic.gdx.utils.Array;
import com.jalsavel.skyatdawnlw.common.engine.resource.ResourceKey;
import com.jalsavel.skyatdawnlw.common.engine.resource.ResourceParam;
import com.jalsavel.skyatdawnlw.common.scene.effects.EffectFactory;

final class AuroraStarFactory implements EffectFactory {

    @Override
    public Array getAssets(ResourceKey settings, ResourceParam context) {
        return AuroraStarEffect.assetList(AuroraStarEffect.GLOWING_STAR_ASSET, AuroraStarEffect.FALLING_STAR_ASSET, AuroraStarEffect.ATLAS_ASSET);
    }
}
