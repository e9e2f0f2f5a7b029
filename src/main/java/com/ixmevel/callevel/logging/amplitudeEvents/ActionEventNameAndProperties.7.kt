package com.ixmevel.callevel.logging.amplitudeEvents

/**
 * Base for action events: forwards the event name and key/value pairs unchanged to
 * EventNameAndProperties. Keys are nullable so that a subclass can pass a pair with no key.
 */
open class ActionEventNameAndProperties(
    name: String,
    vararg props: Pair<String?, Any?> = emptyArray()
) : EventNameAndProperties(name, *props) {

    /**
     * Only the wifi/cellular, accuracy, minimum distance and negative time counts get a null key
     * when their value is null. Every other property keeps its key even when its value is null.
     * Being a data class, equality covers all eighteen constructor values.
     */
    data class BadTripTracked(
        private val tripUuid: Any?,
        private val reason: Any?,
        private val distance: Any?,
        private val time: Any?,
        private val totalPoints: Any?,
        private val batteryOptimized: Any?,
        private val autoPause: Any?,
        private val initialAccuracyFilteredPoints: Any?,
        private val wifiCellularPointFilteredPoints: Any?,
        private val agePointFilteredPoints: Any?,
        private val accuracyPointFilteredPoints: Any?,
        private val speedPointFilteredPoints: Any?,
        private val accelerationPointFilteredPoints: Any?,
        private val minimumDistanceFilteredPoints: Any?,
        private val negativeTimeFilteredPoints: Any?,
        private val filteredPoints: Any?,
        private val countdownDuration: Any?,
        private val locationManagerVersion: Any?
    ) : ActionEventNameAndProperties("Bad Trip Tracked",
        "Trip UUID" to tripUuid,
        "Reason" to reason,
        "Distance" to distance,
        "Time" to time,
        "Total Points" to totalPoints,
        "Battery Optimized" to batteryOptimized,
        "Auto Pause" to autoPause,
        "Initial Accuracy Filtered Points" to initialAccuracyFilteredPoints,
        // Some optional counts get a null key when their value is absent
        (if (wifiCellularPointFilteredPoints == null) null else "Wifi Cellular Point Filtered Points") to wifiCellularPointFilteredPoints,
        "Age Point Filtered Points" to agePointFilteredPoints,
        (if (accuracyPointFilteredPoints == null) null else "Accuracy Point Filtered Points") to accuracyPointFilteredPoints,
        "Speed Point Filtered Points" to speedPointFilteredPoints,
        "Acceleration Point Filtered Points" to accelerationPointFilteredPoints,
        (if (minimumDistanceFilteredPoints == null) null else "Minimum Distance Filtered Points") to minimumDistanceFilteredPoints,
        (if (negativeTimeFilteredPoints == null) null else "Negative Time Filtered Points") to negativeTimeFilteredPoints,
        "Filtered Points" to filteredPoints,
        "Countdown Duration" to countdownDuration,
        "Location Manager Version" to locationManagerVersion
    )

    data class BatteryOptimizationModalButtonPressed(
        private val buttonType: Any?
    ) : ActionEventNameAndProperties("Battery Optimization Modal Button Pressed",
        "Button Type" to buttonType
    )

    /**
     * Value is passed as given, with no conversion to a particular type.
     */
    data class BetaScreenFeatureToggled(
        private val featureName: Any?,
        private val value: Any?
    ) : ActionEventNameAndProperties("Beta Screen Feature Toggled",
        "Feature Name" to featureName,
        "Value" to value
    )
}
