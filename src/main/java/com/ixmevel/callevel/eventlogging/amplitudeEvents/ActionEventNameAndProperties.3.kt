package com.ixmevel.callevel.eventlogging.amplitudeEvents

/** An Amplitude Action event. */
open class ActionEventNameAndProperties(name: String, vararg properties: Pair<String, Any?>): EventNameAndProperties(name, "Action", *properties){
    data class TrainingPlanRedirectCtaPressed(val ctaType: Any?) : ActionEventNameAndProperties(
        "Training Plan Redirect CTA Pressed",
        "CTA Type" to ctaType
    )

    /**
     * The quoted keys, not the Kotlin field names, are what gets logged. Renaming a field keeps
     * the key, and editing a key string changes the logged property name.
     */
    data class WelcomeOnboardingCtaPressed(
        val externalEventid: Any?,
        val externalSubeventid: Any?,
        val externalParticipantuuid: Any?,
        val ctaType: Any?,
        val virtualRaceOnboarding: Any?,

    ) : ActionEventNameAndProperties("Welcome Onboarding CTA Pressed",
            "External EventID" to externalEventid,
            "External SubEventID" to externalSubeventid,
            "External ParticipantUuid" to externalParticipantuuid,
            "CTA Type" to ctaType,
            "Virtual Race Onboarding" to virtualRaceOnboarding)

    data class VirtualRaceWelcomeCtaPressed(
        val externalEventid: Any?,
        val externalSubeventid: Any?,
        val externalParticipantuuid: Any?,
        val ctaType: Any?
    ) : ActionEventNameAndProperties("Virtual Race Welcome CTA Pressed",
            "External EventID" to externalEventid,
            "External SubEventID" to externalSubeventid,
            "External ParticipantUuid" to externalParticipantuuid,
            "CTA Type" to ctaType)

    data class OnboardingIntentionScreenButtonPressed(val buttonClicked: Any?) : ActionEventNameAndProperties(
        "Onboarding Intention Screen Button Pressed",
        "Button Clicked" to buttonClicked
    )

    data class PermissionButtonPressed(val platform: Any?) : ActionEventNameAndProperties(
            "Permission Button Pressed",
            "Platform" to platform
    )
    data class RacePlanSelected(val raceDistance: Any?) : ActionEventNameAndProperties(
            "Race Plan Selected",
            "Race Distance" to raceDistance
    )
    data class ExperimentExposed(val experimentName: Any?, val groupName: Any?) : ActionEventNameAndProperties(
            "Experiment Exposed",
            "Experiment Name" to experimentName,
            "Group Name" to groupName
    )
    /**
     * Uses the same keys as ExperimentExposed, so assignment and exposure can be matched on
     * experiment and group name.
     */
    data class ExperimentAssigned(val experimentName: Any?, val groupName: Any?): ActionEventNameAndProperties(
        "Experiment Assigned",
        "Experiment Name" to experimentName,
        "Group Name" to groupName
    )
    /**
     * A data class needs at least one constructor property. `data` only fills that role and is
     * never passed to the parent, so this event is sent with no properties.
     */
    data class FacebookTabPressed(val data: String = "Facebook Tab Pressed"): ActionEventNameAndProperties(
        "Facebook Tab Pressed"
    )
    /**
     * As with FacebookTabPressed, `data` is not sent, and the event has no properties.
     */
    data class ContactsTabPressed(val data: String = "Contacts Tab Pressed"): ActionEventNameAndProperties(
        "Contacts Tab Pressed"
    )
    /**
     * As with FacebookTabPressed, `data` is not sent, and the event has no properties.
     */
    data class GoalTypeBackButtonPressed(
        val data: String = "Goal Type Back Button Pressed"): ActionEventNameAndProperties(
            "Goal Type Back Button Pressed")

    data class GoalTypePressed(val type: Any?): ActionEventNameAndProperties(
        "Goal Type Pressed",
        "Type" to type
    )

    data class AdaptiveWorkoutsJoined(
            val raceType: Any?,
            val planId: Any?,
            val targetFinishTime: Any?,
            val workoutsPerWeek: Any?,
            val workoutDays: Any?
        ): ActionEventNameAndProperties(
            "Adaptive Workouts Joined",
            "Race Type" to raceType,
            "Plan ID" to planId,
            "Target Finish Time" to targetFinishTime,
            "Workouts Per Week" to workoutsPerWeek,
            "Workout Days" to workoutDays
    )
}
