package com.ixmevel.callevel.trips.heartrate.ui

import androidx.compose.ui.graphics.Color
import com.ixmevel.callevel.trips.heartrate.HeartRateZoneCalculator
import com.ixmevel.callevel.ui.compose.theme.DsColor

/**
 * The color of each heart rate zone in charts and legends (as the trip summary's zone view colors
 * them).
 */
val heartRateZoneColors: Map<HeartRateZoneCalculator.HeartRateZone, Color> = mapOf(
    HeartRateZoneCalculator.HeartRateZone.MODERATE_ACTIVITY to DsColor.ctaBackground,
    HeartRateZoneCalculator.HeartRateZone.WEIGHT_CONTROL to DsColor.primarySuccessBackground,
    HeartRateZoneCalculator.HeartRateZone.AEROBIC to DsColor.warningBackground,
    HeartRateZoneCalculator.HeartRateZone.ANAEROBIC to DsColor.urgentBackground,
    HeartRateZoneCalculator.HeartRateZone.V02_MAX to DsColor.positiveUrgentBackground
)

@JvmName("defaultHeartRateZoneColors")
fun getHeartRateZoneColors(): Map<HeartRateZoneCalculator.HeartRateZone, Color> = heartRateZoneColors
