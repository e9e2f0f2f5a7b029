/*
 * Defines the onboarding analytics events as typed objects, each holding a fixed event name and
 * its property pairs, for handing to the logging layer. The outer class passes its name and pairs
 * to EventNameAndProperties with the Action category. The nested data classes do not extend the
 * outer class; each extends ActionEventNameAndProperties and builds its pairs from its constructor
 * values, so the outer class mostly serves as a namespace for them. Because these are nested
 * rather than inner classes, callers create them directly, for example
 * OnboardingActionEventNameAndProperties.WearableSelected(type), without an outer instance.
 */
package com.ixmevel.callevel.onboarding.analytics

import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventCategory
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties

/**
 * Category is always Action here. The vararg pairs are spread with the star operator so the base
 * receives them as separate arguments rather than as a single array. Given a name and two pairs,
 * the base gets exactly those two pairs in the order the caller wrote them.
 */
class OnboardingActionEventNameAndProperties(
    name: String,
    vararg pairs: Pair<String, Any?>,
) :
    EventNameAndProperties(name, EventCategory.Action, *pairs) {
    /**
     * Each constructor value is typed Any?, so nulls and values of any type compile, and each
     * value is passed through unchanged under its key. Because this is a data class, two instances
     * with equal values are equal even though the properties are private. The pairs are listed in
     * the same order as the parameters.
     */
    data class WelcomeOnboardingCtaPressed(
        private val externalEventid: Any?,
        private val externalSubeventid: Any?,
        private val externalParticipantuuid: Any?,
        private val ctaType: Any?,
        private val virtualRaceOnboarding: Any?,
    ) : ActionEventNameAndProperties(
        "Welcome Onboarding CTA Pressed",
        "External EventID" to externalEventid,
        "External SubEventID" to externalSubeventid,
        "External ParticipantUuid" to externalParticipantuuid,
        "CTA Type" to ctaType,
        "Virtual Race Onboarding" to virtualRaceOnboarding,
    )

    /**
     * Unlike the welcome event above, CTA Type is the first parameter and the first pair, so
     * positional callers must pass the CTA value before the event ids.
     */
    data class VirtualRaceParticipantCtaPressed(
        private val ctaType: Any?,
        private val externalEventid: Any?,
        private val externalSubeventId: Any?,
        private val externalParticipantuuid: Any?,
    ) : ActionEventNameAndProperties(
        "Virtual Race Participant CTA Pressed",
        "CTA Type" to ctaType,
        "External EventID" to externalEventid,
        "External SubEvent ID" to externalSubeventId,
        "External ParticipantUuid" to externalParticipantuuid,
    )

    /**
     * Its four keys and their order match the first four of WelcomeOnboardingCtaPressed; it has no
     * Virtual Race Onboarding property.
     */
    data class VirtualRaceWelcomeCtaPressed(
        private val externalEventid: Any?,
        private val externalSubeventid: Any?,
        private val externalParticipantuuid: Any?,
        private val ctaType: Any?,
    ) : ActionEventNameAndProperties(
        "Virtual Race Welcome CTA Pressed",
        "External EventID" to externalEventid,
        "External SubEventID" to externalSubeventid,
        "External ParticipantUuid" to externalParticipantuuid,
        "CTA Type" to ctaType,
    )

    /**
     * Single-property events like this carry one Button Type pair, so the logged event has exactly
     * one property besides its name.
     */
    data class OnboardingGuidedWorkoutPromptScreenButtonPressed(private val buttonType: Any?) : ActionEventNameAndProperties(
        "Onboarding Guided Workout Prompt Screen Button Pressed",
        "Button Type" to buttonType,
    )

    data class OnboardingWantHelpButtonPressed(private val buttonType: Any?) : ActionEventNameAndProperties(
        "Onboarding Want Help Button Pressed",
        "Button Type" to buttonType,
    )

    /**
     * Options Selected is Any?, so whatever the caller passes, whether a list or a single value,
     * is handed to the base as is, with no conversion here.
     */
    data class OnboardingMotivationScreenButtonPressed(private val optionsSelected: Any?) :
        ActionEventNameAndProperties(
            "Onboarding Motivation Screen Button Pressed",
            "Options Selected" to optionsSelected,
        )

    data class OnboardingCurrentRunningGoalScreenButtonPressed(
        private val optionsSelected: Any?,
    ) : ActionEventNameAndProperties(
        "Onboarding Current Running Goal Screen Button Pressed",
        "Options Selected" to optionsSelected,
    )

    data class OnboardingActivityTypeInterestScreenButtonPressed(private val optionsSelected: Any?) :
        ActionEventNameAndProperties(
            "Onboarding Activity Type Interest Screen Button Pressed",
            "Options Selected" to optionsSelected,
        )

    data class OnboardingPastRunningRoutineScreenButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties(
            "Onboarding Past Running Routine Screen Button Pressed",
            "Button Type" to buttonType,
        )

    data class OnboardingCurrentRunningRoutineScreenButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties(
            "Onboarding Current Running Routine Screen Button Pressed",
            "Button Type" to buttonType,
        )

    data class OnboardingCurrentRunningFrequencyScreenButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties(
            "Onboarding Current Running Frequency Screen Button Pressed",
            "Button Type" to buttonType,
        )

    data class OnboardingCompletionCelebrationScreenButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties(
            "Onboarding Completion Celebration Screen Button Pressed",
            "Button Type" to buttonType,
        )

    /**
     * Permission Type is placed before Button Type, so both the constructor arguments and the
     * logged pairs follow that order.
     */
    data class OnboardingPermissionPrimingScreenButtonPressed(
        private val permissionType: Any?,
        private val buttonType: Any?,
    ) : ActionEventNameAndProperties(
        "Onboarding Permission Priming Screen Button Pressed",
        "Permission Type" to permissionType,
        "Button Type" to buttonType,
    )

    data class OnboardingPermissionDialogButtonPressed(
        private val permissionType: Any?,
        private val buttonType: Any?,
    ) : ActionEventNameAndProperties(
        "Onboarding Permission Dialog Button Pressed",
        "Permission Type" to permissionType,
        "Button Type" to buttonType,
    )

    /**
     * Takes the same two values as the onboarding permission dialog event and adds a Context pair,
     * under a name without the Onboarding prefix.
     */
    data class PermissionDialogButtonPressed(
        private val permissionType: Any?,
        private val buttonType: Any?,
        private val context: Any?,
    ) : ActionEventNameAndProperties(
        "Permission Dialog Button Pressed",
        "Permission Type" to permissionType,
        "Button Type" to buttonType,
        "Context" to context,
    )

    data class WearablesConnectionOnboardingScreenButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties(
            "Wearables Connection Onboarding Screen Button Pressed",
            "Button Type" to buttonType,
        )

    /**
     * The event name is written as Wearable selected, with a lowercase s, and is sent exactly as
     * written.
     */
    data class WearableSelected(private val wearableType: Any?) : ActionEventNameAndProperties(
        "Wearable selected",
        "Wearable Type" to wearableType,
    )

    /**
     * Records both the pressed button and the selected workout as two pairs in one event, in that
     * order.
     */
    data class OnboardingYourFirstWorkoutButtonPressed(
        private val buttonType: Any?,
        private val selectedWorkout: Any?,
    ) :
        ActionEventNameAndProperties(
            "Onboarding Your First Workout Button Pressed",
            "Button Type" to buttonType,
            "Selected Workout" to selectedWorkout,
        )
}
