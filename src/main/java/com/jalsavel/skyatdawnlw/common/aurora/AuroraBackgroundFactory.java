/*
 * Reports the assets the aurora background needs: only the background texture, whatever settings
 * or context are passed in.
 */
package com.jalsavel.skyatdawnlw.common.aurora;

import com.badlogic.gdx.utils.Array;
import com.jalsavel.skyatdawnlw.common.engine.resource.ResourceKey;
import com.jalsavel.skyatdawnlw.common.engine.resource.ResourceParam;
import com.jalsavel.skyatdawnlw.common.scene.effects.EffectFactory;

final class AuroraBackgroundFactory implements EffectFactory {

    @Override
    public Array getAssets(ResourceKey settings, ResourceParam context) {
        return AuroraBackgroundEffect.assetList(AuroraBackgroundDrawer.BACKGROUND_ASSET);
    }
}
