/*
 * Draws one meteor at a time through a cycle kept in flight. While flight is negative, wait counts
 * down the seconds to the next meteor. From 0 to 1, flight is the fraction of the one-second
 * crossing done, and each frame moves the sprite down and to the left and lowers its alpha. A
 * meteor starts in the right seventy percent of the width, within half of state.height below the
 * top edge.
 */
package com.jalsavel.skyatdawnlw.common.aurora;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.jalsavel.skyatdawnlw.common.engine.FrameContext;
import com.jalsavel.skyatdawnlw.common.engine.resource.ResourceParam;
import com.jalsavel.skyatdawnlw.common.scene.SceneLayer;
import com.jalsavel.skyatdawnlw.common.scene.config.options.ShootingStarMode;

/**
 * Now and then a meteor streaks down and to the left across the upper sky, fading as it goes.
 * Nothing is drawn while the config's meteor mode is off, so a settings change reaches it.
 */
public class MeteorEffect extends SceneLayer {

    /** Seconds a meteor takes to cross. */
    private static final float FLIGHT_TIME = 1f;

    private final Sprite meteor;
    private final AuroraState state;
    /**
     * The first meteor comes 2 to 6 seconds after construction; later gaps are drawn from 4 to 12
     * seconds when a flight ends.
     */
    private float wait = MathUtils.random(2f, 6f);
    private float flight = -1f;
    private float startX, startY;

    public MeteorEffect(TextureAtlas atlas, ShootingStarMode mode, AuroraState state, ResourceParam context) {
        super(context);
        this.state = state;
        meteor = new Sprite(atlas.findRegion("meteor"));
        meteor.setScale(info.spriteScale);
    }

    @Override
    public void render(Batch batch, FrameContext frame, float deltaTime) {
        // Returning before either timer is touched leaves both frozen while the mode is off, so
        // the cycle resumes where it stopped.
        if (config.meteorMode == ShootingStarMode.OFF) {
            return;
        }
        if (flight < 0) {
            wait -= deltaTime;
            if (wait <= 0) {
                // The frame that starts a flight only picks the start point; drawing begins on the
                // next frame.
                flight = 0;
                startX = MathUtils.random(info.width * 0.3f, info.width);
                startY = info.height - MathUtils.random(0f, state.height / 2f);
            }
            return;
        }
        flight += deltaTime / FLIGHT_TIME;
        if (flight >= 1f) {
            flight = -1f;
            wait = MathUtils.random(4f, 12f);
            return;
        }
        // The same distance is used for x and y, so the path runs at 45 degrees; e.g. width 1080
        // at flight 0.5 moves 162 px left and 162 px down, at alpha 0.5.
        float distance = flight * info.width * 0.3f;
        meteor.setPosition(startX - distance, startY - distance);
        meteor.setAlpha(1f - flight);
        meteor.draw(batch);
    }
}
