package com.ixmevel.callevel.logging.amplitudeEvents

// This file shows part of the ActionEventNameAndProperties class: the nested data classes
// for the guided workouts events (plan completed, exited, reset, workout completed and started),
// each passing its event name and properties to the enclosing class.
@Suppress("MaxLineLength", "LongParameterList")
open class ActionEventNameAndProperties(eventName: String, vararg properties: Pair<String, Any?>) : EventNameAndProperties(eventName, *properties) {

    /**
     * The event name and property key strings are handed to the enclosing class exactly as
     * written, so editing any of them changes what gets logged. Values are typed Any? and are
     * passed in as given, null included.
     */
    data class GuidedWorkoutsPlanCompleted(
        private val planName: Any?,
        private val planType: Any?,
        private val internalPlanName: Any?,
        private val planUuid: Any?
    ) : ActionEventNameAndProperties(
        "Guided Workouts Plan Completed",
        "Plan Type" to planType,
        "Plan Name" to planName,
        "Internal Plan Name" to internalPlanName,
        "Plan UUID" to planUuid,
    )

    /**
     * Uses the same four plan keys as the plan completed and reset events.
     */
    data class GuidedWorkoutsPlanExited(
        private val planName: Any?,
        private val planType: Any?,
        private val internalPlanName: Any?,
        private val planUuid: Any?
    ) : ActionEventNameAndProperties(
        "Guided Workouts Plan Exited",
        "Plan Name" to planName,
        "Plan Type" to planType,
        "Internal Plan Name" to internalPlanName,
        "Plan UUID" to planUuid,
    )

    data class GuidedWorkoutsPlanReset(
        private val planName: Any?,
        private val planType: Any?,
        private val internalPlanName: Any?,
        private val planUuid: Any?
    ) : ActionEventNameAndProperties(
        "Guided Workouts Plan Reset",
        "Plan Name" to planName,
        "Plan Type" to planType,
        "Internal Plan Name" to internalPlanName,
        "Plan UUID" to planUuid,
    )

    /**
     * As data classes, these compare equal when all constructor values match, even though the
     * fields are private.
     */
    data class GuidedWorkoutsWorkoutCompleted(
        private val planName: Any?,
        private val planType: Any?,
        private val internalPlanName: Any?,
        private val planUuid: Any?,
        private val workoutUuid: Any?,
        private val workoutName: Any?
    ) : ActionEventNameAndProperties(
        "Guided Workouts Workout Completed",
        "Plan Name" to planName,
        "Plan Type" to planType,
        "Internal Plan Name" to internalPlanName,
        "Plan UUID" to planUuid,
        "Workout UUID" to workoutUuid,
        "Workout Name" to workoutName,
    )

    /**
     * Uses the same six property keys as the workout completed event; only the event name differs.
     */
    data class GuidedWorkoutsWorkoutStarted(
        private val planName: Any?,
        private val planType: Any?,
        private val internalPlanName: Any?,
        private val planUuid: Any?,
        private val workoutUuid: Any?,
        private val workoutName: Any?
    ) : ActionEventNameAndProperties(
        "Guided Workouts Workout Started",
        "Plan Name" to planName,
        "Plan Type" to planType,
        "Internal Plan Name" to internalPlanName,
        "Plan UUID" to planUuid,
        "Workout UUID" to workoutUuid,
        "Workout Name" to workoutName,
    )
}
