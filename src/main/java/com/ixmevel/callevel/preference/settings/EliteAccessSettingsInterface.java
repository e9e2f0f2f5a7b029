/*
 * Declares one callback, eliteWasComped, which receives a FreeGoDurationType duration.
 */
package com.ixmevel.callevel.preference.settings;

import com.ixmevel.callevel.core.model.FreeGoDurationType;

public interface EliteAccessSettingsInterface {
    void eliteWasComped(FreeGoDurationType duration);
}
