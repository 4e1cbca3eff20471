/*
 * Runnable that calls onFinished on the owning listener's delegate, read at run time.
 */
package com.jalsavel.skyatdawnlw.common;

class NotifyFinishedTask implements Runnable {
    final ThreadSafeListener owner;

    NotifyFinishedTask(ThreadSafeListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.delegate.onFinished();
    }
}
