/*
 * Adds two empty touch hooks to the engine's scene layer, so subclasses override only the touches
 * they react to.
 */
package com.jalsavel.skyatdawnlw.common.sky.clouds;

import com.jalsavel.skyatdawnlw.common.engine.scene.SceneLayer;

/**
 * A scene layer that takes the sky scene's touches: tap on a press, touchDown while a finger
 * moves, and touchUp (the engine layer's own) on release.
 */
public abstract class OverlayLayer extends SceneLayer {

    public void tap(float x, float y, int pointer) {
    }

    /**
     * Takes a button as well as a pointer, unlike tap.
     */
    public void touchDown(float x, float y, int pointer, int button) {
    }
}
