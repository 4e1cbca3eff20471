package com.jalsavel.skyatdawnlw.common.activity;

import android.content.res.Resources;
import android.os.SystemClock;
import android.support.v7.preference.Preference;
import android.widget.Toast;

import com.jalsavel.common.R;
import com.jalsavel.skyatdawnlw.common.share.AppHelper;

/**
 * Listener that opens the developer info when a preference item is tapped five times in
 * quick succession.
 */
class DeveloperEasterEggListener implements Preference.OnPreferenceClickListener {

    final BasePreferenceFragment fragment;

    private volatile long lastClickTime;
    private volatile int clickCount;
    private Toast toast;

    DeveloperEasterEggListener(BasePreferenceFragment fragment) {
        this.fragment = fragment;

        clickCount = 0;
        lastClickTime = 0;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (toast == null) {
            // Initialize toast the first time it's used.
            toast = Toast.makeText(fragment.getActivity(), "", Toast.LENGTH_SHORT);
        }

        // Measure timing of the previous and the current click.
        long thisClickTime = SystemClock.elapsedRealtime();
        long timeDifference = thisClickTime - lastClickTime;
        // Clicks more than 1000 ms apart restart the count, so the five clicks need four gaps of
        // at most a second each.
        if (timeDifference > 1000L) {
            clickCount = 0;
        }

        // Update counters.
        lastClickTime = thisClickTime;
        ++clickCount;

        // The count resets after opening, so a sixth quick click starts again at 1.
        if (clickCount >= 5) {
            // Stop toast.
            toast.cancel();
            clickCount = 0;

            // Open the developer info.
            AppHelper.openDeveloperInfo(fragment.getActivity());
        } else if (clickCount >= 2) {
            // Show toast notifying user how many more clicks are needed.
            final int clicksLeft = 5 - clickCount;
            // Toasts start at the second click. After 2 clicks the toast reports 3 left, and after
            // 4 clicks it reports 1 left.
            final Resources resources = fragment.getResources();
            final String template = resources.getQuantityString(R.plurals.dev_info_x_more_clicks,
                    clicksLeft);
            final String toastText = String.format(template, clicksLeft);
            toast.setText(toastText);
            toast.show();
        }

        // Return false to indicate the click was not handled.
        return false;
    }
}
