/*
 * Groups a cloud body, a rainbow and a thunder layer, built in load from assets that
 * CloudLayerFactory lists. Draws the cloud body, which is skipped in preview, then the rainbow
 * tinted by the sky's tint settings, then thunder in the batch's original color. Taps and releases
 * go only to thunder. load must run before draw, and it requires the sky layer to be a
 * CloudSkyLayer.
 */
package com.jalsavel.skyatdawnlw.common.sky.layers;

import android.content.Context;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.jalsavel.skyatdawnlw.common.engine.FrameContext;
import com.jalsavel.skyatdawnlw.common.engine.SceneInfo;
import com.jalsavel.skyatdawnlw.common.engine.scene.SceneParam;
import com.jalsavel.skyatdawnlw.common.scene.config.BirdConfig;
import com.jalsavel.skyatdawnlw.common.sky.config.state.TintSettings;
import com.jalsavel.skyatdawnlw.common.sky.render.Layer;
import com.jalsavel.skyatdawnlw.common.sky.render.LayerFactory;
import com.jalsavel.skyatdawnlw.common.sky.render.SkyLayerBase;

public class CloudLayer extends Layer {

    private final Color savedColor = new Color();
    private final Color tintColor = new Color();

    private RainbowLayer tintedLayer;
    private CloudBodyLayer cloudLayer;
    private BirdConfig skyState;
    private CloudSettings settings;
    private ThunderLayer thunderLayer;

    /**
     * The factory lists the three sublayer assets that load later fetches.
     */
    public static LayerFactory create() {
        return new CloudLayerFactory();
    }

    @Override
    protected void load(AssetManager assets, Context context, BirdConfig skyState, SceneInfo sceneInfo, SkyLayerBase skyLayer) {
        this.skyState = skyState;
        // This cast fails for any sky layer other than CloudSkyLayer.
        settings = ((CloudSkyLayer) skyLayer).cloudSettings;

        // One SceneParam is shared by all three sublayers.
        SceneParam skyParams = new SceneParam(context, skyState, sceneInfo, skyLayer);
        thunderLayer = new ThunderLayer((TextureAtlas) assets.get(ThunderLayer.ASSET), skyParams);
        tintedLayer = new RainbowLayer((TextureAtlas) assets.get(RainbowLayer.ASSET), skyParams);
        cloudLayer = new CloudBodyLayer((ParticleEffect) assets.get(CloudBodyLayer.ASSET), settings, skyParams);
    }

    @Override
    public void draw(Batch batch, FrameContext frameContext, float offset) {
        if (!frameContext.preview) {
            cloudLayer.draw(batch, frameContext, offset);
        }
        TintSettings tint = skyState.tint;
        Color color = batch.getColor();
        // The color is copied before setColor changes the batch, so it can be put back afterwards.
        savedColor.set(color);
        // Only RGB are multiplied; for example white with tint red 0.8 gives r 0.8, and alpha is
        // left as it is.
        tintColor.set(color.r * tint.red, color.g * tint.green, color.b * tint.blue, color.a);
        batch.setColor(tintColor);
        tintedLayer.draw(batch, frameContext, offset);
        batch.setColor(savedColor);
        thunderLayer.draw(batch, frameContext, offset);
    }

    /** A press and a release close together make a tap for the thunder layer. */
    @Override
    public void tap(float x, float y, int pointer) {
        thunderLayer.tap(x, y);
    }

    /**
     * The release is forwarded without its pointer or button.
     */
    @Override
    public void touchUp(float x, float y, int pointer, int button) {
        thunderLayer.touchUp(x, y);
    }
}
