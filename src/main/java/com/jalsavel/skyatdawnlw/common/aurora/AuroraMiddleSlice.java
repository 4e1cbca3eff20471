/*
 * Draws one atlas strip, "middle_slice", between the background slices. It uses the horizontal
 * position and boundary height that AuroraBackgroundDrawer wrote to AuroraState earlier in the
 * same frame, so it must render after the background.
 */
package com.jalsavel.skyatdawnlw.common.aurora;

import android.content.Context;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.jalsavel.skyatdawnlw.common.engine.FrameContext;
import com.jalsavel.skyatdawnlw.common.engine.SceneInfo;
import com.jalsavel.skyatdawnlw.common.scene.SceneLayer;
import com.jalsavel.skyatdawnlw.common.scene.config.BirdConfig;
import com.jalsavel.skyatdawnlw.common.sprite.RegionSprite;

public class AuroraMiddleSlice extends SceneLayer {

    private AuroraState state;
    private RegionSprite slice;

    public AuroraMiddleSlice(Context context, BirdConfig scenes, SceneInfo info, TextureAtlas atlas, AuroraState state) {
        super(context, scenes, info);
        final AtlasRegion sliceRegion = atlas.findRegion("middle_slice");
        this.state = state;
        slice = new RegionSprite(context, sliceRegion, info, info.spriteScale, 1.0f);
    }

    @Override
    public void render(Batch batch, FrameContext frame, float deltaTime) {
        // Places the strip so its top edge sits 5 units past the slice boundary. For example,
        // sliceHeight 400 with a 60-high strip gives y 345 and a top at 405.
        slice.drawIfVisible(batch, state.y, -slice.scaledHeight + state.sliceHeight + 5);
    }

}
