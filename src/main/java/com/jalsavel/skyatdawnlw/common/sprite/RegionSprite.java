/*
 * Draws one atlas region at a size fixed at construction, turning top-down positions into libGDX's
 * bottom-up ones using the screen height in SceneInfo. drawIfVisible skips regions wholly off the
 * screen's sides, while drawFlipped mirrors without that check.
 */
package com.jalsavel.skyatdawnlw.common.sprite;

import android.content.Context;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.jalsavel.skyatdawnlw.common.engine.SceneInfo;

/**
 * One texture region drawn at a fixed scale. Positions are given from the top of the screen down,
 * as the layers lay out their art.
 */
public class RegionSprite {

    private final TextureRegion region;
    private final SceneInfo info;
    public final float scaledWidth;
    public final float scaledHeight;
    /** Left offset of the packed region (atlas whitespace), scaled. */
    public final float originX;

    public RegionSprite(Context context, TextureAtlas atlas, String name, SceneInfo info, float scale, float yScale) {
        this(context, atlas.findRegion(name), info, scale, yScale);
    }

    public RegionSprite(Context context, TextureRegion region, SceneInfo info, float scale, float yScale) {
        this.region = region;
        this.info = info;
        scaledWidth = region.getRegionWidth() * scale;
        // yScale stretches the height only: a 100x50 region at scale 2 and yScale 0.5 becomes 200
        // wide and 50 high.
        scaledHeight = region.getRegionHeight() * scale * yScale;
        // Only atlas regions carry a packing offset; a plain TextureRegion gives 0.
        originX = region instanceof AtlasRegion ? ((AtlasRegion) region).offsetX * scale : 0;
    }

    /** Draws with its top-left corner at x, y unless it lies wholly outside the screen width. */
    public void drawIfVisible(Batch batch, float x, float y) {
        // The check is horizontal only, so a sprite above or below the screen still draws. A
        // sprite whose right edge lands exactly on 0 still counts as visible.
        if (x + scaledWidth < 0 || x > info.width) {
            return;
        }
        // The bottom edge in y-up terms: height 1280, y 100 and a scaled height of 50 give 1130.
        batch.draw(region, x, info.height - y - scaledHeight, scaledWidth, scaledHeight);
    }

    /** Draws mirrored left to right with its top-left corner at x, y. */
    public void drawFlipped(Batch batch, float x, float y) {
        // Starting at the right edge with a negative width mirrors the image while it still covers
        // x to x + scaledWidth.
        batch.draw(region, x + scaledWidth, info.height - y - scaledHeight, -scaledWidth, scaledHeight);
    }
}
