package com.jalsavel.skyatdawnlw.common.activity;

import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.Preference;

import java.util.ArrayList;

/**
 * Listener to dynamically set whether a list of {@link Preference} should be
 * enabled or not depending on whether a {@link CheckBoxPreference} is checked.
 */
public class PrefDependentListener implements Preference.OnPreferenceClickListener {

    final BasePreferenceFragment fragment;

    private CheckBoxPreference checkBox;
    private ArrayList enabledPrefs;
    private ArrayList disabledPrefs;

    /**
     * Create a dependent pref listener.
     * @param checkBoxKey the checkbox preference key.
     * @param enabledPrefKeys preferences to enable when the checkbox is checked.
     * @param disabledPrefKeys preferences to enable when the checkbox is NOT checked.
     */
    public PrefDependentListener(BasePreferenceFragment fragment,
                                 String checkBoxKey,
                                 String[] enabledPrefKeys,
                                 String[] disabledPrefKeys) {
        super();

        this.fragment = fragment;
        this.enabledPrefs = new ArrayList();
        this.disabledPrefs = new ArrayList();

        // Unlike ProDependentPrefListener, a missing checkbox is tolerated. The constructor
        // returns with both lists empty and registers nothing.
        checkBox = (CheckBoxPreference) fragment.findPreference(checkBoxKey);
        if (checkBox == null) {
            // Nothing to bind without the checkbox.
            return;
        }

        Preference pref = null;

        // Once the checkbox exists, each dependent key must resolve. A missing key throws before
        // the listener is registered.
        for (String key : enabledPrefKeys) {
            pref = fragment.findPreference(key);
            if (pref == null) {
                throw new RuntimeException("Missing preference: " + key);
            }
            enabledPrefs.add(pref);
        }

        for (String key : disabledPrefKeys) {
            pref = fragment.findPreference(key);
            if (pref == null) {
                throw new RuntimeException("Missing preference: " + key);
            }
            disabledPrefs.add(pref);
        }

        // Registered before the first sync, so the initial state is applied at once.
        checkBox.setOnPreferenceClickListener(this);
        updateEnabledState();
    }

    /**
     * The two lists are always set opposite to each other. Disabling runs last, so a preference in
     * both lists ends disabled.
     */
    private void updateEnabledState() {
        boolean isChecked = checkBox.isChecked();
        ArrayList toEnable = isChecked ? enabledPrefs : disabledPrefs;
        ArrayList toDisable = isChecked ? disabledPrefs : enabledPrefs;

        for (Object obj : toEnable) {
            Preference pref = (Preference) obj;
            pref.setEnabled(true);
        }

        for (Object obj : toDisable) {
            Preference pref = (Preference) obj;
            pref.setEnabled(false);
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        updateEnabledState();
        return false;
    }
}
