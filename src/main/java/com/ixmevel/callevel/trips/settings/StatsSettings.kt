/*
 * Read-only view of trip-stats display choices: speed, units, locale.
 */
package com.ixmevel.callevel.trips.settings

import java.util.Locale

interface StatsSettings {
    fun getShowSpeed(): Boolean
    fun isMetric(): Boolean
    fun getSystemLocale(): Locale
}
