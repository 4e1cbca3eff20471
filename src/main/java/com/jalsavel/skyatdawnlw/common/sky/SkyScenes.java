/*
 * Owns the aurora and cloud sky scenes and decides each frame which of them draws and which take
 * touches. The constructor queues both loads on the shared AssetManager, and each draw call pumps
 * that manager. The load callbacks raise flags that, together with the night flag and the config
 * switches, gate drawing and touch forwarding. Draw also writes the rainbow state into the shared
 * config and the shooting-star switch into the frame.
 */
package com.jalsavel.skyatdawnlw.common.sky;

import android.content.Context;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.jalsavel.skyatdawnlw.common.aurora.AuroraController;
import com.jalsavel.skyatdawnlw.common.engine.FrameContext;
import com.jalsavel.skyatdawnlw.common.engine.SceneInfo;
import com.jalsavel.skyatdawnlw.common.engine.resource.LoadCallback;
import com.jalsavel.skyatdawnlw.common.scene.config.BirdConfig;
import com.jalsavel.skyatdawnlw.common.scene.config.options.SkyStyle;
import com.jalsavel.skyatdawnlw.common.scene.config.options.StarStyle;
import com.jalsavel.skyatdawnlw.common.sky.config.state.RainbowState;
import com.jalsavel.skyatdawnlw.common.sky.layers.CloudSkyLayer;

/**
 * The sky scenes drawn behind the scenery: the aurora night sky at night, and the cloudy sky with
 * its rainbow and lightning, each while its setting is on. They load through the scene registry
 * that the SceneManager gave the asset manager.
 */
public class SkyScenes {

    private final BirdConfig config;
    private final AssetManager assets;
    private final AuroraController aurora;
    private final CloudSkyLayer clouds;
    /**
     * Volatile, so draw and the touch methods see the flag once a load callback sets it, whichever
     * thread runs the callback.
     */
    private volatile boolean auroraLoaded;
    private volatile boolean cloudsLoaded;
    /**
     * Copied from the frame on each draw. touchUp uses the value of the last drawn frame, and it
     * stays false until the first draw.
     */
    private boolean night;

    public SkyScenes(Context context, BirdConfig config, SceneInfo info, AssetManager assets, boolean animated) {
        this.config = config;
        this.assets = assets;
        aurora = new AuroraController(context, config, info, animated);
        clouds = new CloudSkyLayer(context, config, info, animated);
        // Both loads only start here and advance through assets.update in draw. Neither scene
        // draws or takes touches until its callback has run.
        aurora.load(assets, new LoadCallback() {
            @Override
            public void onLoaded(AssetManager assets) {
                auroraLoaded = true;
            }
        });
        clouds.load(assets, new LoadCallback() {
            @Override
            public void onLoaded(AssetManager assets) {
                cloudsLoaded = true;
            }
        });
    }

    public void draw(Batch batch, FrameContext frame, float dt) {
        // The only call in this class that drives the queued loads, so loading progresses only
        // while frames are drawn.
        assets.update();
        night = frame.sky.weather.isNight;
        RainbowState rainbow = config.rainbowEnabled ? RainbowState.SHOWN : RainbowState.HIDDEN;
        // The constant is replaced only when the setting flips, so the same RainbowState instance
        // stays in config while the setting holds.
        if (config.rainbow != rainbow) {
            config.rainbow = rainbow;
        }
        // Stars of the static style stay still: no shooting stars cross them.
        frame.hideShootingStars = config.starStyle == StarStyle.STATIC;
        // The aurora draws first and the clouds second, so the cloud cover lies over the aurora
        // when both show.
        if (showsAurora()) {
            aurora.draw(batch, frame, dt);
        }
        if (showsClouds()) {
            clouds.draw(batch, frame, dt);
        }
    }

    public void touchDown(float x, float y, int pointer) {
        // Presses go to the cloud scene only; the aurora gets just releases.
        if (showsClouds()) {
            clouds.touchDown(x, y, pointer);
        }
    }

    public void touchUp(float x, float y, int pointer, int button) {
        if (showsAurora()) {
            aurora.touchUp(x, y, pointer, button);
        }
        if (showsClouds()) {
            clouds.touchUp(x, y, pointer, button);
        }
    }

    private boolean showsAurora() {
        // All three must hold: loaded, night in the last drawn frame, and the setting on. By day,
        // for example, the aurora neither draws nor takes touchUp.
        return auroraLoaded && night && config.auroraEnabled;
    }

    private boolean showsClouds() {
        // The simple sky is clear: the cloud cover with its rainbow and lightning is the full sky's.
        return cloudsLoaded && config.cloudsEnabled && config.skyStyle == SkyStyle.FULL;
    }
}
