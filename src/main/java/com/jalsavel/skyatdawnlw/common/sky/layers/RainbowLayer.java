/*
 * Draws a two-piece rainbow whose opacity comes from the config's RainbowState each frame.
 * Positions are fixed in the constructor and only shifted by scroll when drawing. The alpha
 * computation runs under a lock, and is told when the state object has been replaced since the
 * previous draw. Nothing is drawn when the computed alpha is 0.
 */
package com.jalsavel.skyatdawnlw.common.sky.layers;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.jalsavel.skyatdawnlw.common.sky.BaseLayer;
import com.jalsavel.skyatdawnlw.common.engine.FrameContext;
import com.jalsavel.skyatdawnlw.common.sky.FrameTracker;
import com.jalsavel.skyatdawnlw.common.sky.config.state.RainbowState;
import com.jalsavel.skyatdawnlw.common.engine.resource.ResourceParam;
import com.jalsavel.skyatdawnlw.common.sprite.RegionSprite;

public class RainbowLayer extends BaseLayer {

    /**
     * Loaded through CloudLayerFactory before this layer is built.
     */
    public static final AssetDescriptor ASSET = new AssetDescriptor("rainbow/rainbow.atlas", TextureAtlas.class);

    private FrameTracker frameHelper = new FrameTracker();
    private final Object lock = new Object();
    private volatile RainbowState lastState;
    /**
     * Handed to computeAlpha and cleared under the same lock right after.
     */
    private volatile boolean needsRefresh;
    private RegionSprite bottomRainbow;
    private RegionSprite topRainbow;
    private float topX, bottomX;
    private float topY;
    private Color tint = new Color();

    public RainbowLayer(TextureAtlas atlas, ResourceParam spec) {
        super(spec);
        topRainbow = new RegionSprite(context, atlas, "rainbow_top", scene, 1f, 1f);
        bottomRainbow = new RegionSprite(context, atlas,
                "rainbow_bottom_x870_y750", scene, 1f, 1f
        );
        topY = scene.scaled(0f);
        
        // The top piece ends at scaled x 670.24, and the bottom piece ends 445.44 scaled units
        // further left; for example, a right edge of 670 and a top width of 300 give topX 370.
        float rightX = scene.scaledX(670.24f);
        float leftEndX = rightX - topRainbow.scaledWidth;
        float bottomLeftEndX = rightX - scene.scaled(445.44f) - bottomRainbow.scaledWidth;
        topX = leftEndX;
        bottomX = bottomLeftEndX;
    }

    @Override
    public void draw(Batch batch, FrameContext frameContext, float delta) {
        boolean needsSync = false;
        RainbowState state = config.rainbow;
        // Checks identity, so only a replaced RainbowState object, not a changed field, causes a
        // sync.
        if (state != lastState) {
            needsSync = true;
        }
        lastState = state;
        int alpha;
        synchronized (lock) {
            alpha = state.computeAlpha(frameHelper, frameContext, needsSync, needsRefresh);
            needsRefresh = false;
        }
        if (alpha > 0) {
            Color color = batch.getColor();
            // alpha runs from 0 to 255, so with batch alpha 1 and alpha 128 the final value is
            // 0.85 * 128/255, about 0.43.
            float masterAlpha = color.a * 0.85f;
            float factor = alpha / 255f;
            tint.set(color.r, color.g, color.b, factor * masterAlpha);
            batch.setColor(tint);
            topRainbow.drawFlipped(batch, topX + frameContext.scrollX, topY);
            // The bottom piece starts exactly one top height past the top piece.
            bottomRainbow.drawFlipped(batch, bottomX + frameContext.scrollX, topY + topRainbow.scaledHeight);
            batch.setColor(color);
        }
    }
}
