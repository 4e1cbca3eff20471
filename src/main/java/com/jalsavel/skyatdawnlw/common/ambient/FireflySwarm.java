/*
 * Keeps a list of fireflies that share one owner layer and one bounds rectangle, and forwards
 * update, scare, speed changes and draw to them. setCount grows the list on demand and hides
 * surplus fireflies instead of removing them. update and draw only touch visible fireflies, while
 * scare reaches every one of them. Drawing adds the owner's sway offset, scaled by this swarm's
 * factor, to the horizontal offset.
 */
package com.jalsavel.skyatdawnlw.common.ambient;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.jalsavel.skyatdawnlw.common.engine.FrameContext;
import com.jalsavel.skyatdawnlw.common.scene.config.data.ThemeConfig;

import java.util.ArrayList;

class FireflySwarm {
    private final ArrayList<Firefly> fireflies = new ArrayList<Firefly>();
    final FireflyLayer owner;
    private int count = 0;
    private final Rectangle bounds;
    private final float xOffsetFactor;

    FireflySwarm(FireflyLayer owner, Rectangle bounds, float xOffsetFactor) {
        this.owner = owner;
        this.bounds = bounds;
        this.xOffsetFactor = xOffsetFactor;
    }

    public void update(float deltaTime) {
        for (Firefly firefly : fireflies) {
            if (firefly.mVisible) {
                firefly.update(deltaTime);
            }
        }
    }

    public void scare(float touchX, float touchY) {
        for (Firefly firefly : fireflies) {
            firefly.scare(touchX, touchY);
        }
    }

    /**
     * Hidden fireflies are always taken from the front of the list. Raising the count first shows
     * everyone, then either creates the missing ones at the theme's firefly speed or hides the
     * first size − count; with 10 fireflies, going from 4 to 6 hides indices 0–3. Lowering from 6
     * to 3 hides the first 7. An unchanged count changes nothing.
     */
    public void setCount(int count) {
        if (count > this.count) {
            for (Firefly firefly : fireflies) {
                firefly.setVisible(true);
            }
            
            int size = fireflies.size();
            if (count > size) {
                int toAdd = count - size;
                float baseSpeed = owner.lastTheme.fireflySpeed;
                for (int i = 0; i < toAdd; i++) {
                    Firefly firefly = new Firefly(owner, bounds, baseSpeed);
                    fireflies.add(firefly);
                }
            } else if (count < size) {
                int toDisable = size - count;
                for (int i = 0; i < toDisable; i++) {
                    fireflies.get(i).setVisible(false);
                }
            }
            
        } else if (count < this.count) {
            int toDisable = fireflies.size() - count;
            for (int i = 0; i < toDisable; i++) {
                fireflies.get(i).setVisible(false);
            }
        }
        
        this.count = count;
    }

    public void applyScale(ThemeConfig theme) {
        final float baseSpeed = theme.fireflySpeed;
        for (Firefly firefly : fireflies) {
            firefly.setBaseSpeed(baseSpeed);
        }
    }

    public void draw(Batch batch, FrameContext frame, float deltaTime, float offsetX) {
        // Each swarm scales swayOffset by its own factor, so swarms with different factors shift
        // by different amounts.
        float offset = offsetX + owner.swayOffset * xOffsetFactor;
        for (Firefly firefly : fireflies) {
            if (firefly.mVisible) {
                firefly.draw(batch, deltaTime, offset);
            }
        }
    }
}
