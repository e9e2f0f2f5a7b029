/*
 * Names the screens from which a heart rate zone view is opened.
 */
package com.ixmevel.callevel.trips.heartrate.data

enum class HeartRateZoneViewSource {
    SUMMARY_SCREEN, WEEKLY_RECAP
}
