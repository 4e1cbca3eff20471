/*
 * Launches a sparrow flight from taps and tree releases. aimAt and spawnAt only store a request,
 * and render consumes it on the next frame. A launch happens only while the flyer is offscreen and
 * either readyToFly is set or enough time has passed since the last launch. Nothing is updated or
 * drawn while the flyer stays offscreen.
 */
package com.jalsavel.skyatdawnlw.common.ambient;

import android.content.Context;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.jalsavel.skyatdawnlw.common.engine.FrameContext;
import com.jalsavel.skyatdawnlw.common.engine.SceneInfo;
import com.jalsavel.skyatdawnlw.common.scene.config.BirdConfig;
import com.jalsavel.skyatdawnlw.common.sprite.SparrowSprite;

public class SparrowController {
    SceneInfo screen;
    private LeafCluster flyer = new LeafCluster(this);
    BirdConfig config;
    SparrowSprite sparrowSprite;
    float anchorX;
    private boolean spawnPending;
    private float spawnX, spawnY;

    // where and how the sparrow takes off
    private boolean hasTarget = false;
    private float targetSpeed, targetX, targetY;
    private long lastFlyTime;
    private boolean readyToFly = true;

    public SparrowController(Context ctx, SceneInfo scene, BirdConfig cfg, TextureAtlas atlas) {
        screen = scene;
        config = cfg;
        sparrowSprite = new SparrowSprite(ctx, atlas, "sparrow", 10, scene, 0.60f, 0.60f);
    }

    /**
     * Has a 35% chance to set the flag; only a launch in render clears it again.
     */
    public void rerollReadyToFly() {
        if (Math.random() < 0.35)
            readyToFly = true;
    }

    public void setAnchorX(float newAnchor) {
        anchorX = newAnchor;
    }

    /**
     * Stores a one-shot request that render reads on its next frame. x is made relative to anchorX
     * and y is flipped against the screen height, so y 400 on a 1920-high screen becomes 1520; rot
     * is kept as targetSpeed.
     */
    public void aimAt(float x, float y, float rot) {
        hasTarget = true;
        targetSpeed = rot;
        targetX = x - anchorX;
        targetY = screen.height - y;
    }

    /**
     * pointer and button are ignored; the point is stored only while the flyer is on screen and is
     * used once by render.
     */
    public void spawnAt(float x, float y, int pointer, int button) {
        if (!flyer.offscreen) {
            spawnPending = true;
            spawnX = x;
            spawnY = y;
        }
    }

    public void render(Batch sb, FrameContext ctx, float delta) {
        // Returning here leaves a pending aimAt request in place for a later frame.
        if (config.birds.amount <= 0) return;

        LeafCluster fly = this.flyer;

        if (hasTarget) {
            hasTarget = false;
            long now = ctx.time;
            // ctx.time must grow more than 120000 units past the last launch before a launch can
            // happen without readyToFly.
            boolean canFly = now - lastFlyTime > 120000;

            if (fly.offscreen && (readyToFly || canFly)) {
                fly.spawn(targetX, targetY, targetSpeed);
                readyToFly = false;
                lastFlyTime = now;
                ctx.flags.sparrowLaunched = true;
            }
        }
        if (fly.offscreen) return;

        // With landing disabled, a stored spawn point stays pending rather than being dropped.
        if (config.landingEnabled) {
            if (spawnPending) {
                spawnPending = false;
                fly.update(spawnX, spawnY, ctx);
            }
        }

        fly.updateVisibility(ctx);
        fly.draw(sb, ctx);
    }
}
