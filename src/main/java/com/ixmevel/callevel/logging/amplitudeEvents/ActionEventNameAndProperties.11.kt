package com.ixmevel.callevel.logging.amplitudeEvents

// A set of nested action event types that each pass their event name and named properties
// up to the base event class.
open class ActionEventNameAndProperties constructor(
    name: String,
    vararg properties: Pair<String, Any?>
) : EventNameAndProperties(name, *properties) {
    /**
     * Optional values default to null but are still passed as pairs, so this event always hands
     * all four keys to the base class. How null values are treated is up to
     * EventNameAndProperties.
     */
    data class CustomWorkoutAddEditIntervalScreenButtonPressed constructor(
        private val buttonType: Any?,
        private val paceChosen: Any? = null,
        private val intervalType: Any? = null,
        private val intervalLength: Any? = null,
    ) : ActionEventNameAndProperties(
        "Custom Workout Add/Edit Interval Screen Button Pressed",
        "Button Type" to buttonType,
        "Pace Chosen" to paceChosen,
        "Interval Type" to intervalType,
        "Interval Length" to intervalLength
    )
    /**
     * The key strings are literals. Editing one, including the mixed-case "WarmUp" and "CoolDown",
     * changes the property name passed on with the event.
     */
    data class CustomWorkoutDetailsScreenButtonPressed constructor(
        private val buttonType: Any?,
        private val workoutUuid: Any? = null,
        private val workoutName: Any? = null,
        private val intervalType: Any? = null,
        private val numberOfIntervals: Any? = null,
        private val warmupSetting: Any? = null,
        private val cooldownSetting: Any? = null,
        private val repetitions: Any? = null
    ) : ActionEventNameAndProperties(
        "Custom Workout Details Screen Button Pressed",
        "Button Type" to buttonType,
        "Workout Name" to workoutName,
        "Interval Type" to intervalType,
        "Number of Intervals" to numberOfIntervals,
        "WarmUp Setting" to warmupSetting,
        "CoolDown Setting" to cooldownSetting,
        "Repetitions" to repetitions
    )
    /**
     * As a data class, two instances with equal button types compare equal and share a hash code.
     */
    data class CustomizeHeartZoneScreenButtonPressed constructor(
        private val buttonType: Any?
    ) : ActionEventNameAndProperties(
        "Customize Heart Zone Screen Button Pressed",
        "Button Type" to buttonType
    )
    /**
     * Unlike the button events, every value here is required, so callers must supply all three,
     * even if the value is null.
     */
    data class DailyChallengeStartScreenBannerPressed constructor(
        private val challengeName: Any?,
        private val variant: Any?,
        private val buttonType: Any?
    ) : ActionEventNameAndProperties(
        "Daily Challenge Start Screen Banner Pressed",
        "Challenge Name" to challengeName,
        "Variant" to variant,
        "Button Type" to buttonType
    )
    data class DevicesAndHardwareConnectionScreenButtonPressed constructor(
        private val buttonType: Any?
    ) : ActionEventNameAndProperties(
        "Devices and Hardware Connection Screen Button Pressed",
        "Button Type" to buttonType
    )
    data class DownloadMyDataButtonPressed constructor(
        private val rkId: Any?
    ) : ActionEventNameAndProperties(
        "Download My Data Button Pressed",
        "RK ID" to rkId
    )

}
