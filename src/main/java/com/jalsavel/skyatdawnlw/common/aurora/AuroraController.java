/*
 * Runs the aurora scene. It owns the one AuroraState that the background effect and the star
 * effect share, and registers the factories for both effects. It loads, binds and renders them in
 * a fixed order, background first, so stars and aurora bands draw over it. It also counts nearby
 * quick taps, and a third tap resets the shooting star timer.
 */
package com.jalsavel.skyatdawnlw.common.aurora;

import android.content.Context;
import android.os.SystemClock;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.jalsavel.skyatdawnlw.common.engine.FrameContext;
import com.jalsavel.skyatdawnlw.common.engine.SceneInfo;
import com.jalsavel.skyatdawnlw.common.scene.config.BirdConfig;
import com.jalsavel.skyatdawnlw.common.scene.config.options.SkyPalette;
import com.jalsavel.skyatdawnlw.common.engine.resource.LoadTracker;
import com.jalsavel.skyatdawnlw.common.scene.effects.SceneController;

import java.util.HashMap;
import java.util.Map;

public class AuroraController extends SceneController {

    private AuroraBackgroundEffect backgroundEffect;
    private AuroraStarEffect starEffect;

    /**
     * Package-private so the effects can reach it after casting the controller they are given.
     */
    final AuroraState state = new AuroraState();

    /**
     * Volatile, so values written by the touch callback are seen by any thread that reads them.
     */
    private volatile float touchX;
    private volatile float touchY;
    private volatile long lastTouchTime = -1;
    private volatile int tapCount = 0;
    /**
     * Measured in the same units as the touch coordinates passed to onTouch.
     */
    private static final double MAX_DOUBLE_TAP_DISTANCE = 30;
    /**
     * In milliseconds, matching SystemClock.elapsedRealtime.
     */
    private static final long DOUBLE_TAP_DELAY = 500;

    public AuroraController(Context context, BirdConfig scenes, SceneInfo info, boolean backForwardCompatible) {
        super(context, scenes, info, backForwardCompatible);
    }

    public static Map createFactories() {
        Map factories = new HashMap();
        factories.put(AuroraBackgroundEffect.class, AuroraBackgroundEffect.createFactory());
        factories.put(AuroraStarEffect.class, AuroraStarEffect.createFactory());

        return factories;
    }

    @Override
    public void onTouch(float x, float y, int pointer, int button) {
        long thisTime = SystemClock.elapsedRealtime();
        // The delay is measured from the previous counted tap. For example, taps at 0, 300 and 650
        // ms each land within 500 ms of the one before, so the count goes 1, 2, 3 and the third
        // tap fires.
        if (lastTouchTime == -1 || (thisTime - lastTouchTime) >= DOUBLE_TAP_DELAY) {
            tapCount = 1;
            lastTouchTime = thisTime;
        } else {
            float dx = x - touchX;
            float dy = y - touchY;
            // A tap outside the distance limit starts a new sequence as its first tap instead of
            // continuing the old one.
            if (Math.sqrt(dx * dx + dy * dy) < MAX_DOUBLE_TAP_DISTANCE) {
                tapCount++;
                if (tapCount >= 3) {
                    if (starEffect != null) {
                        starEffect.resetShootingStars();
                    }
                    // Setting lastTouchTime to -1 makes the next touch open a fresh sequence, so a
                    // fourth quick tap does not fire again.
                    tapCount = 0;
                    lastTouchTime = -1;
                } else {
                    lastTouchTime = thisTime;
                }
            } else {
                tapCount = 1;
                lastTouchTime = thisTime;
            }
        }

        // The position is stored on every touch, so distance is measured from the previous tap,
        // not from the first one.
        touchX = x;
        touchY = y;
    }

    @Override
    protected void loadAssets(AssetManager assets) {
        backgroundEffect = (AuroraBackgroundEffect) loadEffect(assets, AuroraBackgroundEffect.class);
        // Load order matters: the background drawer fills the layout fields of the shared state
        // that the star layers read.
        starEffect = (AuroraStarEffect) loadEffect(assets, AuroraStarEffect.class);
    }

    @Override
    protected void bindAssets(AssetManager assets, LoadTracker context) {
        bindEffect(assets, AuroraBackgroundEffect.class, context);
        bindEffect(assets, AuroraStarEffect.class, context);
    }

    @Override
    public void render(Batch batch, FrameContext frame, float deltaTime) {
        // The palette is forced to the aurora night palette on every frame before the effects
        // draw.
        frame.sky.palette = SkyPalette.NIGHT_AURORA;

        renderEffect(backgroundEffect, batch, frame, deltaTime);
        renderEffect(starEffect, batch, frame, deltaTime);
    }

    @Override
    protected void renderEmpty(Batch batch, FrameContext frame, float deltaTime) {
    }

    @Override
    protected void renderOverlay(Batch batch, FrameContext frame, float deltaTime) {
        renderEffect(backgroundEffect, batch, frame, deltaTime);
        renderEffect(starEffect, batch, frame, deltaTime);
    }

    @Override
    protected void loadOverlayEffects(AssetManager assets) {
    }

    @Override
    protected void bindOverlayAssets(AssetManager assets, LoadTracker context) {
    }

    @Override
    protected void releaseAssets(AssetManager assets) {
        // Effects are released in the reverse of their load order.
        releaseEffect(assets, AuroraStarEffect.class);
        releaseEffect(assets, AuroraBackgroundEffect.class);
    }
}
