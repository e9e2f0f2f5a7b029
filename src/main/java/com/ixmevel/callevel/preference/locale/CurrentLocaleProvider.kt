package com.ixmevel.callevel.preference.locale

import java.util.Locale

/**
 * The app and system locales are read separately and need not match.
 */
interface CurrentLocaleProvider {
    /**
     * Gets the Application's locale.
     */
    val appLocale: Locale

    /**
     * Gets the system locale.
     */
    val systemLocale: Locale
}
