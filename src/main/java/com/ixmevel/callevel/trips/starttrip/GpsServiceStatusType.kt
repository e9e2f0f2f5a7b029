package com.ixmevel.callevel.trips.starttrip

/** The device's GPS setting as the start screen checks it. */
interface GpsServiceStatusType {
    /** The location mode uses GPS. */
    val enabled: Boolean

    /** Locations come from the mock GPS provider instead. */
    val mockGpsEnabled: Boolean
}
