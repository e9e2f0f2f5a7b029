package com.ixmevel.callevel.logging.amplitudeEvents

// Action events; the nested classes here cover the adaptive training screens.
open class ActionEventNameAndProperties(name: String, vararg properties: Pair<String, Any?>) :
    EventNameAndProperties(name, mapOf(*properties)) {

    /**
     * As data classes, two events with the same arguments are equal and hash alike, even though
     * the fields are private.
     */
    data class AdaptiveEnrolledWorkoutDetailsScreenButtonPressed(
        private val buttonType: Any?,
        private val workoutUuid: Any?,
        private val workoutName: Any?,
    ) : ActionEventNameAndProperties(
        "Adaptive Enrolled Workout Details Screen Button Pressed",
        "Button Type" to buttonType,
        "Workout UUID" to workoutUuid,
        "Workout Name" to workoutName,
    )

    data class AdaptivePlanSettingsTooltipCleared(
        private val tooltipType: Any?,
    ) : ActionEventNameAndProperties(
        "Adaptive Plan Settings Tooltip Cleared",
        "Tooltip Type" to tooltipType,
    )

    /**
     * Each argument goes under its fixed key in the order listed, and a null argument still
     * becomes an entry. Keys must stay distinct, because mapOf keeps only the last value for a
     * repeated key.
     */
    data class AdaptiveTrainingExtendPlanPromptButtonPressed(
        private val buttonType: Any?,
        private val percentProgress: Any?,
        private val planWeek: Any?,
        private val planLength: Any?,
        private val raceDistance: Any?,
    ) : ActionEventNameAndProperties(
        "Adaptive Training Extend Plan Prompt Button Pressed",
        "Button Type" to buttonType,
        "Percent Progress" to percentProgress,
        "Plan Week" to planWeek,
        "Plan Length" to planLength,
        "Race Distance" to raceDistance,
    )

    data class AdaptiveEnrolledFullPlanOverviewScreenButtonPressed(
        private val buttonType: Any?,
        private val workoutUuid: Any?,
        private val workoutName: Any?,
    ) : ActionEventNameAndProperties(
        "Adaptive Enrolled Full Plan Overview Screen Button Pressed",
        "Button Type" to buttonType,
        "Workout UUID" to workoutUuid,
        "Workout Name" to workoutName,
    )

    data class AdaptiveEnrolledFullPlanSettingsClicked(
        private val buttonType: Any?,
    ) : ActionEventNameAndProperties(
        "Adaptive Enrolled Full Plan Settings Clicked",
        "Button Type" to buttonType,
    )

    /**
     * Race Distance comes before Button Type when the property map is iterated.
     */
    data class AdaptiveEnrolledThisWeekOverviewButtonPressed(
        private val raceDistance: Any?,
        private val buttonType: Any?,
    ) : ActionEventNameAndProperties(
        "Adaptive Enrolled This Week Overview Button Pressed",
        "Race Distance" to raceDistance,
        "Button Type" to buttonType,
    )
}
