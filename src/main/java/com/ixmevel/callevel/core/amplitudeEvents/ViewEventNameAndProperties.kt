/*
 * Declares the analytics events for screens, tabs, modals and banners being shown, all under the
 * View category. Each nested data class fixes an event name and maps its constructor values to
 * property keys. It passes these up through ViewEventNameAndProperties, which forwards them to
 * EventNameAndProperties with the category set to EventCategory.View. Callers choose an event by
 * constructing one of these classes and pass only the property values. The names and keys are
 * fixed inside each subclass.
 */
package com.ixmevel.callevel.core.amplitudeEvents

/**
 * Base for all View events. It takes an event name and any number of key/value pairs, and hands
 * the pairs array on unchanged as properties, so the pairs keep the order they were written in.
 * Values are typed Any? and may be null. The class is open so that the nested data classes, and
 * any other subclass, can supply their own fixed name and pairs.
 */
open class ViewEventNameAndProperties(
    name: String,
    vararg pairs: Pair<
        String,
        @AmplitudePrimitive Any?>
) : EventNameAndProperties(
        name = name,
        category = EventCategory.View,
        properties = pairs
) {
    /**
     * Two-property event with a key order that stays fixed. For example, PaywallViewed("Hard",
     * "Web") yields the name "Paywall Viewed" and pairs ("Paywall Style","Hard") then ("Purchase
     * Channel","Web"). Because name is passed by name and the pairs follow positionally, name must
     * remain the first parameter of the superclass constructor for this call form to compile.
     */
    data class PaywallViewed(
        private val paywallStyle: @AmplitudePrimitive Any?,
        private val purchaseChannel: @AmplitudePrimitive Any?
    ) : ViewEventNameAndProperties(
        name = "Paywall Viewed",
        "Paywall Style" to paywallStyle,
        "Purchase Channel" to purchaseChannel
    )

    /**
     * Single-property event; filterRange is sent under the key "Filter Range" exactly as given,
     * including null.
     */
    data class FilteredInsightsViewed(
        private val filterRange: @AmplitudePrimitive Any?
    ) : ViewEventNameAndProperties(
        name = "Filtered Insights Viewed",
        "Filter Range" to filterRange
    )

    /**
     * Both type and insightType become separate keys, "Type" and "Insight Type". The generated
     * equals compares both fields, so two instances differing in either value are unequal.
     */
    data class ActivityInsightsViewed(
        private val type: @AmplitudePrimitive Any?,
        private val insightType: @AmplitudePrimitive Any?
    ) : ViewEventNameAndProperties(
        name = "Activity Insights Viewed",
        "Type" to type,
        "Insight Type" to insightType
    )

    /**
     * Sends only the "Type" key; the value is not checked or converted here.
     */
    data class ActivityListViewed(
        private val type: @AmplitudePrimitive Any?
    ) : ViewEventNameAndProperties(
        name = "Activity List Viewed",
        "Type" to type
    )

    /**
     * The key "Type" also appears in ActivityInsightsViewed, ActivityListViewed and
     * AchievementsPageViewed. The shared key string is kept identical across these events, while
     * the event name tells them apart.
     */
    data class ActivitySummaryViewed(
        private val type: @AmplitudePrimitive Any?,
        private val summaryType: @AmplitudePrimitive Any?
    ) : ViewEventNameAndProperties(
        name = "Activity Summary Viewed",
        "Type" to type,
        "Summary Type" to summaryType
    )

    /**
     * The value of confirmedFriends is passed through untouched under "Confirmed Friends",
     * whatever type the caller provides.
     */
    data class FriendsFeedViewed(
        private val confirmedFriends: @AmplitudePrimitive Any?
    ) : ViewEventNameAndProperties(
        name = "Friends Feed Viewed",
        "Confirmed Friends" to confirmedFriends
    )

    /**
     * A data class needs at least one primary-constructor property, so data exists only to meet
     * that rule. It is never forwarded; the superclass gets its own name literal and no pairs.
     * Passing a different data value changes only equals, hashCode and toString. For example,
     * OnboardingQuestionnairePageViewed() == OnboardingQuestionnairePageViewed() is true because
     * both defaults match.
     */
    data class OnboardingQuestionnairePageViewed(
        private val data: String = "Onboarding Questionnaire Page Viewed",
    ) : ViewEventNameAndProperties("Onboarding Questionnaire Page Viewed")

    data class OnboardingMarketingOptInPageViewed(
        private val data: String = "Onboarding Marketing Opt-In Page Viewed",
    ) : ViewEventNameAndProperties("Onboarding Marketing Opt-In Page Viewed")

    /**
     * Same no-property pattern. toString includes the private data field, giving
     * "MeTabViewed(data=Me Tab Viewed)".
     */
    data class MeTabViewed(
        private val data: String = "Me Tab Viewed",
    ) : ViewEventNameAndProperties("Me Tab Viewed")

    data class TrainingTabViewed(
        private val data: String = "Training Tab Viewed",
    ) : ViewEventNameAndProperties("Training Tab Viewed")

    data class StartScreenViewed(
        private val data: String = "Start Screen Viewed",
    ) : ViewEventNameAndProperties("Start Screen Viewed")

    data class GoalsTabViewed(
        private val data: String = "Goals Tab Viewed",
    ) : ViewEventNameAndProperties("Goals Tab Viewed")

    data class SettingsPageViewed(
        private val data: String = "Settings Page Viewed",
    ) : ViewEventNameAndProperties("Settings Page Viewed")

    data class GoalTypesViewed(
        private val data: String = "Goal Types Viewed",
    ) : ViewEventNameAndProperties("Goal Types Viewed")

    data class OnboardingIntentionScreenViewed(
        private val data: String = "Onboarding Intention Screen Viewed",
    ) : ViewEventNameAndProperties("Onboarding Intention Screen Viewed")

    /**
     * Uses purely positional arguments: the first string is the name and the following pair is the
     * only property.
     */
    data class GoalCreationCelebrationPageViewed(private val trainingPlanRedirectCtaShown: @AmplitudePrimitive Any?) : ViewEventNameAndProperties(
        "Goal Creation Celebration Page Viewed",
        "Training Plan Redirect CTA Shown" to trainingPlanRedirectCtaShown
    )

    /**
     * Race Plan pages carry a "Race Type" key, while their RX Plan counterparts below send no
     * properties at all.
     */
    data class RacePlanEducationPageViewed(
        private val raceType: @AmplitudePrimitive Any?
    ) : ViewEventNameAndProperties(
        name = "Race Plan Education Page Viewed",
        "Race Type" to raceType
    )

    data class RxPlanEducationPageViewed(
        private val data: String = "RX Plan Education Page Viewed",
    ) : ViewEventNameAndProperties("RX Plan Education Page Viewed")

    /**
     * Same key as RacePlanEducationPageViewed. The two events differ only in the name string.
     */
    data class RacePlanOnboardingPageViewed(
        private val raceType: @AmplitudePrimitive Any?
    ) : ViewEventNameAndProperties(
        name = "Race Plan Onboarding Page Viewed",
        "Race Type" to raceType
    )

    data class RxPlanOnboardingPageViewed(
        private val data: String = "RX Plan Onboarding Page Viewed",
    ) : ViewEventNameAndProperties("RX Plan Onboarding Page Viewed")

    /**
     * Three identifiers are sent in this fixed order under the keys "External EventID", "External
     * SubEventID" and "External ParticipantUuid". VirtualRaceParticipantPageViewed uses the same
     * three keys, so changing a key string here without changing it there splits the two events'
     * properties.
     */
    data class VirtualRaceWelcomePageViewed(
        private val externalEventid: @AmplitudePrimitive Any?,
        private val externalSubeventid: @AmplitudePrimitive Any?,
        private val externalParticipantuuid: @AmplitudePrimitive Any?
    ) : ViewEventNameAndProperties(
        name = "Virtual Race Welcome Page Viewed",
        "External EventID" to externalEventid,
        "External SubEventID" to externalSubeventid,
        "External ParticipantUuid" to externalParticipantuuid
    )

    /**
     * Shares the exact key strings and order with VirtualRaceWelcomePageViewed, differing only in
     * the event name.
     */
    data class VirtualRaceParticipantPageViewed(
        private val externalEventid: @AmplitudePrimitive Any?,
        private val externalSubeventid: @AmplitudePrimitive Any?,
        private val externalParticipantuuid: @AmplitudePrimitive Any?
    ) : ViewEventNameAndProperties(
        name = "Virtual Race Participant Page Viewed",
        "External EventID" to externalEventid,
        "External SubEventID" to externalSubeventid,
        "External ParticipantUuid" to externalParticipantuuid
    )

    data class TrackNowModalViewed(
        private val data: String = "Track Now Modal Viewed",
    ) : ViewEventNameAndProperties("Track Now Modal Viewed")

    data class VirtualRaceActivityPageViewed(
        private val data: String = "Virtual Race Activity Page Viewed",
    ) : ViewEventNameAndProperties("Virtual Race Activity Page Viewed")

    data class VirtualRaceLinkingActivityConfirmationAlertViewed(
        private val data: String = "Virtual Race Linking Activity Confirmation Alert Viewed",
    ) : ViewEventNameAndProperties("Virtual Race Linking Activity Confirmation Alert Viewed")

    data class PostVirtualRaceCelebrationPageViewed(
        private val data: String = "Post-Virtual Race Celebration Page Viewed",
    ) : ViewEventNameAndProperties("Post-Virtual Race Celebration Page Viewed")

    data class IncompleteDistanceWarningModalViewed(
        private val data: String = "Incomplete Distance Warning Modal Viewed",
    ) : ViewEventNameAndProperties("Incomplete Distance Warning Modal Viewed")

    data class FriendsListPageViewed(
        private val data: String = "Friends List Page Viewed",
    ) : ViewEventNameAndProperties("Friends List Page Viewed")

    data class FriendsProfilePageViewed(
        private val data: String = "Friends profile page viewed",
    ) : ViewEventNameAndProperties("Friends profile page viewed")

    /**
     * The "Type" value is passed through with no validation; a null type still produces the key
     * with a null value.
     */
    data class AchievementsPageViewed(
        private val type: @AmplitudePrimitive Any?
    ) : ViewEventNameAndProperties(
        name = "Achievements Page Viewed",
        "Type" to type
    )

    /**
     * The event name spells out "Personal Record" rather than following the class name, so
     * renaming the class does not change what is sent.
     */
    data class PRListScreenViewed(
        private val prType: @AmplitudePrimitive Any?
    ) : ViewEventNameAndProperties(
        name = "Personal Record List Screen Viewed",
        "PR Type" to prType
    )

    data class GoalRecommendationOnboardingPromptViewed(
        private val data: String = "Goal Recommendation Onboarding Prompt Viewed",
    ) : ViewEventNameAndProperties("Goal Recommendation Onboarding Prompt Viewed")

    data class RacesTabViewed(
        private val data: String = "Races Tab Viewed",
    ) : ViewEventNameAndProperties("Races Tab Viewed")

    data class SelectYourRacePageViewed(
        private val data: String = "Select Your Race Page Viewed",
    ) : ViewEventNameAndProperties("Select Your Race Page Viewed")

    data class RaceHistoryPageViewed(
        private val data: String = "Race History Page Viewed",
    ) : ViewEventNameAndProperties("Race History Page Viewed")

    data class VirtualRaceRegistrationPageViewed(
        private val data: String = "Virtual Race Registration Page Viewed",
    ) : ViewEventNameAndProperties("Virtual Race Registration Page Viewed")

    /**
     * The largest event here, with five pairs in a fixed order: race name, sub event name, event
     * name, event UUID, race UUID. The key order follows the argument order, not the constructor
     * parameter order, so both must be kept aligned when editing.
     */
    data class RaceInfoPageViewed(
        private val raceName: @AmplitudePrimitive Any?,
        private val subEventName: @AmplitudePrimitive Any?,
        private val eventName: @AmplitudePrimitive Any?,
        private val eventUuid: @AmplitudePrimitive Any?,
        private val raceUuid: @AmplitudePrimitive Any?
    ) : ViewEventNameAndProperties(
        name = "Race Info Page Viewed",
        "Race Name" to raceName,
        "Sub Event Name" to subEventName,
        "Event Name" to eventName,
        "Event UUID" to eventUuid,
        "Race UUID" to raceUuid
    )

    data class GoalDetailsOnboardingPageViewed(
        private val data: String = "Goal Details Onboarding Page Viewed",
    ) : ViewEventNameAndProperties("Goal Details Onboarding Page Viewed")

    /**
     * Name is passed positionally, followed by the single "Team Count" pair; the trailing comma
     * has no effect on the arguments.
     */
    data class SelectSegmentListViewed(
        private val teamCount: @AmplitudePrimitive Any?,
    ) : ViewEventNameAndProperties(
        "Select Segment List Viewed",
        "Team Count" to teamCount
    )

    data class GuidedWorkoutsMainPageViewed(
        private val data: String = "Guided Workouts Main Page Viewed",
    ) : ViewEventNameAndProperties("Guided Workouts Main Page Viewed")

    data class GuidedWorkoutsEnrolledPlanScreenViewed(
        private val data: String = "Guided Workouts Enrolled Plan Screen Viewed",
    ) : ViewEventNameAndProperties("Guided Workouts Enrolled Plan Screen Viewed")

    /**
     * The value of contentType goes under "Content Type" and contentName under "Content Name", in
     * that order.
     */
    data class GuidedWorkoutsOverviewScreenViewed(
        private val contentType: @AmplitudePrimitive Any?,
        private val contentName: @AmplitudePrimitive Any?
    ) : ViewEventNameAndProperties(
        name = "Guided Workouts Overview Screen Viewed",
        "Content Type" to contentType,
        "Content Name" to contentName
    )

    data class ShoeTrackerProfilePageViewed(
        private val data: String = "Shoe Tracker Profile Page Viewed",
    ) : ViewEventNameAndProperties("Shoe Tracker Profile Page Viewed")

    data class EditShoeDetailsPageViewed(
        private val data: String = "Edit Shoe Details Page Viewed",
    ) : ViewEventNameAndProperties("Edit Shoe Details Page Viewed")

    /**
     * The three shoe search list events (brand, model, color) each send only "Location" and differ
     * solely in their name strings.
     */
    data class ShoeSearchBrandListViewed(
        private val location: @AmplitudePrimitive Any?,
    ) : ViewEventNameAndProperties(
        "Shoe Search Brand List Viewed",
        "Location" to location,
    )

    data class ShoeSearchModelListViewed(
        private val location: @AmplitudePrimitive Any?,
    ) : ViewEventNameAndProperties(
        "Shoe Search Model List Viewed",
        "Location" to location,
    )

    data class ShoeSearchColorListViewed(
        private val location: @AmplitudePrimitive Any?,
    ) : ViewEventNameAndProperties(
        "Shoe Search Color List Viewed",
        "Location" to location,
    )

    data class ShoeTrackerWelcomePageViewed(
        private val data: String = "Shoe Tracker Welcome Page Viewed",
    ) : ViewEventNameAndProperties("Shoe Tracker Welcome Page Viewed")

    data class AddShoesActivityTypePageViewed(
        private val data: String = "Add Shoes Activity Type Page Viewed",
    ) : ViewEventNameAndProperties("Add Shoes Activity Type Page Viewed")

    data class ShoeTrackerSettingsPageViewed(
        private val data: String = "Shoe Tracker Settings Page Viewed",
    ) : ViewEventNameAndProperties("Shoe Tracker Settings Page Viewed")

    data class AddShoesDistanceGoalRecommendationPageViewed(
        private val data: String = "Add Shoes Distance Goal Recommendation Page Viewed",
    ) : ViewEventNameAndProperties("Add Shoes Distance Goal Recommendation Page Viewed")

    data class AddShoesSetUpPageViewed(
        private val data: String = "Add Shoes Set Up Page Viewed",
    ) : ViewEventNameAndProperties("Add Shoes Set Up Page Viewed")

    data class ShoeTrackerHomePageViewed(
        private val data: String = "Shoe Tracker Home Page Viewed",
    ) : ViewEventNameAndProperties("Shoe Tracker Home Page Viewed")

    data class ShoeTrackerAssociatePastActivitiesScreenViewed(
        private val data: String = "Shoe Tracker Associate Past Activities Screen Viewed",
    ) : ViewEventNameAndProperties("Shoe Tracker Associate Past Activities Screen Viewed")

    data class ShoeTrackerAssociatePastActivitiesDateRangeScreenViewed(
        private val data: String = "Shoe Tracker Associate Past Activities Date Range Screen Viewed",
    ) : ViewEventNameAndProperties("Shoe Tracker Associate Past Activities Date Range Screen Viewed")

    data class RetiredShoeListViewed(
        private val data: String = "Retired Shoe List Viewed",
    ) : ViewEventNameAndProperties("Retired Shoe List Viewed")

    data class ShoeDefaultSelectionListViewed(
        private val data: String = "Shoe Default Selection List Viewed",
    ) : ViewEventNameAndProperties("Shoe Default Selection List Viewed")

    data class ShoeRetirementCelebrationScreenViewed(
        private val data: String = "Shoe Retirement Celebration Screen Viewed",
    ) : ViewEventNameAndProperties("Shoe Retirement Celebration Screen Viewed")

    /**
     * Same single "Location" key as the shoe search list events.
     */
    data class ShoeTrackerTestModalViewed(
        private val location: @AmplitudePrimitive Any?,
    ) : ViewEventNameAndProperties(
        "Shoe Tracker Test Modal Viewed",
        "Location" to location,
    )

    /**
     * The three race banner and modal events each send a single "Race Name" key, which
     * RaceInfoPageViewed also uses. The value is forwarded as given.
     */
    data class RaceFeedBannerViewed(
        private val raceName: @AmplitudePrimitive Any?,
    ) : ViewEventNameAndProperties(
        "Race Feed Banner Viewed",
        "Race Name" to raceName,
    )

    data class RacePostActivityModalViewed(
        private val raceName: @AmplitudePrimitive Any?,
    ) : ViewEventNameAndProperties(
        "Race Post Activity Modal Viewed",
        "Race Name" to raceName,
    )

    /**
     * The last race event, again with only "Race Name". Its equality depends on raceName alone.
     */
    data class RaceStartScreenBannerViewed(
        private val raceName: @AmplitudePrimitive Any?,
    ) : ViewEventNameAndProperties(
        "Race Start Screen Banner Viewed",
        "Race Name" to raceName,
    )
}
