package com.jalsavel.sunset.lite;

import com.jalsavel.skyatdawnlw.common.activity.BaseTabbedLiteSettingsActivity2;

/**
 * Empty abstract subclass that adds nothing to BaseTabbedLiteSettingsActivity2.
 */
public abstract class LiteSettingsActivity_ extends BaseTabbedLiteSettingsActivity2 {

}
