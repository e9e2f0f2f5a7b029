package com.ixmevel.callevel.logging.amplitudeEvents

// Action events, each pairing an event name with its properties.
open class ActionEventNameAndProperties(name: String, vararg pairs: Pair<String?, Any?>): EventNameAndProperties(name, *pairs) {
    // Optional properties keep their value but get a null key when the value is null.
    data class GoodTripTracked(private val tripUuid: JSONValue?, private val distance: JSONValue?, private val time: JSONValue?, private val totalPoints: JSONValue?, private val batteryOptimized: JSONValue?, private val autoPause: JSONValue?, private val initialAccuracyFilteredPoints: JSONValue?, private val wifiCellularPointFilteredPoints: JSONValue?, private val agePointFilteredPoints: JSONValue?, private val accuracyPointFilteredPoints: JSONValue?, private val speedPointFilteredPoints: JSONValue?, private val accelerationPointFilteredPoints: JSONValue?, private val minimumDistanceFilteredPoints: JSONValue?, private val negativeTimeFilteredPoints: JSONValue?, private val filteredPoints: JSONValue?, private val countdownDuration: JSONValue?, private val locationManagerVersion: JSONValue?) : ActionEventNameAndProperties("Good Trip Tracked",
            "Trip UUID" to tripUuid,
            "Distance" to distance,
            "Time" to time,
            "Total Points" to totalPoints,
            "Battery Optimized" to batteryOptimized,
            "Auto Pause" to autoPause,
            "Initial Accuracy Filtered Points" to initialAccuracyFilteredPoints,
            (wifiCellularPointFilteredPoints?.let{"Wifi Cellular Point Filtered Points"}) to wifiCellularPointFilteredPoints,
            "Age Point Filtered Points" to agePointFilteredPoints,
            (accuracyPointFilteredPoints?.let{"Accuracy Point Filtered Points"}) to accuracyPointFilteredPoints,
            "Speed Point Filtered Points" to speedPointFilteredPoints,
            "Acceleration Point Filtered Points" to accelerationPointFilteredPoints,
            (minimumDistanceFilteredPoints?.let{"Minimum Distance Filtered Points"}) to minimumDistanceFilteredPoints,
            (negativeTimeFilteredPoints?.let{"Negative Time Filtered Points"}) to negativeTimeFilteredPoints,
            "Filtered Points" to filteredPoints,
            "Countdown Duration" to countdownDuration,
            "Location Manager Version" to locationManagerVersion
    )

    /**
     * All three keys are always sent as fixed strings, even when a value is null; none of them
     * uses the null-key pattern that GoodTripTracked applies to its optional properties. The pairs
     * are passed to EventNameAndProperties in the order written here, after the event name "Group
     * Joined".
     */
    data class GroupJoined(private val groupId: JSONValue?, private val buttonType: JSONValue?, private val groupName: JSONValue?) : ActionEventNameAndProperties("Group Joined",
            "Group ID" to groupId,
            "Button Type" to buttonType,
            "Group Name" to groupName
    )

}
