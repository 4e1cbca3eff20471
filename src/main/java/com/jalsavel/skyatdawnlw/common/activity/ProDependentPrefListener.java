package com.jalsavel.skyatdawnlw.common.activity;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

import java.util.ArrayList;

/**
 * Listener to dynamically set whether a list of {@link android.preference.Preference} should be
 * enabled or not depending on whether a {@link android.preference.CheckBoxPreference} is checked.
 */
public class ProDependentPrefListener implements Preference.OnPreferenceClickListener {

    /**
     * Fails fast: a missing checkbox or a missing dependent key throws, so a listener never exists
     * half bound.
     */
    final BaseProSettingsActivity activity;

    private CheckBoxPreference checkBox;
    private ArrayList checkedPrefs;
    private ArrayList uncheckedPrefs;

    /**
     * Create a dependent pref listener.
     * @param activity the parent activity.
     * @param checkBoxKey the checkbox preference key.
     * @param checkedPrefsKeys preferences to enable when the checkbox is checked.
     * @param uncheckedPrefsKeys preferences to enable when the checkbox is NOT checked.
     */
    public ProDependentPrefListener(BaseProSettingsActivity activity, String checkBoxKey,
                               String[] checkedPrefsKeys, String[] uncheckedPrefsKeys) {
        super();

        this.activity = activity;
        this.checkedPrefs = new ArrayList();
        this.uncheckedPrefs = new ArrayList();

        checkBox = (CheckBoxPreference) activity.findPreference(checkBoxKey);
        if (checkBox == null) {
            throw new RuntimeException("Missing preference: " + checkBoxKey);
        }

        Preference pref = null;

        // Every key must resolve. An empty array is allowed and leaves that group untouched.
        for (String key : checkedPrefsKeys) {
            pref = activity.findPreference(key);
            if (pref == null) {
                throw new RuntimeException("Missing preference: " + key);
            }
            checkedPrefs.add(pref);
        }

        for (String key : uncheckedPrefsKeys) {
            pref = activity.findPreference(key);
            if (pref == null) {
                throw new RuntimeException("Missing preference: " + key);
            }
            uncheckedPrefs.add(pref);
        }

        // Registered before the first sync, so the current checked state is applied on screen at
        // once.
        checkBox.setOnPreferenceClickListener(this);
        updateEnabledState();
    }

    /**
     * One group is enabled and the other disabled. Disabling runs last, so a preference listed in
     * both groups always ends disabled.
     */
    private void updateEnabledState() {
        boolean isChecked = checkBox.isChecked();
        ArrayList toEnable = isChecked ? checkedPrefs : uncheckedPrefs;
        ArrayList toDisable = isChecked ? uncheckedPrefs : checkedPrefs;

        for (Object obj : toEnable) {
            Preference pref = (Preference) obj;
            pref.setEnabled(true);
        }

        for (Object obj : toDisable) {
            Preference pref = (Preference) obj;
            pref.setEnabled(false);
        }
    }

    /**
     * android.preference runs the checkbox's own toggle before this listener, so the new state is
     * read here. Returning false does not consume the click.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        updateEnabledState();
        return false;
    }
}
