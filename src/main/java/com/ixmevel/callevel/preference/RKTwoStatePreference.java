/*
 * Declares the checked-state, enabled-state and change-listener methods of a two-state preference,
 * so callers need not depend on one concrete preference class.
 */
package com.ixmevel.callevel.preference;

import androidx.preference.Preference;

/**
 * Extracted version of {@code androidx.preference.TwoStatePreference}.
 */
public interface RKTwoStatePreference {
    boolean isChecked();

    void setChecked(boolean checked);

    void setEnabled(boolean enabled);

    void setOnPreferenceChangeListener(Preference.OnPreferenceChangeListener onPreferenceChangeListener);
}
