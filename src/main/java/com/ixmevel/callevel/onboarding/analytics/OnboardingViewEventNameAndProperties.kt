/*
 * Defines the analytics events sent when onboarding screens, permission dialogs and welcome pages
 * are shown. Each nested data class passes a default or fixed event name to
 * ViewEventNameAndProperties. Screens that carry context also pass named key and value pairs. The
 * outer class instead hands its own name and pairs to EventNameAndProperties with the View
 * category. No state is shared, and building an instance is all that is needed to get an event
 * value.
 */
package com.ixmevel.callevel.onboarding.analytics

import com.ixmevel.callevel.logging.amplitudeEvents.EventCategory
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties

/**
 * Takes any event name and spreads the caller's pairs into the base constructor, fixing the
 * category to View; the nested events below extend ViewEventNameAndProperties, not this class.
 */
class OnboardingViewEventNameAndProperties(eventName: String, vararg eventKeysAndProperties: Pair<String, Any?>): EventNameAndProperties(eventName, EventCategory.View, *eventKeysAndProperties) {

    /**
     * The value is typed Any?, so a null prompt type still builds the pair with the "Prompt Type"
     * key and a null value at this point rather than leaving the key out.
     */
    data class OnboardingGuidedWorkoutPromptScreenViewed(private val promptType: Any?) : ViewEventNameAndProperties(
        "Onboarding Guided Workout Prompt Screen Viewed",
        "Prompt Type" to promptType
    )

    /**
     * The event name is only a default constructor argument, so passing another string changes the
     * sent name; since data-class equality compares that value, two default instances are equal.
     */
    data class OnboardingActivityTypeInterestScreenViewed(
        private val data: String = "Onboarding Activity Type Interest Screen Viewed"
    ) : ViewEventNameAndProperties(data)

    data class OnboardingCompletionCelebrationScreenViewed(
        private val data: String = "Onboarding Completion Celebration Screen Viewed"
    ) : ViewEventNameAndProperties(data)

    data class OnboardingCurrentRunningFrequencyScreenViewed(
        private val data: String = "Onboarding Current Running Frequency Screen Viewed"
    ) : ViewEventNameAndProperties(data)

    data class OnboardingCurrentRunningGoalScreenViewed(
        private val data: String = "Onboarding Current Running Goal Screen Viewed"
    ) : ViewEventNameAndProperties(data)

    data class OnboardingCurrentRunningRoutineScreenViewed(
        private val data: String = "Onboarding Current Running Routine Screen Viewed"
    ) : ViewEventNameAndProperties(data)

    data class OnboardingMotivationScreenViewed(
        private val data: String = "Onboarding Motivation Screen Viewed"
    ) : ViewEventNameAndProperties(data)

    data class OnboardingPastRunningRoutineScreenViewed(
        private val data: String = "Onboarding Past Running Routine Screen Viewed"
    ) : ViewEventNameAndProperties(data)

    /**
     * Uses the same Permission Type key as the priming screen event below, so the two differ only
     * by event name.
     */
    data class OnboardingPermissionDialogViewed(
        private val permissionType: Any?
    ) : ViewEventNameAndProperties(
        "Onboarding Permission Dialog Viewed",
        Pair("Permission Type", permissionType)
    )

    data class OnboardingPermissionPrimingScreenViewed(
        private val permissionType: Any?
    ) : ViewEventNameAndProperties(
        "Onboarding Permission Priming Screen Viewed",
        Pair("Permission Type", permissionType)
    )

    data class OnboardingWantHelpScreenViewed(
        private val data: String = "Onboarding Want Help Screen Viewed"
    ) : ViewEventNameAndProperties(data)

    data class OnboardingYourFirstWorkoutScreenViewed(
        private val data: String = "Onboarding Your First Workout Screen Viewed"
    ) : ViewEventNameAndProperties(data)

    data class OnboardingYourFirstWeekScreenViewed(
        private val data: String = "Onboarding Your First Week Screen Viewed"
    ) : ViewEventNameAndProperties(data)

    /**
     * Unlike the onboarding permission dialog event, this name has no Onboarding prefix and adds a
     * Context pair after Permission Type, in argument order.
     */
    data class PermissionDialogViewed(
        private val permissionType: Any?, private val context: Any?
    ) : ViewEventNameAndProperties(
        "Permission Dialog Viewed",
        Pair("Permission Type", permissionType),
        Pair("Context", context)
    )

    data class WearablesConnectionOnboardingScreenViewed(
        private val data: String = "Wearables Connection Onboarding Screen Viewed"
    ) : ViewEventNameAndProperties(data)

    /**
     * The three External keys use the exact spellings given here, and the welcome page event below
     * repeats them word for word.
     */
    data class VirtualRaceWelcomePageViewed(
        private val externalEventid: Any?,
        private val externalSubeventid: Any?,
        private val externalParticipantuuid: Any?
    ) : ViewEventNameAndProperties(
        "Virtual Race Welcome Page Viewed",
        Pair("External EventID", externalEventid),
        Pair("External SubEventID", externalSubeventid),
        Pair("External ParticipantUuid", externalParticipantuuid)
    )

    /**
     * Builds five pairs in a fixed order; no argument has a default, so callers must pass null
     * explicitly when a value is absent.
     */
    data class WelcomeOnboardingPageViewed(
        private val externalEventid: Any?,
        private val externalSubeventid: Any?,
        private val externalParticipantuuid: Any?,
        private val style: Any?,
        private val virtualRaceOnboarding: Any?
    ) : ViewEventNameAndProperties(
        "Welcome Onboarding Page Viewed",
        Pair("External EventID", externalEventid),
        Pair("External SubEventID", externalSubeventid),
        Pair("External ParticipantUuid", externalParticipantuuid),
        Pair("Style", style),
        Pair("Virtual Race Onboarding", virtualRaceOnboarding)
    )
    /**
     * Follows the same default-name pattern as the other parameterless screen events, so
     * overriding the string changes the sent name.
     */
    data class OnboardingMarketingOptInPageViewed(private val data: String = "Onboarding Marketing Opt-In Page Viewed") : ViewEventNameAndProperties(data)
}
