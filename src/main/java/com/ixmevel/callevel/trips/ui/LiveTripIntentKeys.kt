package com.ixmevel.callevel.trips.ui

/**
 * Tracks intent keys used across LiveTrip flow
 */
object LiveTripIntentKeys {
    /**
     * Senders and readers must use these exact string values.
     */
    const val STOP_ACTIVITY_INTENT_KEY = "stopActivity"
    const val START_ACTIVITY_INTENT_KEY = "startActivity"
    const val DISCARDED_TRIP_OBJECT_INTENT_KEY = "discardedTrip"
    const val START_TRIP_OPTIONS = "startTripOptions"
}
