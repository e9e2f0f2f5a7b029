package com.ixmevel.callevel.logging.amplitudeEvents

/**
 * This sealed class is used to collect a set of 'Action' Events that require a name and, sometimes, attached properties.
 * A property whose key is null is one that was left out because its value was null.
 */
sealed class ActionEventNameAndProperties(eventName: String, vararg eventProperties: Pair<String?, Any?>) :
    EventNameAndProperties(eventName, *eventProperties) {

    /**
     * Every key is fixed, so null arguments are still sent under their keys.
     */
    data class TotalDistanceGoalSet(
        private val goalId: Any?,
        private val targetDistance: Any?,
        private val activityType: Any?,
        private val targetDate: Any?,
        private val createdInOnboardingFlow: Any?,
        private val timeFrame: Any?
    ) : ActionEventNameAndProperties(
        eventName = "Total Distance Goal Set",
        "Goal ID" to goalId,
        "Target Distance" to targetDistance,
        "Activity Type" to activityType,
        "Target Date" to targetDate,
        "Time Frame" to timeFrame,
        "Created in Onboarding Flow" to createdInOnboardingFlow
    )

    data class TotalDurationGoalSet(
        private val goalId: Any?,
        private val targetDuration: Any?,
        private val activityType: Any?,
        private val targetDate: Any?,
        private val timeFrame: Any?,
        private val createdInOnboardingFlow: Any?
    ) : ActionEventNameAndProperties(
        eventName = "Total Duration Goal Set",
        "Goal ID" to goalId,
        "Target Distance" to targetDuration,
        "Activity Type" to activityType,
        "Target Date" to targetDate,
        "Time Frame" to timeFrame,
        "Created in Onboarding Flow" to createdInOnboardingFlow
    )

    /**
     * The named argument eventName refers to the superclass parameter, so the event is always
     * "Track Now Modal CTA Pressed". The constructor's own eventName value is sent under "Event
     * Name".
     */
    data class TrackNowModalCtaPressed(
        private val raceDistance: Any?,
        private val raceName: Any?,
        private val subEventName: Any?,
        private val eventName: Any?,
        private val eventUuid: Any?,
        private val raceUuid: Any?
    ) : ActionEventNameAndProperties(
        eventName = "Track Now Modal CTA Pressed",
        "Race Distance" to raceDistance,
        "Race Name" to raceName,
        "Sub Event Name" to subEventName,
        "Event Name" to eventName,
        "Event UUID" to eventUuid,
        "Race UUID" to raceUuid
    )

    /**
     * A null buttonType drops "Button Type" entirely.
     */
    data class TrackingScreenButtonPressed(
        private val buttonType: Any?
    ) : ActionEventNameAndProperties(
        eventName = "Tracking Screen Button Pressed",
        (if (buttonType == null) null else "Button Type") to buttonType
    )

    /**
     * Each key becomes null together with its value, so any null argument is left out of the event
     * rather than sent as null.
     */
    data class TrackingScreenViewChanged(
        private val changedFrom: Any?,
        private val changedTo: Any?,
        private val workoutCategory: Any?,
        private val trackingMode: Any?
    ) : ActionEventNameAndProperties(
        eventName = "Tracking Screen View Changed",
        (if (changedFrom == null) null else "Changed From") to changedFrom,
        (if (changedTo == null) null else "Changed To") to changedTo,
        (if (workoutCategory == null) null else "Workout Category") to workoutCategory,
        (if (trackingMode != null) "Tracking Mode" else null) to trackingMode
    )

    /**
     * The key is always present, so a null buttonType is sent as a null value rather than left
     * out.
     */
    data class TrainingOverviewScreenButtonPressed(
        private val buttonType: Any?
    ) : ActionEventNameAndProperties(
        eventName = "Training Overview Screen Button Pressed",
        "Button Type" to buttonType
    )
}
