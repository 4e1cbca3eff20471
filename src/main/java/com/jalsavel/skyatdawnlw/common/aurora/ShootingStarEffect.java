/*
 * Recycles a pool of three particle effects as shooting stars. Construction sizes the stars and
 * parks all three as idle. When the timer runs out, finished stars return to the pool and one idle
 * star launches from a random point near the top, heading away from its screen side. Drawing is
 * clipped to the top state.height of the screen, and running stars follow horizontal panning.
 * state.hasStars reports whether any star is still running, and a tap can zero the timer to force
 * a launch.
 */
package com.jalsavel.skyatdawnlw.common.aurora;

import android.os.SystemClock;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter.ScaledNumericValue;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.jalsavel.skyatdawnlw.common.engine.FrameContext;
import com.jalsavel.skyatdawnlw.common.engine.SceneInfo;
import com.jalsavel.skyatdawnlw.common.scene.SceneLayer;
import com.jalsavel.skyatdawnlw.common.scene.config.options.SpawnRate;
import com.jalsavel.skyatdawnlw.common.engine.resource.ResourceParam;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Random;

public class ShootingStarEffect extends SceneLayer {

    private Random random = new Random();
    private float lastOffset;

    private float timer = 0;
    private long lastResetTime;

    /**
     * Stars waiting to launch. The constructor fills this queue with all three effects.
     */
    private final LinkedList idleStars = new LinkedList();
    /**
     * Stars that have launched. Finished ones stay here until the next respawnStar moves them back
     * to idleStars.
     */
    private final ArrayList activeStars = new ArrayList();

    private final AuroraState state;

    private final Rectangle scissorArea = new Rectangle();
    private float width, height;

    public ShootingStarEffect(ParticleEffect template, AuroraState state, ResourceParam context) {
        super(context);
        this.state = state;
        width = info.width;
        height = info.height;
        float totalHeight = state.height;
        // Covers the top totalHeight units of the screen, so state.height must already be set when
        // this runs.
        scissorArea.set(0, info.height - totalHeight, info.width, totalHeight);
        configureStar(template, info);
    }

    /**
     * Shifts running stars by the pan change since the last call. For example, lastOffset 10 and a
     * pan of 25 move each star by 15.
     */
    private void updateOffset(float gameOffset) {
        if (gameOffset != lastOffset) {
            float offset = gameOffset - lastOffset;
            ArrayList list = activeStars;
            for (Object e : list) {
                ParticleEffect particles = (ParticleEffect) e;
                if (particles.isComplete()) {
                    continue;
                }
                // The position is read from the first emitter, so each effect needs at least one
                // emitter.
                particles.setPosition(particles.getEmitters().get(0).getX() + offset, particles.getEmitters().get(0).getY());
            }
            lastOffset = gameOffset;
        }
    }

    private void configureStar(ParticleEffect template, SceneInfo info) {
        // Sizes and speeds follow both the screen scale and the background stretch. For example, star
        // = 1.5 gives a high size of 120 to 135. The template is changed first, so the two copies
        // inherit these values.
        float star = info.scale * state.scale;
        for (int i = 0; i < 3; ++i) {
            ParticleEffect particles;
            if (i == 0) {
                particles = template;
                for (ParticleEmitter emitter : particles.getEmitters()) {
                    ScaledNumericValue sizeRange = emitter.getXScale();
                    sizeRange.setHigh(80 * star, 90 * star);
                    sizeRange.setLow(20 * star, 20 * star);
                    ScaledNumericValue velocity = emitter.getVelocity();
                    velocity.setHigh(180 * star, 200 * star);
                    velocity.setLow(0 * star, 0 * star);
                }
            } else {
                particles = new ParticleEffect(template);
            }

            idleStars.add(particles);
            // Parks the effect off screen at minus half the screen size until it launches.
            particles.setPosition(-width / 2, -height / 2);
        }
    }

    private void respawnStar() {
        LinkedList idle = idleStars;
        ArrayList active = activeStars;

        ArrayList newActive = new ArrayList();

        ArrayList list = active;
        for (Object e : list) {
            ParticleEffect particles = (ParticleEffect) e;
            if (particles.isComplete()) {
                idle.add(particles);
                continue;
            }
            newActive.add(particles);
        }

        active.clear();
        active.addAll(newActive);

        // If all three stars are still running, nothing launches, but render still restarts the
        // timer.
        if (idle.isEmpty()) {
            return;
        }

        // Gives x in -50 to width + 49. For a 1080-wide screen that is -50 to 1129.
        final int x = random.nextInt((int) width + 100) - 50;
        // Keeps y in the top quarter. For a height of 1920, y falls between 1441 and 1920.
        final float y = height - random.nextInt((int) height / 4);

        ParticleEffect particles = (ParticleEffect) idle.poll();
        if (particles != null) {
            active.add(particles);
            particles.setPosition(x, y);

            ParticleEmitter emitter = particles.getEmitters().get(0);

            ScaledNumericValue angle = emitter.getAngle();
            ScaledNumericValue rotation = emitter.getRotation();

            if (x < width / 2) {
                // Left-side stars get angles between 0 and -89. With start -30, end falls between
                // -30 and -89. Rotation is the angle plus 180.
                final int start = -random.nextInt(70);
                final int end = start - random.nextInt(90 + start);
                angle.setLow(start);
                angle.setHigh(end);
                rotation.setLow(start + 180);
                rotation.setHigh(end + 180);
            } else {
                // Right-side stars get angles between 180 and 270, and rotation is the angle minus
                // 180.
                final int start = 180 + random.nextInt(70);
                final int end = start + random.nextInt(271 - start);
                angle.setLow(start);
                angle.setHigh(end);
                rotation.setLow(start - 180);
                rotation.setHigh(end - 180);
            }

            // Reset restarts emission so the new position and angles take effect.
            particles.reset();
        }
    }

    @Override
    public void render(Batch batch, FrameContext frame, float deltaTime) {
        updateOffset(frame.panOffset);

        SpawnRate spawnRate = config.shootingStarRate;
        // NEVER returns before drawing, so running stars stop showing and hasStars keeps its last
        // value.
        if (spawnRate == SpawnRate.NEVER) {
            return;
        }

        // The timer starts at 0, so the first rendered frame launches a star, and later launches
        // wait for the rate's delay.
        if (timer > 0) {
            timer -= deltaTime;
        } else {
            respawnStar();
            timer = spawnRate.getDelay();
        }

        // Flushing before the push keeps earlier sprites unclipped, and flushing again before the
        // pop makes sure the stars are drawn under the clip.
        batch.flush();
        ScissorStack.pushScissors(scissorArea);
        boolean hasStars = false;
        ArrayList list = activeStars;
        for (Object e : list) {
            ParticleEffect particles = (ParticleEffect) e;
            particles.draw(batch, deltaTime);
            if (!particles.isComplete()) {
                hasStars = true;
            }
        }
        batch.flush();
        ScissorStack.popScissors();

        state.hasStars = hasStars;
    }

    public void resetTimer() {
        if (!config.tapShootingStars) {
            return;
        }

        long now = SystemClock.elapsedRealtime();
        // Allows at most one reset per 1500 ms. Zeroing the timer makes the next render launch a
        // star.
        if (now - lastResetTime > 1500) {
            timer = 0;
            lastResetTime = now;
        }
    }
}
