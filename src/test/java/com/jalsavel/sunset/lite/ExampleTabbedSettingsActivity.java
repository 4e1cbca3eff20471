/*
 * Subclasses LiteSettingsActivity and supplies only the title, returned as an HTML fragment with a
 * heading and a paragraph.
 */
package com.jalsavel.sunset.lite;

/**
 * Example of the library surface: the smallest concrete tabbed Lite settings, with the Get-Pro
 * page (DescriptionFragment) and the settings page (LiteSettingsPage).
 */
public class ExampleTabbedSettingsActivity extends LiteSettingsActivity {

    @Override
    protected String getSettingsTitle() {
        return "<h3>Sunset Pro</h3><p>Animated stars, tree touch and bird sounds.</p>";
    }
}
