/*
 * Runnable that delivers a data-source change, old and new, to the owning listener's delegate; the
 * delegate is read when the task runs, not when it is created.
 */
package com.jalsavel.skyatdawnlw.common;

import com.jalsavel.skyatdawnlw.common.scene.config.options.DataSource;

class NotifyChangedTask implements Runnable {
    final ThreadSafeListener owner;
    final DataSource from;
    final DataSource to;

    NotifyChangedTask(ThreadSafeListener owner, DataSource from, DataSource to) {
        this.owner = owner;
        this.from = from;
        this.to = to;
    }

    @Override
    public void run() {
        owner.delegate.onChanged(from, to);
    }
}
