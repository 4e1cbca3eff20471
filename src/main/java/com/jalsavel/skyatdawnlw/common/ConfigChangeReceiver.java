/*
 * Listens for configuration and time-set broadcasts and forwards each to the engine; it registers
 * itself on construction and stays active until unregister drops both the registration and the
 * engine reference.
 */
package com.jalsavel.skyatdawnlw.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

class ConfigChangeReceiver extends BroadcastReceiver {
    private SkyEngine callback;
    private Context context;

    public ConfigChangeReceiver(Context context, SkyEngine callback) {
        this.context = context;
        this.callback = callback;

        // register actions
        registerActions();
    }

    private void registerActions() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
        filter.addAction(Intent.ACTION_TIME_CHANGED); // TIME_SET
        context.registerReceiver(this, filter);
    }

    /**
     * A failure to unregister, for example when already unregistered, is only logged; the finally
     * block clears the callback either way, so later broadcasts do nothing.
     */
    public void unregister() {
        try {
            context.unregisterReceiver(this);
        } catch (Exception e) {
            AppLog.log("Unable to unregister ConfigChangeReceiver", e);
        } finally {
            // release callback
            callback = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (action == null) return;

        // make sure callback is not null (to avoid NPE)
        SkyEngine engine = callback;
        if (engine == null) return;

        // Only the two registered actions are handled; any other action falls through with no
        // effect.
        switch (action) {
            case Intent.ACTION_CONFIGURATION_CHANGED:
                engine.onConfigChanged();
                break;

            case Intent.ACTION_TIME_CHANGED: // TIME_SET:
                engine.onTimeSet();
                break;
        }
    }
}
