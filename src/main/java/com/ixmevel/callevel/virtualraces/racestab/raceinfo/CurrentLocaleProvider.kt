/*
 * Supplies the current Locale through one read-only property.
 */
package com.ixmevel.callevel.virtualraces.racestab.raceinfo

import java.util.Locale

interface CurrentLocaleProvider {
    val currentLocale: Locale
}
