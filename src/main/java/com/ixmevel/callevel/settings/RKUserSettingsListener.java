/*
 * Package-private callback interface with one no-argument method, userSettingsUpdated.
 */
package com.ixmevel.callevel.settings;

@SuppressWarnings("WeakerAccess")
interface RKUserSettingsListener {
    void userSettingsUpdated();
}
