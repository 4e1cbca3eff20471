/*
 * Lays out a grid of FloatCloud sprites over the rectangle from startX,startY to endX,endY, and
 * holds the drag particle effect with its four colors. The constructor stores every bound and flag
 * before filling the grid, because each FloatCloud reads startX, endX, startY, endY, fadeMin,
 * fadeMax and hasDrag back from this field while it sizes itself. Rows are packed using the random
 * size each cloud has just picked.
 */
package com.jalsavel.skyatdawnlw.common.sky.clouds;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.loaders.ParticleEffectLoader.ParticleEffectParameter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter.ScaledNumericValue;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.jalsavel.skyatdawnlw.common.engine.SceneInfo;
import com.jalsavel.skyatdawnlw.common.scene.config.BirdConfig;

import java.util.ArrayList;

public class CloudField {

    private final ArrayList<FloatCloud> floatClouds = new ArrayList<>();
    private final SceneInfo settings;
    private final BirdConfig sky;
    private final ParticleEffect dragData;
    private final Color[] dragColors;
    private float angle = 90f;
    final float startX;
    final float endX;
    final float fadeMin;
    final float fadeMax;
    final float scale;
    final float spacing;
    final boolean hasDrag;
    final float startY;
    final float endY;

    public CloudField(TextureAtlas atlas, ParticleEffect dragData,
                      SceneInfo sceneInfo, BirdConfig sky, float startX, float endX,
                      float startY, float endY, float opacity, float fadeMin, float fadeMax,
                      float scale, float spacing, boolean hasDrag, Color[] dragColors) {
        this.settings = sceneInfo;
        this.sky = sky;
        this.startX = startX;
        this.endX = endX;
        this.fadeMin = fadeMin;
        this.fadeMax = fadeMax;
        this.scale = scale;
        this.spacing = spacing;
        this.hasDrag = hasDrag;
        this.startY = startY;
        this.endY = endY;
        // Must come after the assignments above, since each new FloatCloud reads those fields from
        // this object in its constructor.
        fillField(atlas, sceneInfo, opacity);
        this.dragData = dragData;
        float particleScale = sceneInfo.density;
        // Multiplies each emitter's X-scale ranges by density, changing the given effect in place;
        // for example a high range of 10..20 becomes 20..40 at density 2.
        for (ParticleEmitter effect : this.dragData.getEmitters()) {
            ScaledNumericValue bounds = effect.getXScale();
            bounds.setHigh(bounds.getHighMin() * particleScale, bounds.getHighMax() * particleScale);
            bounds.setLow(bounds.getLowMin() * particleScale, bounds.getLowMax() * particleScale);
        }
        // Only an array of exactly four colors is accepted, and this check runs after the grid has
        // been filled.
        if (dragColors.length != 4) {
            throw new IllegalArgumentException("dragColors array must have 4 elements");
        }
        this.dragColors = dragColors;
    }

    /**
     * x steps by the width of the cloud just made times spacing, so with spacing 1 and widths of
     * 40 from startX 0 to endX 100, clouds land at 0, 40 and 80. Each row then moves y by its last
     * cloud's height times spacing. This needs startX < endX whenever startY < endY, so that every
     * row adds a cloud before the list is read.
     */
    private void fillField(TextureAtlas atlas, SceneInfo sceneInfo, float opacity) {
        float x = startX;
        float y = startY;
        while (y < endY) {
            while (x < endX) {
                FloatCloud cloud = new FloatCloud(sceneInfo, this, atlas, x, y, opacity);
                floatClouds.add(cloud);
                x += cloud.getWidth() * spacing;
            }
            y += floatClouds.get(floatClouds.size() - 1).getHeight() * spacing;
            x = startX;
        }
    }

    /**
     * The atlas name given here is the one the particle loader uses to find the effect's images;
     * the effect file path is fixed.
     */
    static AssetDescriptor dragAsset(String name) {
        ParticleEffectParameter params = new ParticleEffectParameter();
        params.atlasFile = name;
        return new AssetDescriptor("thunder/particles/cloudDrag.p", ParticleEffect.class, params);
    }
}
