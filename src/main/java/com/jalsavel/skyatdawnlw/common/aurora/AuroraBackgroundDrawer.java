/*
 * Draws the night backdrop from one texture cut into an upper slice and a lower slice. At
 * construction it fits the backdrop to the screen and writes the stretch factor, the vertical
 * offset and the covered height into the shared AuroraState. Each render stores the scrolled
 * horizontal positions and the slice boundary in that same state, and later layers in the frame
 * read them from there. Both slices are drawn as a separate batch, with blending switched off
 * unless the frame asks for the background to be blended.
 */
package com.jalsavel.skyatdawnlw.common.aurora;

import android.content.Context;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.jalsavel.skyatdawnlw.common.engine.FrameContext;
import com.jalsavel.skyatdawnlw.common.engine.SceneInfo;
import com.jalsavel.skyatdawnlw.common.sprite.RegionSprite;

public class AuroraBackgroundDrawer {

    public static final AssetDescriptor BACKGROUND_ASSET = new AssetDescriptor("aurora/background/aurora.png", Texture.class);

    private RegionSprite upperPart;
    private RegionSprite lowerPart;

    private AuroraState state;

    public AuroraBackgroundDrawer(Context context, AssetManager assets, AuroraState state, SceneInfo info) {
        // The texture must already be loaded by the asset manager, which is why the factory lists
        // BACKGROUND_ASSET.
        final Texture region = (Texture) assets.get(BACKGROUND_ASSET);

        this.state = state;

        upperPart = new RegionSprite(context, new TextureRegion(region, 0, 0, 956, 512), info, info.spriteScale, 1.0f);
        lowerPart = new RegionSprite(context, new TextureRegion(region, 0, 512, 1024, 412), info, info.spriteScale, 1.0f);

        // state.scale keeps the width-based factor; the height correction only affects the layout here.
        float scale = 1;
        state.scale = 1;
        if (info.tallScreen) {
            state.offset = 0;
        } else {
            // If the scaled 1385-wide art is narrower than the screen, it is stretched to fill the
            // width. For example, with aspect 1000 and width 1200, both scale and state.scale
            // become 1.2.
            float aspect = info.scaled(1385);
            if (aspect < info.width) {
                scale = info.width / aspect;
                state.scale = scale;
                float fullHeight = 873 * info.scale * scale;
                if (fullHeight < info.minHeight) {
                    scale = info.minHeight / (873 * info.scale);
                }
            }
            // At scale 1 the offset is 0. Larger scales move the art down by the stretched part of
            // baseY.
            float yPos = -info.baseY * info.scale * (scale - 1);
            float newHeight = 873 * info.scale * scale;
            // Stops the bottom of the stretched 873-high art from ending above minHeight.
            if (yPos + newHeight < info.minHeight) {
                yPos = info.minHeight - newHeight;
            }
            state.offset = yPos;
        }
        // ShootingStarEffect sizes its clip rectangle from this height.
        state.height = state.offset + upperPart.scaledHeight;
    }

    public void render(Batch batch, FrameContext frame, float deltaTime) {
        // Ending the batch flushes pending sprites under the current blend state before blending
        // changes. The batch is restarted at the end so later layers can draw.
        batch.end();

        float gameOffset = frame.scrollOffset;
        float left = (gameOffset - upperPart.originX) * frame.scale;
        float upperHeight = upperPart.scaledHeight;
        float bottom = 0;

        state.x = left;
        // state.y holds the lower slice's horizontal draw position, which AuroraMiddleSlice
        // reuses.
        state.y = (gameOffset - lowerPart.originX) * frame.scale;
        bottom -= upperHeight;
        // sliceHeight equals the upper slice's scaled height, which is also the y at which the
        // lower slice is drawn.
        state.sliceHeight = -bottom;

        final boolean needBlend = !frame.sky.blendBackground;

        if (needBlend) {
            batch.disableBlending();
        }

        batch.begin();
        upperPart.drawIfVisible(batch, left, 0);
        lowerPart.drawIfVisible(batch, state.y, -bottom);

        batch.end();

        if (needBlend) {
            batch.enableBlending();
        }

        batch.begin();
    }

}
