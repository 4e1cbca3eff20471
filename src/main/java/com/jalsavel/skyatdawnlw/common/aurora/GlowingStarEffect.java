/*
 * Draws the aurora sky's star field and a twinkling glow particle effect above it. The constructor
 * sizes the glow's spawn area to the screen width and the AuroraState height and starts it at the
 * top of the screen. render draws the stars at state.x every frame, then draws the glow unless
 * stars are simplified, advancing it only when stars are animated.
 */
package com.jalsavel.skyatdawnlw.common.aurora;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.jalsavel.skyatdawnlw.common.engine.FrameContext;
import com.jalsavel.skyatdawnlw.common.engine.resource.ResourceParam;
import com.jalsavel.skyatdawnlw.common.scene.SceneLayer;
import com.jalsavel.skyatdawnlw.common.sprite.RegionSprite;

/**
 * The star field over the aurora background, with glowing stars that twinkle across the upper
 * sky. The glow stands still when stars are not animated; simplified stars are the star field
 * alone.
 */
public class GlowingStarEffect extends SceneLayer {

    private final RegionSprite stars;
    private final ParticleEffect glow;
    private final AuroraState state;

    public GlowingStarEffect(TextureAtlas atlas, ParticleEffect glow, AuroraState state, ResourceParam context) {
        super(context);
        this.state = state;
        this.glow = glow;
        stars = new RegionSprite(context.context, atlas, "stars", info, info.spriteScale, 1f);
        // The glow spawns over the whole width and the sky above the background's horizon.
        for (ParticleEmitter emitter : glow.getEmitters()) {
            emitter.getSpawnWidth().setHigh(info.width);
            emitter.getSpawnHeight().setHigh(state.height);
        }
        // Example: a height of 1920 and a state height of 600 put the spawn origin at y 1320, so
        // the glow spawns across the top 600 pixels.
        glow.setPosition(0, info.height - state.height);
        glow.start();
    }

    @Override
    public void render(Batch batch, FrameContext frame, float deltaTime) {
        stars.drawIfVisible(batch, state.x, 0);
        if (config.starsSimplified) {
            return;
        }
        if (config.starsAnimated) {
            glow.draw(batch, deltaTime);
        } else {
            // Drawing without a delta renders the current particles without updating them, so the
            // glow holds still.
            glow.draw(batch);
        }
    }
}
