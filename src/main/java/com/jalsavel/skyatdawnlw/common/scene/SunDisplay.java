/*
 * Listener that the engine calls with the old and new DataSource when its solar source switches,
 * and with onFinished once fresh solar data is ready; DEFAULT ignores both.
 */
package com.jalsavel.skyatdawnlw.common.scene;

import com.jalsavel.skyatdawnlw.common.scene.config.options.DataSource;

/**
 * Hears from the engine when its solar data source changes and when new solar data is ready.
 */
public interface SunDisplay {
    /** Hears nothing. */
    SunDisplay DEFAULT = new SunDisplay() {
        @Override
        public void onFinished() {
        }

        @Override
        public void onChanged(DataSource old, DataSource source) {
        }
    };

    void onFinished();

    void onChanged(DataSource old, DataSource source);
}
