/*
 * Defines the cloudy sky as a CloudLayerBase whose body is the Backdrop texture layer and whose
 * overlay is CloudLayer. createFactories supplies the registry entries for both classes, and
 * getState reports the sky as cloudy.
 */
package com.jalsavel.skyatdawnlw.common.sky.layers;

import android.content.Context;

import com.jalsavel.skyatdawnlw.common.engine.SceneInfo;
import com.jalsavel.skyatdawnlw.common.scene.config.BirdConfig;
import com.jalsavel.skyatdawnlw.common.sky.clouds.CloudLayerBase;
import com.jalsavel.skyatdawnlw.common.sky.clouds.ParticleSpriteLayer;
import com.jalsavel.skyatdawnlw.common.sky.config.state.SkyState;

import java.util.HashMap;
import java.util.Map;

/**
 * The cloudy sky: a cloud cover that pans with the home screens under the CloudLayer, which takes
 * the taps.
 */
public class CloudSkyLayer extends CloudLayerBase {

    final CloudSettings cloudSettings = new CloudSettings();

    public CloudSkyLayer(Context context, BirdConfig config, SceneInfo sceneInfo, boolean animated) {
        super(context, config, sceneInfo, animated);
    }

    /** The layer classes of this scene with their factories, for the scene registry. */
    public static Map createFactories() {
        // Keys match the classes that getBodyType and getOverlayType return.
        Map factories = new HashMap();
        // Backdrop's factory comes from an instance built just for this call.
        factories.put(Backdrop.class, new Backdrop().createFactory());
        factories.put(CloudLayer.class, CloudLayer.create());
        return factories;
    }

    @Override
    protected SkyState getState() {
        return SkyState.CLOUDY;
    }

    @Override
    protected Class getBodyType() {
        return Backdrop.class;
    }

    @Override
    protected Class getOverlayType() {
        return CloudLayer.class;
    }

    /** The full-screen cloud cover. */
    public static class Backdrop extends ParticleSpriteLayer {
        /**
         * The texture path this layer loads and draws as the full-screen cover.
         */
        @Override
        protected String getAssetName() {
            return "thunder/background/clouds.png";
        }
    }
}
