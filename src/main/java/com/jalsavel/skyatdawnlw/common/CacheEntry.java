package com.jalsavel.skyatdawnlw.common;

import com.jalsavel.skyatdawnlw.common.scene.SolarData;

/**
 * A cached SolarData item with delayed expiration
 */
class CacheEntry implements Runnable {
    final SolarCache cache;
    public final CacheKey key;
    public final SolarData data;
    private boolean pending;

    /**
     * SolarData is fetched once per entry. Later reuse only refreshes it.
     */
    public CacheEntry(SolarCache cache, CacheKey key) {
        this.cache = cache;
        this.key = key;
        this.data = cache.engine.fetchSolarData(
                key.primary, key.secondary);
        this.pending = false;
    }

    /**
     * Clearing pending turns a run() that was already dequeued into a no-op, because run() checks
     * the flag under the same lock.
     */
    public void cancel() {
        synchronized (cache.entries) {
            // mark as not pending
            this.pending = false;

            // cancel any pending scheduled items
            cache.handler.removeCallbacks(this);
        }
    }

    /**
     * Rescheduling replaces any earlier timer, so the delay counts from the latest call.
     */
    public void schedule(long duration) {
        synchronized (cache.entries) {
            // mark as pending
            this.pending = true;

            // cancel any pending scheduled items
            cache.handler.removeCallbacks(this);

            // schedule expiration
            cache.handler.postDelayed(this, duration);
        }
    }

    /**
     * Both callers hold cache.entries. This does not remove the entry from the map.
     */
    public void expire() {
        // cancel any pending scheduled items
        cache.handler.removeCallbacks(this);

        // expiring data source, not used by anyone
        this.data.release();
    }

    @Override
    public void run() { // invoked if delayed
        // Removes by key, then releases whatever entry was removed.
        synchronized (cache.entries) {
            if (this.pending) {
                // expiration is scheduled and not cancelled, release now
                CacheEntry dispose = cache.entries.remove(this.key);
                if (dispose != null) {
                    dispose.expire();
                }
            }
        }
    }
}
