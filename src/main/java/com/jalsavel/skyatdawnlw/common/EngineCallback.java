/*
 * The interface lets the light engine reach its owner: it reads the owner's shared config and
 * reports settings-file changes and new brightness values back to it.
 */
package com.jalsavel.skyatdawnlw.common;

import com.jalsavel.skyatdawnlw.common.scene.config.BirdConfig;

/**
 * The engine's owner: it holds the config and hears brightness and settings changes, all on the
 * engine's thread.
 */
public interface EngineCallback {
    BirdConfig getConfig();

    /** The settings file changed; the owner reloads the config. */
    void onSettingsChanged();

    void onBrightnessChanged(float brightness);
}
