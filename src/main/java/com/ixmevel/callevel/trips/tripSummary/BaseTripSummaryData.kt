package com.ixmevel.callevel.trips.tripSummary

/**
 * What every trip summary shows whatever its kind: whether the trip was logged by hand or
 * indoors, and the device and app that recorded it.
 */
abstract class BaseTripSummaryData(
    open val isManual: Boolean,
    open val isIndoor: Boolean,
    open val device: String?,
    open val deviceApp: String?
)
