package com.ixmevel.callevel.logging.amplitudeEvents

// Holds the nested ActivitySaved and ActivitySettingPressed event types, which pass their
// values to the base event as name and property pairs.
open class ActionEventNameAndProperties(name: String,
                                        vararg properties: Pair<String?, Any?>) :
        EventNameAndProperties(name, *properties) {

    /**
     * Each constructor value is paired with a fixed label in the same order, so a new field needs
     * both a parameter and a matching pair. Every label is always non-null, even when its value is
     * null. Because this is a data class, equality and toString use these constructor values.
     */
    data class ActivitySaved(
            private val activityType: Any?,
            private val activityUuid: Any?,
            private val distance: Any?,
            private val elapsedTime: Any?,
            private val totalSteps: Any?,
            private val trackingDevice: Any?,
            private val trackingMode: Any?,
            private val shoeBrand: Any?,
            private val shoeModel: Any?,
            private val heartrateTrackingEnabled: Any?,
            private val audioVoice: Any?,
            private val workoutCategory: Any?,
            private val workoutCompletionPercent: Any?,
            private val ranWithRkIds: Any?,
            private val runPrimaryFeedbackFeeling: Any?,
            private val reasonForBadRun: Any?,
            private val runCategoryTag: Any?,
            private val didInputCustomActivityName: Any?,
            private val numberOfPhotosAttached: Any?
    ) : ActionEventNameAndProperties("Activity Saved",
            "Activity Type" to activityType,
            "Activity UUID" to activityUuid,
            "Distance" to distance,
            "Elapsed Time" to elapsedTime,
            "Total Steps" to totalSteps,
            "Tracking Device" to trackingDevice,
            "Tracking Mode" to trackingMode,
            "Shoe Brand" to shoeBrand,
            "Shoe Model" to shoeModel,
            "Heartrate Tracking Enabled" to heartrateTrackingEnabled,
            "Audio Voice" to audioVoice,
            "Workout Category" to workoutCategory,
            "Workout Completion Percent" to workoutCompletionPercent,
            "Ran with RK IDs" to ranWithRkIds,
            "Run Primary Feedback Feeling" to runPrimaryFeedbackFeeling,
            "Reason for Bad Run" to reasonForBadRun,
            "Run Category Tag" to runCategoryTag,
            "Did Input Custom Activity Name" to didInputCustomActivityName,
            "Number of Photos Attached" to numberOfPhotosAttached)

    /**
     * The "Type" pair is always sent, even when type is null. Only the "New Value" pair changes
     * its key, and it does so only when newValue is null.
     */
    data class ActivitySettingPressed(
            private val type: Any?,
            private val newValue: Any?
    ) : ActionEventNameAndProperties(
            "Activity Setting Pressed",
            "Type" to type,
            // The key is null when there is no new value
            newValue?.let { "New Value" } to newValue
    )
}
