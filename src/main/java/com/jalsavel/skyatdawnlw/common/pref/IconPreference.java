/*
 * Adds no behaviour; its only constructor takes a context and attributes, the form Android calls
 * when it inflates a preference from XML.
 */
package com.jalsavel.skyatdawnlw.common.pref;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

/**
 * A preference that shows an icon beside its title; the screen sets the icon at run time.
 */
public class IconPreference extends Preference {

    public IconPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
