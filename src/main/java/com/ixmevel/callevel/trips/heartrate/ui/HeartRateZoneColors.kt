package com.ixmevel.callevel.trips.heartrate.ui

import androidx.compose.ui.graphics.Color
import com.ixmevel.callevel.trips.heartrate.HeartRateZoneCalculator
import com.ixmevel.callevel.ui.compose.theme.DsColor

/**
 * The color of each heart rate zone in charts and legends (as the trip summary's zone view colors
 * them).
 */
val heartRateZoneColors: Map<HeartRateZoneCalculator.HeartRateZone, Color> = mapOf(
    HeartRateZoneCalculator.HeartRateZone.Zone1 to DsColor.ctaBackground,
    HeartRateZoneCalculator.HeartRateZone.Zone2 to DsColor.primarySuccessBackground,
    HeartRateZoneCalculator.HeartRateZone.Zone3 to DsColor.warningBackground,
    HeartRateZoneCalculator.HeartRateZone.Zone4 to DsColor.urgentBackground,
    HeartRateZoneCalculator.HeartRateZone.Zone5 to DsColor.positiveUrgentBackground
)

@JvmName("defaultHeartRateZoneColors")
fun getHeartRateZoneColors(): Map<HeartRateZoneCalculator.HeartRateZone, Color> = heartRateZoneColors
