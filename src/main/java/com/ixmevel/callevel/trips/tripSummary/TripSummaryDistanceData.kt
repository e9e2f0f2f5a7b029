/*
 * Holds the preformatted time, distance, primary display and calorie strings for a distance trip
 * summary, with optional virtual event data and a description tag; the shared flags and device
 * fields pass to BaseTripSummaryData.
 */
package com.ixmevel.callevel.trips.tripSummary

data class TripSummaryDistanceData(
    override val isManual: Boolean,
    override val isIndoor: Boolean,
    val timeFormattedValue: String,
    val timeFormattedUnit: String,
    val distanceFormattedValue: String,
    val distanceFormattedUnit: String,
    val primaryDisplayFormattedValue: String,
    val primaryDisplayFormattedUnit: String,
    val caloriesFormattedValue: String,
    val virtualEventCompletedData: VirtualEventCompletedData?,
    val tripDescriptionTagType: TripDescriptionTagType,
    override val device: String?,
    override val deviceApp: String?
) : BaseTripSummaryData(isManual, isIndoor, device, deviceApp)
