/*
 * Layer that draws one region of a Texture named by the subclass, and creates its own loader
 * factory. After load, each draw slides the sprite horizontally with scroll progress, and turns
 * off blending when the frame is not translucent.
 */
package com.jalsavel.skyatdawnlw.common.sky.clouds;

import android.content.Context;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.jalsavel.skyatdawnlw.common.engine.FrameContext;
import com.jalsavel.skyatdawnlw.common.engine.SceneInfo;
import com.jalsavel.skyatdawnlw.common.scene.config.BirdConfig;
import com.jalsavel.skyatdawnlw.common.sky.render.Layer;
import com.jalsavel.skyatdawnlw.common.sky.render.LayerFactory;
import com.jalsavel.skyatdawnlw.common.sky.render.SkyLayerBase;
import com.jalsavel.skyatdawnlw.common.sprite.RegionSprite;

public abstract class ParticleSpriteLayer extends Layer {
    protected RegionSprite cloudSprite;
    protected BirdConfig owner;

    protected abstract String getAssetName();

    @Override
    protected void load(AssetManager assets, Context context, BirdConfig owner, SceneInfo sceneInfo, SkyLayerBase skyLayer) {
        this.owner = owner;
        // The region is a fixed 965 by 974 from the texture's top-left corner; the texture must
        // already be loaded, or AssetManager.get throws.
        cloudSprite = new RegionSprite(context,
                new TextureRegion(assets.get(getAssetName(), Texture.class),
                        0, 0, 965, 974
                ), sceneInfo, sceneInfo.fitScale, 1f
        );
    }

    @Override
    public void draw(Batch batch, FrameContext state, float delta) {
        // Blending is switched only between end and begin, so earlier sprites are flushed under
        // the caller's blend. The batch must be begun on entry and is begun again on return.
        batch.end();
        RegionSprite sprite = cloudSprite;
        // With a view 1080 wide and a sprite 1500 wide, extra is -420, so halfway through the
        // scroll the sprite sits 210 units to the left.
        float extra = state.viewWidth - sprite.scaledWidth;
        float skew = state.scrollProgress * extra;
        boolean opaque = !state.frameState.translucent;
        if (opaque) {
            batch.disableBlending();
        }
        batch.begin();
        sprite.drawIfVisible(batch, skew, 0);
        batch.end();
        if (opaque) {
            batch.enableBlending();
        }
        batch.begin();
    }

    public final LayerFactory createFactory() {
        return new ParticleSpriteFactory(this);
    }
}
