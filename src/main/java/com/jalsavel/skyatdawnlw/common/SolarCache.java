package com.jalsavel.skyatdawnlw.common;

import android.os.Handler;
import android.provider.Settings;

import java.util.HashMap;
import java.util.Map;

import com.jalsavel.skyatdawnlw.common.scene.SolarData;

/**
 * A cache class that caches SolarData based on parameters. Unmatched entries expire after a delay.
 */
class SolarCache {
    final SkyEngine engine;
    /**
     * This map is also the lock shared with CacheEntry. All map access and pending-flag changes
     * synchronize on it.
     */
    final HashMap<CacheKey, CacheEntry> entries;
    Handler handler;

    public SolarCache(SkyEngine engine) {
        this.engine = engine;
        this.entries = new HashMap<>();
        // A no-argument Handler binds to the constructing thread's Looper, so expirations run on
        // that thread. Constructing it on a thread without a Looper throws.
        this.handler = new Handler();
    }

    // dispatch/dispose other SolarData objects
    public SolarData lookup(int fadingDirection, int animatingDirection) {
        // lookup
        boolean found = false;
        CacheEntry entry = null;
        // Only the two direction values decide a match. The cache reference is ignored by equals.
        CacheKey key = new CacheKey(this, fadingDirection, animatingDirection);

        // check Auto-Rotate, if enabled then '20 minute' cache delay is needed
        boolean autoRotate;
        // If the setting cannot be read, auto-rotate is assumed, which gives the longer delay.
        try {
            autoRotate = Settings.System.getInt(engine.context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
        } catch (Exception e) {
            AppLog.log("Cannot detect Auto-Rotate", e);
            autoRotate = true; // to be safe
        }
        // default to '2 minute' cache delay, increases to '20 minute' if Auto-Rotate detected
        long cacheDuration = (autoRotate) ? (20 * 60000L) : (2 * 60000L);

        synchronized (entries) {
            // Every lookup restarts the expiry timer of every other entry. An entry is released
            // only once no other key has been looked up for the full delay.
            for (Map.Entry<CacheKey, CacheEntry> item : entries.entrySet()) {
                if (item.getKey().equals(key)) {
                    // found matching cached entry, use it
                    found = true;
                    entry = item.getValue();
                } else {
                    // found un-matching cached entry, schedule its expiration
                    item.getValue().schedule(cacheDuration);
                }
            }

            if (entry == null) {
                // cache entry not found, create it
                entry = new CacheEntry(this, key);
                entries.put(key, entry);
            }

            // cancel any scheduled expiration of the used entry
            entry.cancel();
        }

        // A newly created entry is not refreshed because its data was just fetched.
        if (found) {
            // refresh cached data frames as they may have time dependency
            entry.data.refresh();
        }

        // use cached entry
        return entry.data;
    }

    /**
     * Releases every entry's data, drops its timer and empties the map.
     */
    public void cancelAll() {
        synchronized (entries) {
            for (CacheEntry each : entries.values()) {
                each.expire();
            }
            entries.clear();
        }
    }
}
