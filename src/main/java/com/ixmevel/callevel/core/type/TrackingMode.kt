package com.ixmevel.callevel.core.type

/**
 * How a trip is tracked; value is what the database and the preferences store. Outdoor trips
 * (value 0) follow GPS, indoor trips (value 1) run on the stopwatch; the older names
 * GPS_TRACKING_MODE and STOPWATCH_TRACKING_MODE stand for the same two modes.
 */
enum class TrackingMode(val value: Int) {
    OUTDOOR_TRACKING_MODE(0),
    INDOOR_TRACKING_MODE(1),
    SENSOR_DISTANCE(2),
    SENSOR_DISTANCE_MAP(3);

    /**
     * The mode's name in analytics events, as TripAnalyticsUtil reports it: every mode other than
     * outdoor and indoor counts as Health Connect.
     */
    val trackingModeName: String
        get() = when (this) {
            OUTDOOR_TRACKING_MODE -> "Outdoor"
            INDOOR_TRACKING_MODE -> "Indoor"
            else -> "Android Health Connect"
        }

    companion object {
        @JvmField
        val GPS_TRACKING_MODE = OUTDOOR_TRACKING_MODE

        @JvmField
        val STOPWATCH_TRACKING_MODE = INDOOR_TRACKING_MODE

        /** The mode stored as value, or null when no mode has it. */
        @JvmStatic
        fun fromValue(value: Int): TrackingMode? = entries.firstOrNull { it.value == value }
    }
}
