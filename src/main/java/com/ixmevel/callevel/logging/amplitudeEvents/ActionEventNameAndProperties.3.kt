package com.ixmevel.callevel.logging.amplitudeEvents

/**
 * Subclasses pass the event name and their key/value pairs up to EventNameAndProperties. Being
 * data classes, two events are equal when their constructor values match.
 */
open class ActionEventNameAndProperties(
    name: String,
    vararg properties: Pair<String, Any?>
) : EventNameAndProperties(name, *properties) {
    /**
     * Each constructor value is paired with a fixed key in declaration order. The key strings,
     * including their mixed casing, are the property names sent with the event, so editing one
     * renames that property. Values are Any? and are paired as given.
     */
    data class ActivityStarted(
        private val activityType: Any?,
        private val activityUuid: Any?,
        private val liveTrackingEnabled: Any?,
        private val workoutCategory: Any?,
        private val trackingMode: Any?,
        private val audioCueEnabled: Any?,
        private val gpsAccuracyAtStart: Any?,
        private val trainingType: Any?,
        private val workoutName: Any?,
        private val workoutUuid: Any?,
        private val audioVoice: Any?
    ) : ActionEventNameAndProperties(
        "Activity Started",
        "Activity Type" to activityType,
        "Activity UUID" to activityUuid,
        "Live Tracking Enabled" to liveTrackingEnabled,
        "Workout Category" to workoutCategory,
        "Tracking Mode" to trackingMode,
        "Audio Cue Enabled" to audioCueEnabled,
        "GPS Accuracy at start" to gpsAccuracyAtStart,
        "Training Type" to trainingType,
        "Workout Name" to workoutName,
        "Workout UUID" to workoutUuid,
        "Audio voice" to audioVoice
    )
    data class ActivitySummaryAchievementPressed(
        private val achievementName: Any?
    ) : ActionEventNameAndProperties(
        "Activity Summary Achievement Pressed",
        "Achievement Name" to achievementName
    )
    /**
     * type defaults to an empty string rather than null, so the "Type" entry is present with a
     * String value even when callers pass only the button type.
     */
    data class ActivitySummaryButtonPressed(
        private val buttonType: Any?,
        private val type: String = ""
    ) : ActionEventNameAndProperties(
        "Activity Summary Button Pressed",
        "Button Type" to buttonType,
        "Type" to type
    )
    data class AdaptiveCalendarSyncScreenButtonPressed(
        private val buttonType: Any?
    ) : ActionEventNameAndProperties(
        "Adaptive Calendar Sync Screen Button Pressed",
        "Button Type" to buttonType
    )
    data class AdaptiveCalendarSyncScreenTogglePressed(
        private val toggleType: Any?,
        private val value: Any?
    ) : ActionEventNameAndProperties(
        "Adaptive Calendar Sync Screen Toggle Pressed",
        "Toggle Type" to toggleType,
        "Value" to value
    )
    data class AdaptiveEnrolledFullPlanDevicePromptClicked(
        private val buttonType: Any?
    ) : ActionEventNameAndProperties(
        "Adaptive Enrolled Full Plan Device Prompt Clicked",
        "Button Type" to buttonType
    )
    data class AdaptiveEnrolledFullPlanDeviceSyncSettingsClicked(
        private val buttonType: Any?
    ) : ActionEventNameAndProperties(
        "Adaptive Enrolled Full Plan Device Sync Settings Clicked",
        "Button Type" to buttonType
    )
}
