package com.ixmevel.callevel.trips.services.livetrip

/**
 * The live-trip settings that a saved trip is inspected and logged with: auto pause and the
 * start countdown.
 */
interface LiveTripSettingsProvider {
    val autoPause: Boolean
    val isCountdownEnabled: Boolean

    /** Seconds of countdown before tracking starts; only meaningful while the countdown is on. */
    val countdownTime: Int
}
