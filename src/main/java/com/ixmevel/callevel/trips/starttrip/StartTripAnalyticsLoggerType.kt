package com.ixmevel.callevel.trips.starttrip

/**
 * The older name of the start-trip analytics logger; the screens of this generation implement it.
 */
typealias StartTripAnalyticsLoggerType = com.ixmevel.callevel.trips.start.StartTripAnalyticsLogger
