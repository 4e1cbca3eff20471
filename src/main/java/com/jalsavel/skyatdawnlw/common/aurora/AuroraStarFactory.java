package com.jalsavel.skyatdawnlw.common.aurora;

import com.badlogic.gdx.utils.Array;
import com.jalsavel.skyatdawnlw.common.scene.context.LayerContext;
import com.jalsavel.skyatdawnlw.common.scene.context.ResourceSettings;
import com.jalsavel.skyatdawnlw.common.scene.effects.EffectFactory;

/**
 * Lists both particle files and the atlas they use. init reads all three with assets.get.
 */
final class AuroraStarFactory implements EffectFactory {

    @Override
    public Array getAssets(ResourceSettings settings, LayerContext context) {
        return AuroraStarEffect.assetList(AuroraStarEffect.GLOWING_STAR_ASSET, AuroraStarEffect.FALLING_STAR_ASSET, AuroraStarEffect.ATLAS_ASSET);
    }
}
