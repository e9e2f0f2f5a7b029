package com.ixmevel.callevel.logging.amplitudeEvents

/**
 * Action event types, each of which passes its event name and properties up to
 * the shared event base class.
 */
open class ActionEventNameAndProperties(
    eventName: String,
    vararg eventProperties: Pair<String?, Any?>
) : EventNameAndProperties(eventName, eventProperties = *eventProperties) {
    /**
     * Five of the filter counts (wifi/cellular, age, accuracy, minimum distance and negative time)
     * get a null key when their value is null, giving a (null, null) pair. All other properties
     * keep their name even when the value is null. Pairs are passed in the order listed here.
     */
    data class OtherTripTracked(
        private val tripUuid: Any?,
        private val distance: Any?,
        private val time: Any?,
        private val totalPoints: Any?,
        private val initialAccuracyFilteredPoints: Any?,
        private val wifiCellularPointFilteredPoints: Any?,
        private val agePointFilteredPoints: Any?,
        private val accuracyPointFilteredPoints: Any?,
        private val speedPointFilteredPoints: Any?,
        private val accelerationPointFilteredPoints: Any?,
        private val minimumDistanceFilteredPoints: Any?,
        private val negativeTimeFilteredPoints: Any?,
        private val filteredPoints: Any?,
        private val autoPause: Any?,
        private val batteryOptimized: Any?,
        private val activityType: Any?,
        private val countdownDuration: Any?,
        private val locationManagerVersion: Any?
    ) : ActionEventNameAndProperties(
        "Other Trip Tracked",
        *arrayOf(
            "Trip UUID" to tripUuid,
            "Distance" to distance,
            "Time" to time,
            "Total Points" to totalPoints,
            "Initial Accuracy Filtered Points" to initialAccuracyFilteredPoints,
            wifiCellularPointFilteredPoints.takeIf { it != null }?.let { "Wifi Cellular Point Filtered Points" } to wifiCellularPointFilteredPoints,
            agePointFilteredPoints.takeIf { it != null }?.let { "Age Point Filtered Points" } to agePointFilteredPoints,
            accuracyPointFilteredPoints.takeIf { it != null }?.let { "Accuracy Point Filtered Points" } to accuracyPointFilteredPoints,
            "Speed Point Filtered Points" to speedPointFilteredPoints,
            "Acceleration Point Filtered Points" to accelerationPointFilteredPoints,
            minimumDistanceFilteredPoints.takeIf { it != null }?.let { "Minimum Distance Filtered Points" } to minimumDistanceFilteredPoints,
            negativeTimeFilteredPoints.takeIf { it != null }?.let { "Negative Time Filtered Points" } to negativeTimeFilteredPoints,
            "Filtered Points" to filteredPoints,
            "Auto Pause" to autoPause,
            "Battery Optimized" to batteryOptimized,
            "Activity Type" to activityType,
            "Countdown Duration" to countdownDuration,
            "Location Manager Version" to locationManagerVersion
        )
    )

    /**
     * A data class needs at least one constructor parameter, and the default lets callers build it
     * with no arguments. That value is not sent, so the event has a name and no properties.
     */
    data class OutdoorModeAnnouncementBannerDismissed(
        private val data: String = "Outdoor Mode Announcement Banner Dismissed"
    ) : ActionEventNameAndProperties("Outdoor Mode Announcement Banner Dismissed")

    /**
     * The key is always present, and the value may be null.
     */
    data class ParticipantCellPressed(
        private val participantType: Any?
    ) : ActionEventNameAndProperties("Participant Cell Pressed", "Participant Type" to participantType)
}
