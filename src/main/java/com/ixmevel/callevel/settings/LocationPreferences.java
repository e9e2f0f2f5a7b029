package com.ixmevel.callevel.settings;

/**
 * Single read-only accessor; it has no way to change the stored country code.
 */
public interface LocationPreferences {
    /**
     * Retrieve the ISO country code from the location preferences
     * @return String of the iso country code
     */
    String getIsoCountryCode();
}
