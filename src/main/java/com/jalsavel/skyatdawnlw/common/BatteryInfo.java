/*
 * Turns the sticky battery-changed broadcast into a charge fraction between 0 and 1.
 */
package com.jalsavel.skyatdawnlw.common;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * Reads the battery charge from the sticky battery broadcast.
 */
public class BatteryInfo {
    private final Context context;

    public BatteryInfo(Context context) {
        this.context = context;
    }

    /**
     * The charge from 0 to 1; a full battery is assumed when the broadcast has no level.
     */
    public float getLevel() {
        // Passing a null receiver registers nothing; the call only returns the last sticky battery
        // intent, or null.
        Intent status = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = (status == null) ? -1 : status.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = (status == null) ? -1 : status.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // The charge is level divided by scale, e.g. 45 of 100 gives 0.45; a scale of zero or less
        // also gives 1, so the division never sees zero.
        return (level < 0 || scale <= 0) ? 1f : (float) level / scale;
    }
}
