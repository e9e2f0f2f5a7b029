/*
 * Reports whether the current tracking mode is outdoor tracking.
 */
package com.ixmevel.callevel.preference.settings

interface TrackingModeSettingsProvider {
    fun isOutdoorTracking(): Boolean
}
