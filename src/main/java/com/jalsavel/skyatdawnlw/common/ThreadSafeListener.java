/*
 * Wraps a SunDisplay so both callbacks return at once and the real calls run later on the engine's
 * executor as separate queued tasks.
 */
package com.jalsavel.skyatdawnlw.common;

import com.jalsavel.skyatdawnlw.common.scene.SunDisplay;
import com.jalsavel.skyatdawnlw.common.scene.config.options.DataSource;

class ThreadSafeListener implements SunDisplay {
    final SkyEngine engine;
    /**
     * Not final; queued tasks read it only when they run.
     */
    SunDisplay delegate;

    public ThreadSafeListener(SkyEngine engine, SunDisplay delegate) {
        this.engine = engine;
        this.delegate = delegate;
    }

    @Override
    public void onFinished() {
        engine.executor.execute(new NotifyFinishedTask(this));
    }

    @Override
    public void onChanged(DataSource old, DataSource source) {
        engine.executor.execute(new NotifyChangedTask(this, old, source));
    }
}
