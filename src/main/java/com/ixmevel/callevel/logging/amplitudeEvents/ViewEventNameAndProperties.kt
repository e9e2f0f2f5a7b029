/*
 * Defines the screen-view analytics events as one open base class with a nested subclass for each
 * event. Every subclass passes a fixed event name and zero or more key-value pairs to the
 * ViewEventNameAndProperties constructor. That constructor adds EventCategory.View and passes
 * everything on to EventNameAndProperties, which decides what happens next. A caller creates one
 * instance for each view and supplies only the property values, so event names and property keys
 * are written in one place. The nested classes depend only on that shared constructor and never
 * refer to one another.
 */
package com.ixmevel.callevel.logging.amplitudeEvents

/**
 * Passes the name and the pairs on together with EventCategory.View, so every nested event is
 * filed in the view category and no subclass can choose another. The spread operator hands the
 * pairs to the base vararg in the order given. With no pairs, the base receives an empty array,
 * not null. Keys are typed String?, but every subclass here passes a literal. Values are Any? and
 * may be null. Because the nested classes are not inner, they need no outer instance, and the open
 * class can also be built directly with any name.
 */
open class ViewEventNameAndProperties(name: String, vararg pairs: Pair<String?, Any?>) : EventNameAndProperties(name, EventCategory.View, *pairs ) {
    /**
     * Both pairs are built unconditionally, so PaywallViewed(null, x) still hands the base the key
     * Paywall Style with a null value; whether nulls are dropped is up to EventNameAndProperties.
     * As a data class, its generated equals, hashCode and toString use only the two constructor
     * values, not the name or category held by the base, unless the base declares those methods
     * final.
     */
    data class PaywallViewed(val paywallStyle: Any?, val purchaseChannel: Any?) :
        ViewEventNameAndProperties(
            "Paywall Viewed",
            "Paywall Style" to paywallStyle,
            "Purchase Channel" to purchaseChannel
        )
    /**
     * filterRange is passed under Filter Range exactly as given. Nothing here formats or checks
     * it, so it reaches the base in whatever type the caller chose.
     */
    data class FilteredInsightsViewed(val filterRange: Any?) :
        ViewEventNameAndProperties("Filtered Insights Viewed", "Filter Range" to filterRange)

    /**
     * type goes under Type and insightType under Insight Type, in that order. Both parameters are
     * Any?, so swapping the two arguments compiles and silently swaps the values that are sent.
     */
    data class ActivityInsightsViewed(val type: Any?, val insightType: Any?) : ViewEventNameAndProperties(
        "Activity Insights Viewed",
        "Type" to type,
        "Insight Type" to insightType
    )
    /**
     * Uses the bare Type key, which ActivityInsightsViewed, ActivitySummaryViewed and
     * AchievementsPageViewed also use, so only the event name tells these events apart.
     */
    data class ActivityListViewed(val type: Any?) : ViewEventNameAndProperties(
        "Activity List Viewed",
        "Type" to type
    )
    /**
     * Same shape as ActivityInsightsViewed: Type first, then Summary Type, both taken as given
     * with no checks.
     */
    data class ActivitySummaryViewed(val type: Any?, val summaryType: Any?) : ViewEventNameAndProperties(
        "Activity Summary Viewed",
        "Type" to type,
        "Summary Type" to summaryType
    )
    /**
     * The single Any? parameter accepts any value, including null, and is passed through unchanged
     * under Confirmed Friends.
     */
    data class FriendsFeedViewed(val confirmedFriends: Any?) : ViewEventNameAndProperties(
        "Friends Feed Viewed",
        "Confirmed Friends" to confirmedFriends
    )
    /**
     * The data parameter exists only because a Kotlin data class needs at least one
     * primary-constructor property; it is never handed to the base. Its default equals the event
     * name, but passing another string changes only equality and toString, not the name sent.
     * Built with defaults, all instances of this class compare equal.
     */
    data class OnboardingQuestionnairePageViewed(val data: String = "Onboarding Questionnaire Page Viewed") : ViewEventNameAndProperties(
        "Onboarding Questionnaire Page Viewed"
    )
    /**
     * Same pattern as OnboardingQuestionnairePageViewed: data is never sent, and the event name is
     * the literal below. The hyphen in Opt-In is part of that name.
     */
    data class OnboardingMarketingOptInPageViewed(val data: String = "Onboarding Marketing Opt-In Page Viewed") : ViewEventNameAndProperties(
        "Onboarding Marketing Opt-In Page Viewed"
    )
    /**
     * No pairs follow the name, so the base receives an empty pairs array.
     */
    data class MeTabViewed(val data: String = "Me Tab Viewed") : ViewEventNameAndProperties(
        "Me Tab Viewed"
    )
    /**
     * The default lets callers write TrainingTabViewed(), and the data value plays no part in what
     * is sent.
     */
    data class TrainingTabViewed(val data: String = "Training Tab Viewed") : ViewEventNameAndProperties(
        "Training Tab Viewed"
    )
    /**
     * This is a separate event from StartNowPageViewed and from the two Start Screen events
     * further down that end in Android; each sends its own literal.
     */
    data class StartScreenViewed(val data: String = "Start Screen Viewed") : ViewEventNameAndProperties(
        "Start Screen Viewed"
    )
    /**
     * Name only. Two instances built with defaults have equal data, so they compare equal and
     * share a hash code.
     */
    data class GoalsTabViewed(val data: String = "Goals Tab Viewed") : ViewEventNameAndProperties(
        "Goals Tab Viewed"
    )
    /**
     * The literal given to the base decides the event name sent, not the data value.
     */
    data class SettingsPageViewed(val data: String = "Settings Page Viewed") : ViewEventNameAndProperties(
        "Settings Page Viewed"
    )
    /**
     * Name-only event following the data-placeholder pattern.
     */
    data class GoalTypesViewed(val data: String = "Goal Types Viewed") : ViewEventNameAndProperties(
        "Goal Types Viewed"
    )
    /**
     * Name-only event; the data default repeats the name but is never forwarded.
     */
    data class OnboardingIntentionScreenViewed(val data: String = "Onboarding Intention Screen Viewed") : ViewEventNameAndProperties(
        "Onboarding Intention Screen Viewed"
    )
    /**
     * The value goes out under Training Plan Redirect CTA Shown, with CTA in capitals, although
     * the property name is camel case. Anything matching on the key must use this exact literal.
     */
    data class GoalCreationCelebrationPageViewed(val trainingPlanRedirectCtaShown: Any?) :
        ViewEventNameAndProperties(
            "Goal Creation Celebration Page Viewed", "Training Plan Redirect CTA Shown" to trainingPlanRedirectCtaShown
        )
    /**
     * Race Type is the only property. RacePlanOnboardingPageViewed below sends the same key, so
     * both events can be grouped by it.
     */
    data class RacePlanEducationPageViewed(val raceType: Any?) : ViewEventNameAndProperties(
        "Race Plan Education Page Viewed", "Race Type" to raceType
    )
    /**
     * Unlike the race-plan education event, this carries no properties. The sent name begins with
     * RX in capitals, while the class name uses Rx.
     */
    data class RxPlanEducationPageViewed(val data: String = "RX Plan Education Page Viewed") : ViewEventNameAndProperties(
        "RX Plan Education Page Viewed"
    )
    /**
     * Uses the same Race Type key as RacePlanEducationPageViewed, with only the event name
     * differing.
     */
    data class RacePlanOnboardingPageViewed(val raceType: Any?) : ViewEventNameAndProperties(
        "Race Plan Onboarding Page Viewed", "Race Type" to raceType
    )
    /**
     * Name only, like RxPlanEducationPageViewed, and the name is spelled with RX in capitals.
     */
    data class RxPlanOnboardingPageViewed(val data: String = "RX Plan Onboarding Page Viewed") : ViewEventNameAndProperties(
        "RX Plan Onboarding Page Viewed"
    )
    /**
     * The three identifiers go out under External EventID, External SubEventID and External
     * ParticipantUuid, with that mixed casing kept exactly. VirtualRaceParticipantPageViewed and
     * WelcomeOnboardingPageViewed use the same three keys, so changing one literal here would
     * separate this event's data from theirs.
     */
    data class VirtualRaceWelcomePageViewed(
        val externalEventid: Any?,
        val externalSubeventid: Any?,
        val externalParticipantuuid: Any?
    ) : ViewEventNameAndProperties(
        "Virtual Race Welcome Page Viewed",
        "External EventID" to externalEventid,
        "External SubEventID" to externalSubeventid,
        "External ParticipantUuid" to externalParticipantuuid
    )
    /**
     * Takes the same three values as VirtualRaceWelcomePageViewed and differs only in the event
     * name. Where data-class equality is generated it also checks the type, so instances of the
     * two classes never compare equal even when all three values match.
     */
    data class VirtualRaceParticipantPageViewed(
        val externalEventid: Any?,
        val externalSubeventid: Any?,
        val externalParticipantuuid: Any?
    ) : ViewEventNameAndProperties(
        "Virtual Race Participant Page Viewed",
        "External EventID" to externalEventid,
        "External SubEventID" to externalSubeventid,
        "External ParticipantUuid" to externalParticipantuuid
    )
    /**
     * Name-only event; TrackNowModalViewed() sends just the literal below.
     */
    data class TrackNowModalViewed(val data: String = "Track Now Modal Viewed") : ViewEventNameAndProperties(
        "Track Now Modal Viewed"
    )
    /**
     * Name only; a different data argument would not change the name that is sent.
     */
    data class VirtualRaceActivityPageViewed(val data: String = "Virtual Race Activity Page Viewed") : ViewEventNameAndProperties(
        "Virtual Race Activity Page Viewed"
    )
    /**
     * The default data string matches the long event name, but renaming the class or changing data
     * would not change the name sent.
     */
    data class VirtualRaceLinkingActivityConfirmationAlertViewed(val data: String = "Virtual Race Linking Activity Confirmation Alert Viewed") : ViewEventNameAndProperties(
        "Virtual Race Linking Activity Confirmation Alert Viewed"
    )
    /**
     * The leading Post- with its hyphen is part of the sent name.
     */
    data class PostVirtualRaceCelebrationPageViewed(val data: String = "Post-Virtual Race Celebration Page Viewed") : ViewEventNameAndProperties(
        "Post-Virtual Race Celebration Page Viewed"
    )
    /**
     * Name-only event using the data-placeholder pattern.
     */
    data class IncompleteDistanceWarningModalViewed(val data: String = "Incomplete Distance Warning Modal Viewed") : ViewEventNameAndProperties(
        "Incomplete Distance Warning Modal Viewed"
    )
    /**
     * Name-only event; compare FriendsProfilePageViewed, whose name is cased differently.
     */
    data class FriendsListPageViewed(val data: String = "Friends List Page Viewed") : ViewEventNameAndProperties(
        "Friends List Page Viewed"
    )
    /**
     * After the first word this name is in lower case, unlike its neighbours. It is sent exactly
     * as written, so case-sensitive matching must use this spelling.
     */
    data class FriendsProfilePageViewed(val data: String = "Friends profile page viewed") : ViewEventNameAndProperties(
        "Friends profile page viewed"
    )
    /**
     * Sends the bare Type key, the same key used by the activity events above.
     */
    data class AchievementsPageViewed(val type: Any?) : ViewEventNameAndProperties(
        "Achievements Page Viewed", "Type" to type
    )
    /**
     * The event name spells out Personal Record, while the class name and the key use PR. The sent
     * name is the literal, so renaming the class changes nothing that is sent.
     */
    data class PRListScreenViewed(val prType: Any?) : ViewEventNameAndProperties(
        "Personal Record List Screen Viewed", "PR Type" to prType
    )
    /**
     * The properties are private, so callers cannot read them back. As data-class properties they
     * still take part in generated equality and toString. Personal Record Type is passed before
     * Personal Record Rank.
     */
    data class PostActivityPersonalRecordCelebrationScreenViewed(private val personalRecordType: Any?,
                                                                 private val personalRecordRank: Any?) : ViewEventNameAndProperties(
        "Post-Activity Personal Record Celebration Screen Viewed",
        "Personal Record Type" to personalRecordType,
        "Personal Record Rank" to personalRecordRank
    )
    /**
     * Here Event Name is a property key that carries the caller's value. It is separate from the
     * event's own name, Participant Dashboard Viewed, which is passed first.
     */
    data class ParticipantDashboardViewed(private val eventName: Any?,
                                          private val subEventName: Any?) : ViewEventNameAndProperties(
        "Participant Dashboard Viewed",
        "Event Name" to eventName,
        "Sub Event Name" to subEventName
    )
    /**
     * Name-only event using the data-placeholder pattern.
     */
    data class GoalRecommendationOnboardingPromptViewed(val data: String = "Goal Recommendation Onboarding Prompt Viewed") : ViewEventNameAndProperties(
        "Goal Recommendation Onboarding Prompt Viewed"
    )
    /**
     * This is distinct from RacesSubTabViewed further down; the two literals differ, so they are
     * separate events.
     */
    data class RacesTabViewed(val data: String = "Races Tab Viewed") : ViewEventNameAndProperties(
        "Races Tab Viewed"
    )
    /**
     * Name-only event; SelectYourRacePageViewed() sends only its name.
     */
    data class SelectYourRacePageViewed(val data: String = "Select Your Race Page Viewed") : ViewEventNameAndProperties(
        "Select Your Race Page Viewed"
    )
    /**
     * Name-only event using the data-placeholder pattern.
     */
    data class RaceHistoryPageViewed(val data: String = "Race History Page Viewed") : ViewEventNameAndProperties(
        "Race History Page Viewed"
    )
    /**
     * Name only; unlike the welcome and participant virtual-race pages, it carries no external
     * identifiers.
     */
    data class VirtualRaceRegistrationPageViewed(val data: String = "Virtual Race Registration Page Viewed") : ViewEventNameAndProperties(
        "Virtual Race Registration Page Viewed"
    )
    /**
     * The five values map one to one, in constructor order, to the five keys. All are Any?, so a
     * positional call can swap two identifiers without a compile error; named arguments prevent
     * that.
     */
    data class RaceInfoPageViewed(
        val raceName: Any?,
        val subEventName: Any?,
        val eventName: Any?,
        val eventUuid: Any?,
        val raceUuid: Any?
    ) : ViewEventNameAndProperties(
        "Race Info Page Viewed",
        "Race Name" to raceName,
        "Sub Event Name" to subEventName,
        "Event Name" to eventName,
        "Event UUID" to eventUuid,
        "Race UUID" to raceUuid
    )
    /**
     * Name-only event using the data-placeholder pattern.
     */
    data class GoalDetailsOnboardingPageViewed(val data: String = "Goal Details Onboarding Page Viewed") : ViewEventNameAndProperties(
        "Goal Details Onboarding Page Viewed"
    )
    /**
     * teamCount is passed under Team Count as given. Nothing here checks that it is a number.
     */
    data class SelectSegmentListViewed(val teamCount: Any?) : ViewEventNameAndProperties(
        "Select Segment List Viewed", "Team Count" to teamCount
    )
    /**
     * The name itself begins with Android; no property records the platform.
     */
    data class AndroidSleepOptimizationPopupViewed(val data: String = "Android Sleep Optimization Popup Viewed") : ViewEventNameAndProperties(
        "Android Sleep Optimization Popup Viewed"
    )
    /**
     * Name only; the enrolled-plan and overview guided-workout events below carry plan details
     * instead.
     */
    data class GuidedWorkoutsMainPageViewed(val data: String = "Guided Workouts Main Page Viewed") : ViewEventNameAndProperties(
        "Guided Workouts Main Page Viewed"
    )
    /**
     * The key names differ from the property names: planTypeAnalytics goes under Plan Type and
     * planInternalName under Internal Plan Name. The four keys match those of
     * OnboardingGuidedWorkoutsRecommendationScreenViewed.
     */
    data class GuidedWorkoutsEnrolledPlanScreenViewed(val planTypeAnalytics: Any?, val planName: Any?, val planInternalName: Any?, val planUuid: Any?) : ViewEventNameAndProperties(
        "Guided Workouts Enrolled Plan Screen Viewed",
        "Plan Type" to planTypeAnalytics,
        "Plan Name" to planName,
        "Internal Plan Name" to planInternalName,
        "Plan UUID" to planUuid
    )
    /**
     * internalPlanName and planUuid default to null, so a two-argument call still builds four
     * pairs. For example, GuidedWorkoutsOverviewScreenViewed(a, b) hands the base Internal Plan
     * Name and Plan UUID, each with a null value.
     */
    data class GuidedWorkoutsOverviewScreenViewed(val contentType: Any?, val contentName: Any?, val internalPlanName: Any? = null, val planUuid: Any? = null) :
        ViewEventNameAndProperties(
            "Guided Workouts Overview Screen Viewed",
            "Content Type" to contentType,
            "Content Name" to contentName,
            "Internal Plan Name" to internalPlanName,
            "Plan UUID" to planUuid
        )
    /**
     * Name-only event that starts the shoe-tracker group.
     */
    data class ShoeTrackerProfilePageViewed(val data: String = "Shoe Tracker Profile Page Viewed") : ViewEventNameAndProperties(
        "Shoe Tracker Profile Page Viewed"
    )
    /**
     * This is a separate event from ShoeTrackerEditShoeDetailsPageViewed further down. The names
     * differ, so the two are counted apart.
     */
    data class EditShoeDetailsPageViewed(val data: String = "Edit Shoe Details Page Viewed") : ViewEventNameAndProperties(
        "Edit Shoe Details Page Viewed"
    )
    /**
     * Location is the only key. The model and colour list events below use the same key, so one
     * location value can be compared across all three steps.
     */
    data class ShoeSearchBrandListViewed(val location: Any?) : ViewEventNameAndProperties(
        "Shoe Search Brand List Viewed", "Location" to location
    )
    /**
     * Same Location key as the brand list; only the event name differs.
     */
    data class ShoeSearchModelListViewed(val location: Any?) : ViewEventNameAndProperties(
        "Shoe Search Model List Viewed", "Location" to location
    )
    /**
     * Third of the shoe-search lists, with the same single Location pair.
     */
    data class ShoeSearchColorListViewed(val location: Any?) : ViewEventNameAndProperties(
        "Shoe Search Color List Viewed", "Location" to location
    )
    /**
     * Name-only event using the data-placeholder pattern.
     */
    data class ShoeTrackerWelcomePageViewed(val data: String = "Shoe Tracker Welcome Page Viewed") : ViewEventNameAndProperties(
        "Shoe Tracker Welcome Page Viewed"
    )
    /**
     * Name only; the data default repeats the name and is never sent.
     */
    data class AddShoesActivityTypePageViewed(val data: String = "Add Shoes Activity Type Page Viewed") : ViewEventNameAndProperties(
        "Add Shoes Activity Type Page Viewed"
    )
    /**
     * Name-only event using the data-placeholder pattern.
     */
    data class ShoeTrackerSettingsPageViewed(val data: String = "Shoe Tracker Settings Page Viewed") : ViewEventNameAndProperties(
        "Shoe Tracker Settings Page Viewed"
    )
    /**
     * Name only; compare the Shoe Tracker Distance Goal Recommendation Modal event next, which has
     * a different literal.
     */
    data class AddShoesDistanceGoalRecommendationPageViewed(val data: String = "Add Shoes Distance Goal Recommendation Page Viewed") : ViewEventNameAndProperties(
        "Add Shoes Distance Goal Recommendation Page Viewed"
    )
    /**
     * A modal event separate from the Add Shoes recommendation page above, with no properties.
     */
    data class ShoeTrackerDistanceGoalRecommendationModalViewed(val data: String = "Shoe Tracker Distance Goal Recommendation Modal Viewed") : ViewEventNameAndProperties(
        "Shoe Tracker Distance Goal Recommendation Modal Viewed"
    )
    /**
     * Name-only event using the data-placeholder pattern.
     */
    data class AddShoesSetUpPageViewed(val data: String = "Add Shoes Set Up Page Viewed") : ViewEventNameAndProperties(
        "Add Shoes Set Up Page Viewed"
    )
    /**
     * Name only; ShoeTrackerHomePageTooltipViewed further down is a separate event.
     */
    data class ShoeTrackerHomePageViewed(val data: String = "Shoe Tracker Home Page Viewed") : ViewEventNameAndProperties(
        "Shoe Tracker Home Page Viewed"
    )
    /**
     * Name only; the date-range screen that follows is sent under its own longer name.
     */
    data class ShoeTrackerAssociatePastActivitiesScreenViewed(val data: String = "Shoe Tracker Associate Past Activities Screen Viewed") : ViewEventNameAndProperties(
        "Shoe Tracker Associate Past Activities Screen Viewed"
    )
    /**
     * Name-only event with the longest shoe-tracker literal; data never reaches the base.
     */
    data class ShoeTrackerAssociatePastActivitiesDateRangeScreenViewed(val data: String = "Shoe Tracker Associate Past Activities Date Range Screen Viewed") : ViewEventNameAndProperties(
        "Shoe Tracker Associate Past Activities Date Range Screen Viewed"
    )
    /**
     * Name-only event using the data-placeholder pattern.
     */
    data class RetiredShoeListViewed(val data: String = "Retired Shoe List Viewed") : ViewEventNameAndProperties(
        "Retired Shoe List Viewed"
    )
    /**
     * Name-only event using the data-placeholder pattern.
     */
    data class ShoeDefaultSelectionListViewed(val data: String = "Shoe Default Selection List Viewed") : ViewEventNameAndProperties(
        "Shoe Default Selection List Viewed"
    )
    /**
     * Name-only event using the data-placeholder pattern.
     */
    data class ShoeRetirementCelebrationScreenViewed(val data: String = "Shoe Retirement Celebration Screen Viewed") : ViewEventNameAndProperties(
        "Shoe Retirement Celebration Screen Viewed"
    )
    /**
     * Takes location like the shoe-search lists and passes it under the same Location key.
     */
    data class ShoeTrackerTestModalViewed(val location: Any?) : ViewEventNameAndProperties(
        "Shoe Tracker Test Modal Viewed", "Location" to location
    )

    /*
     * Screen views that carry no properties. Each is sent under its class name written as words,
     * as the other view events are.
     */
    class ActivitySummaryHrZoneInfoScreenViewed : ViewEventNameAndProperties("Activity Summary Hr Zone Info Screen Viewed")
    /**
     * Plain classes like this have a no-argument constructor and no generated equals, hashCode or
     * toString of their own. Whatever equality they have comes from EventNameAndProperties or Any.
     */
    class AdaptiveEnrolledFullPlanDeviceSyncSettingsViewed : ViewEventNameAndProperties("Adaptive Enrolled Full Plan Device Sync Settings Viewed")
    class AdaptiveEnrolledFullPlanSettingsViewed : ViewEventNameAndProperties("Adaptive Enrolled Full Plan Settings Viewed")
    class AdaptiveEnrolledWorkoutDetailsViewed : ViewEventNameAndProperties("Adaptive Enrolled Workout Details Viewed")
    /**
     * The Health Connect setup and celebration screens are separate events that differ only in one
     * word of their names.
     */
    class AndroidHealthConnectCelebrationScreenViewed : ViewEventNameAndProperties("Android Health Connect Celebration Screen Viewed")
    class AndroidHealthConnectSetupScreenViewed : ViewEventNameAndProperties("Android Health Connect Setup Screen Viewed")
    /**
     * This names a post-activity module, not a screen; it is still filed under the view category
     * by the base constructor.
     */
    class AndroidRunRankComparePostActivityModuleViewed : ViewEventNameAndProperties("Android Run Rank Compare Post Activity Module Viewed")
    class AndroidSetAGoalPostActivityModuleViewed : ViewEventNameAndProperties("Android Set A Goal Post Activity Module Viewed")
    class AppIconScreenViewed : ViewEventNameAndProperties("App Icon Screen Viewed")
    class AudioCoachingEnrolledPlanScreenViewed : ViewEventNameAndProperties("Audio Coaching Enrolled Plan Screen Viewed")
    class AudioCoachingMainPageViewed : ViewEventNameAndProperties("Audio Coaching Main Page Viewed")
    class BuildAHabitChallengeOnboardingScreenViewed : ViewEventNameAndProperties("Build A Habit Challenge Onboarding Screen Viewed")
    /**
     * Name only; CallevelGoRaceRosterCompScreenViewed further down adds a User Type property.
     */
    class CallevelGoBenefitsScreenViewed : ViewEventNameAndProperties("Callevel Go Benefits Screen Viewed")
    class ChallengesSubTabViewed : ViewEventNameAndProperties("Challenges Sub Tab Viewed")
    /**
     * The shortest name in the file, with no properties to qualify it.
     */
    class CollectionViewed : ViewEventNameAndProperties("Collection Viewed")
    class CreateAnEventPageViewed : ViewEventNameAndProperties("Create An Event Page Viewed")
    class CreatePublicGroupPageViewed : ViewEventNameAndProperties("Create Public Group Page Viewed")
    class CustomWorkoutCreationSelectionScreenViewed : ViewEventNameAndProperties("Custom Workout Creation Selection Screen Viewed")
    class CustomWorkoutDetailsScreenViewed : ViewEventNameAndProperties("Custom Workout Details Screen Viewed")
    class CustomizeHeartZoneScreenViewed : ViewEventNameAndProperties("Customize Heart Zone Screen Viewed")
    class DevicesAndHardwareConnectionScreenViewed : ViewEventNameAndProperties("Devices And Hardware Connection Screen Viewed")
    class EditActivitySummaryActivityTypeSelectionScreenViewed : ViewEventNameAndProperties("Edit Activity Summary Activity Type Selection Screen Viewed")
    class EventCreatedPageViewed : ViewEventNameAndProperties("Event Created Page Viewed")
    class FollowRequestViewed : ViewEventNameAndProperties("Follow Request Viewed")
    class GoalCoachFrequencyPageViewed : ViewEventNameAndProperties("Goal Coach Frequency Page Viewed")
    class GoalCoachTypePageViewed : ViewEventNameAndProperties("Goal Coach Type Page Viewed")
    class GroupCreatedPageViewed : ViewEventNameAndProperties("Group Created Page Viewed")
    /**
     * This is distinct from the Groups Page and Welcome To Groups events; each literal is its own
     * event.
     */
    class GroupsSubTabViewed : ViewEventNameAndProperties("Groups Sub Tab Viewed")
    class GuidedWorkoutsFilterPageViewed : ViewEventNameAndProperties("Guided Workouts Filter Page Viewed")
    class IndoorModeAnnouncementBannerViewed : ViewEventNameAndProperties("Indoor Mode Announcement Banner Viewed")
    class InsightsScreenViewed : ViewEventNameAndProperties("Insights Screen Viewed")
    class InviteToGroupChallengeViewed : ViewEventNameAndProperties("Invite To Group Challenge Viewed")
    class LocationBasedEventsAndChallengesPermissionModalViewed : ViewEventNameAndProperties("Location Based Events And Challenges Permission Modal Viewed")
    class MapsPrivacySettingsPageViewed : ViewEventNameAndProperties("Maps Privacy Settings Page Viewed")
    /**
     * Unlike its neighbours, this name does not end in Viewed; the literal is still sent in the
     * view category exactly as written.
     */
    class NotificationConnectionErrorMessage : ViewEventNameAndProperties("Notification Connection Error Message")
    class NotificationScreenViewed : ViewEventNameAndProperties("Notification Screen Viewed")
    class OnboardingActivityTypeInterestScreenViewed : ViewEventNameAndProperties("Onboarding Activity Type Interest Screen Viewed")
    class OnboardingGoalPromptViewed : ViewEventNameAndProperties("Onboarding Goal Prompt Viewed")
    class OnboardingWantHelpScreenViewed : ViewEventNameAndProperties("Onboarding Want Help Screen Viewed")
    class OnboardingYourFirstWeekScreenViewed : ViewEventNameAndProperties("Onboarding Your First Week Screen Viewed")
    class OneAsicsMembershipScreenViewed : ViewEventNameAndProperties("One Asics Membership Screen Viewed")
    /**
     * Spelled Oneasics as one word, while the membership event above separates the two parts, so
     * the names do not share a prefix.
     */
    class OneasicsStreakInformationScreenViewed : ViewEventNameAndProperties("Oneasics Streak Information Screen Viewed")
    class OneasicsEarnPointsScreenViewed : ViewEventNameAndProperties("Oneasics Earn Points Screen Viewed")
    /**
     * Trial Days is passed before Purchase Channel. Purchase Channel is the same key that
     * PaywallViewed sends.
     */
    data class OneasicsGoTrialActivatedPopupViewed(private val trialDays: Any?, private val purchaseChannel: Any?) : ViewEventNameAndProperties(
        "OneASICS Go Trial Activated Popup Viewed",
        "Trial Days" to trialDays,
        "Purchase Channel" to purchaseChannel
    )
    /**
     * Sends only Purchase Channel, the same key as the trial-activated popup above.
     */
    data class OneasicsGoTrialRedemptionScreenViewed(private val purchaseChannel: Any?) : ViewEventNameAndProperties(
        "OneASICS Go Trial Redemption Screen Viewed",
        "Purchase Channel" to purchaseChannel
    )
    /**
     * This pairs with IndoorModeAnnouncementBannerViewed above; the names differ only in Indoor
     * and Outdoor.
     */
    class OutdoorModeAnnouncementBannerViewed : ViewEventNameAndProperties("Outdoor Mode Announcement Banner Viewed")
    class PreviewEventPageViewed : ViewEventNameAndProperties("Preview Event Page Viewed")
    class PublicRunningGroupEventAttendingListViewed : ViewEventNameAndProperties("Public Running Group Event Attending List Viewed")
    class RaceFilterPageViewed : ViewEventNameAndProperties("Race Filter Page Viewed")
    class RaceRegistrationsHistoryBannerViewed : ViewEventNameAndProperties("Race Registrations History Banner Viewed")
    class RaceRegistrationsListViewed : ViewEventNameAndProperties("Race Registrations List Viewed")
    class RaceSearchPageViewed : ViewEventNameAndProperties("Race Search Page Viewed")
    /**
     * Distinct from RacesTabViewed above.
     */
    class RacesSubTabViewed : ViewEventNameAndProperties("Races Sub Tab Viewed")
    class RunRankCompareExplanationScreenViewed : ViewEventNameAndProperties("Run Rank Compare Explanation Screen Viewed")
    /**
     * Runrank is one word here, while RunRankCompareExplanationScreenViewed splits it, so the two
     * names are spelled differently.
     */
    class RunrankScreenViewed : ViewEventNameAndProperties("Runrank Screen Viewed")
    class RxEnrolledOverviewScreenViewed : ViewEventNameAndProperties("Rx Enrolled Overview Screen Viewed")
    class ShoeProfileDefaultActivityTypeScreenViewed : ViewEventNameAndProperties("Shoe Profile Default Activity Type Screen Viewed")
    class ShoeProfileTooltipViewed : ViewEventNameAndProperties("Shoe Profile Tooltip Viewed")
    class ShoeTrackerEditShoeDetailsPageViewed : ViewEventNameAndProperties("Shoe Tracker Edit Shoe Details Page Viewed")
    class ShoeTrackerHomePageTooltipViewed : ViewEventNameAndProperties("Shoe Tracker Home Page Tooltip Viewed")
    class ShoeTrackerOnboardingDefaultConfirmationScreenViewed : ViewEventNameAndProperties("Shoe Tracker Onboarding Default Confirmation Screen Viewed")
    class StartNowPageViewed : ViewEventNameAndProperties("Start Now Page Viewed")
    /**
     * Android ends both the class name and the event name here, unlike
     * AndroidSleepOptimizationPopupViewed, where it comes first.
     */
    class StartScreenActivityTypeScreenViewedAndroid : ViewEventNameAndProperties("Start Screen Activity Type Screen Viewed Android")
    class StartScreenWorkoutSelectionScreenViewedAndroid : ViewEventNameAndProperties("Start Screen Workout Selection Screen Viewed Android")
    class SwitchShoesScreenViewed : ViewEventNameAndProperties("Switch Shoes Screen Viewed")
    class SwitchToPrivateProfileModalViewed : ViewEventNameAndProperties("Switch To Private Profile Modal Viewed")
    class SwitchToPublicProfileModalViewed : ViewEventNameAndProperties("Switch To Public Profile Modal Viewed")
    class SwitchWorkoutToOutdoorModeModalViewed : ViewEventNameAndProperties("Switch Workout To Outdoor Mode Modal Viewed")
    class TrainingOverviewPageViewed : ViewEventNameAndProperties("Training Overview Page Viewed")
    class UploadEventHeaderImagePageViewed : ViewEventNameAndProperties("Upload Event Header Image Page Viewed")
    class UploadGroupHeaderImagePageViewed : ViewEventNameAndProperties("Upload Group Header Image Page Viewed")
    class UserRunningGroupChallengeTypeScreenViewed : ViewEventNameAndProperties("User Running Group Challenge Type Screen Viewed")
    class VirtualEventPageViewed : ViewEventNameAndProperties("Virtual Event Page Viewed")
    class VirtualRacePageViewed : ViewEventNameAndProperties("Virtual Race Page Viewed")
    class WorkoutReminderPromptViewed : ViewEventNameAndProperties("Workout Reminder Prompt Viewed")
    class WorkoutReminderScreenCoachsTipViewed : ViewEventNameAndProperties("Workout Reminder Screen Coachs Tip Viewed")
    class WorkoutReminderScreenViewed : ViewEventNameAndProperties("Workout Reminder Screen Viewed")
    /**
     * Wtlr is used as it stands, with only the first letter capitalised, in both class and name.
     */
    class WtlrEnrolledOverviewScreenViewed : ViewEventNameAndProperties("Wtlr Enrolled Overview Screen Viewed")
    class WtlrEnrolledWorkoutDetailsScreenViewed : ViewEventNameAndProperties("Wtlr Enrolled Workout Details Screen Viewed")
    /**
     * pageName is where the baseline 5k time screen was opened for ("Update 5k Time" or "Plan Onboarding").
     */
    data class Wtlr5kBaselineTimeScreenViewed(private val pageName: Any?) : ViewEventNameAndProperties(
        "Wtlr 5k Baseline Time Screen Viewed",
        "Page Name" to pageName
    )
    /**
     * achievementType names the achievement whose details screen opened (e.g. "My First Steps").
     */
    data class AchievementDetailsScreenViewed(private val achievementType: Any?) : ViewEventNameAndProperties(
        "Achievement Details Screen Viewed",
        "Achievement Type" to achievementType
    )

    /**
     * status is "Completed" once every welcome milestone is done, else "In-Progress".
     */
    data class WelcomeToCallevelBottomSheetViewed(private val status: Any?) : ViewEventNameAndProperties(
        "Welcome to Callevel Bottom Sheet Viewed",
        "Status" to status
    )

    // Screen and page views whose callers name their properties; the keys follow the matching
    // button-pressed events of ActionEventNameAndProperties.
    data class ActivityReviewAndSaveScreenViewed(private val trackingMode: Any?) : ViewEventNameAndProperties(
        "Activity Review and Save Screen Viewed",
        "Tracking Mode" to trackingMode
    )
    /**
     * source goes out under Source. BirthdayCardViewed and EventPageViewed send the same key.
     */
    data class ActivitySummaryChartsViewed(private val source: Any?) : ViewEventNameAndProperties(
        "Activity Summary Charts Viewed",
        "Source" to source
    )
    /**
     * Race Distance is the only property; the full-plan overview next sends the same key.
     */
    data class AdaptiveEnrolledThisWeekOverviewViewed(private val raceDistance: Any?) : ViewEventNameAndProperties(
        "Adaptive Enrolled This Week Overview Viewed",
        "Race Distance" to raceDistance
    )
    /**
     * Same Race Distance key as the this-week overview, under a different event name.
     */
    data class AdaptiveEnrolledFullPlanOverviewViewed(private val raceDistance: Any?) : ViewEventNameAndProperties(
        "Adaptive Enrolled Full Plan Overview Viewed",
        "Race Distance" to raceDistance
    )
    /**
     * screenType is passed unchanged under Screen Type.
     */
    data class AdaptiveTrainingEducationScreenViewed(private val screenType: Any?) : ViewEventNameAndProperties(
        "Adaptive Training Education Screen Viewed",
        "Screen Type" to screenType
    )
    /**
     * Plan Type is passed before Plan Name. Unlike the guided-workout plan events, there is no
     * internal name or UUID.
     */
    data class AudioCoachingOverviewScreenViewed(private val planType: Any?, private val planName: Any?) : ViewEventNameAndProperties(
        "Audio Coaching Overview Screen Viewed",
        "Plan Type" to planType,
        "Plan Name" to planName
    )
    /**
     * originFrom goes out under Origin From, and Android is part of the event name.
     */
    data class AudioStatsScreenViewedAndroid(private val originFrom: Any?) : ViewEventNameAndProperties(
        "Audio Stats Screen Viewed Android",
        "Origin From" to originFrom
    )
    /**
     * Uses the shared Source key; the value passes through unchanged.
     */
    data class BirthdayCardViewed(private val source: Any?) : ViewEventNameAndProperties(
        "Birthday Card Viewed",
        "Source" to source
    )
    /**
     * userType goes under User Type; no other property is sent.
     */
    data class CallevelGoRaceRosterCompScreenViewed(private val userType: Any?) : ViewEventNameAndProperties(
        "Callevel Go Race Roster Comp Screen Viewed",
        "User Type" to userType
    )
    /**
     * Challenge Name is the key shared by the challenge events that follow.
     */
    data class ChallengeCompletionBottomSheetViewed(private val challengeName: Any?) : ViewEventNameAndProperties(
        "Challenge Completion Bottom Sheet Viewed",
        "Challenge Name" to challengeName
    )
    /**
     * Challenge Name is passed before Join Status. Both are Any?, so argument order is not checked
     * by type.
     */
    data class ChallengeDetailsPageViewed(private val challengeName: Any?, private val joinStatus: Any?) : ViewEventNameAndProperties(
        "Challenge Details Page Viewed",
        "Challenge Name" to challengeName,
        "Join Status" to joinStatus
    )
    /**
     * Same single Challenge Name pair as the completion bottom sheet.
     */
    data class ChallengeMoreDetailsPageViewed(private val challengeName: Any?) : ViewEventNameAndProperties(
        "Challenge More Details Page Viewed",
        "Challenge Name" to challengeName
    )
    /**
     * Challenge Name is the only property.
     */
    data class ChallengeStartScreenInterstitialViewed(private val challengeName: Any?) : ViewEventNameAndProperties(
        "Challenge Start Screen Interstitial Viewed",
        "Challenge Name" to challengeName
    )
    /**
     * The lower-case and in the name is kept exactly as written.
     */
    data class ChallengeTermsAndConditionsPageViewed(private val challengeName: Any?) : ViewEventNameAndProperties(
        "Challenge Terms and Conditions Page Viewed",
        "Challenge Name" to challengeName
    )
    /**
     * The lower-case words in the name are sent as written. Page State is shared with
     * RaceDiscoveryPageViewed, VirtualRaceListViewed and YouMightAlsoLikeRaceListViewed.
     */
    data class ClosestToYouRaceListViewed(private val pageState: Any?) : ViewEventNameAndProperties(
        "Closest to you Race List Viewed",
        "Page State" to pageState
    )
    /**
     * screenName goes under Screen Name and is unrelated to the event name itself.
     */
    data class ConnectionsScreenViewed(private val screenName: Any?) : ViewEventNameAndProperties(
        "Connections Screen Viewed",
        "Screen Name" to screenName
    )
    /**
     * Three pairs are passed in order: Creator Name, Channel Type and View Status.
     */
    data class CreatorLandingScreenViewed(private val creatorName: Any?, private val channelType: Any?, private val viewStatus: Any?) : ViewEventNameAndProperties(
        "Creator Landing Screen Viewed",
        "Creator Name" to creatorName,
        "Channel Type" to channelType,
        "View Status" to viewStatus
    )
    /**
     * The key Creator Uuid uses mixed case, unlike the UUID keys elsewhere. Keys are plain
     * strings, so the two spellings count as different keys.
     */
    data class CreatorTrainingScreenViewed(private val creatorUUID: Any?, private val creatorInternalName: Any?) : ViewEventNameAndProperties(
        "Creator Training Screen Viewed",
        "Creator Uuid" to creatorUUID,
        "Creator Internal Name" to creatorInternalName
    )
    /**
     * Event UUID and Group UUID use the same spellings as RaceInfoPageViewed and GroupPageViewed.
     */
    data class EventPageViewed(private val source: Any?, private val eventUuid: Any?, private val groupUuid: Any?) : ViewEventNameAndProperties(
        "Event Page Viewed",
        "Source" to source,
        "Event UUID" to eventUuid,
        "Group UUID" to groupUuid
    )
    /**
     * raceName is the only property; the race banner and modal events below send the same key.
     */
    data class FeaturedRaceCarouselSlideViewed(private val raceName: Any?) : ViewEventNameAndProperties(
        "Featured Race Carousel Slide Viewed",
        "Race Name" to raceName
    )
    /**
     * page goes out under the short key Page.
     */
    data class FollowOnboardingModalViewed(private val page: Any?) : ViewEventNameAndProperties(
        "Follow Onboarding Modal Viewed",
        "Page" to page
    )
    /**
     * A plain class: its callers name the challenge "name", which a property would clash with.
     */
    class FrequencyChallengeProgressScreenViewed(name: Any?, challengeType: Any?) : ViewEventNameAndProperties(
        "Frequency Challenge Progress Screen Viewed",
        "Challenge Name" to name,
        "Challenge Type" to challengeType
    )
    /**
     * Older callers pass only source and group id; the group name is then sent as null.
     */
    data class GroupPageViewed(private val source: Any?, private val groupUuid: Any?, private val groupName: Any? = null) : ViewEventNameAndProperties(
        "Group Page Viewed",
        "Source" to source,
        "Group UUID" to groupUuid,
        "Group Name" to groupName
    )
    /**
     * coachId is sent under Coach ID, with ID in capitals.
     */
    data class GuidedWorkoutsCoachPageViewed(private val coachId: Any?, private val coachName: Any?) : ViewEventNameAndProperties(
        "Guided Workouts Coach Page Viewed",
        "Coach ID" to coachId,
        "Coach Name" to coachName
    )
    /**
     * Same four keys as GuidedWorkoutsEnrolledPlanScreenViewed, but here the property names follow
     * the keys directly.
     */
    data class OnboardingGuidedWorkoutsRecommendationScreenViewed(private val planType: Any?, private val planName: Any?, private val internalPlanName: Any?, private val planUuid: Any?) : ViewEventNameAndProperties(
        "Onboarding Guided Workouts Recommendation Screen Viewed",
        "Plan Type" to planType,
        "Plan Name" to planName,
        "Internal Plan Name" to internalPlanName,
        "Plan UUID" to planUuid
    )
    /**
     * Page State is the one property, as in the other race-list events.
     */
    data class RaceDiscoveryPageViewed(private val pageState: Any?) : ViewEventNameAndProperties(
        "Race Discovery Page Viewed",
        "Page State" to pageState
    )
    /**
     * Race Name only, like the other race banner and modal events.
     */
    data class RaceFeedBannerViewed(private val raceName: Any?) : ViewEventNameAndProperties(
        "Race Feed Banner Viewed",
        "Race Name" to raceName
    )
    /**
     * Race Name only; the value is passed unchanged.
     */
    data class RacePostActivityModalViewed(private val raceName: Any?) : ViewEventNameAndProperties(
        "Race Post Activity Modal Viewed",
        "Race Name" to raceName
    )
    /**
     * Race Name only; this is a separate event from RaceStartScreenBannerViewed.
     */
    data class RaceReminderStartScreenBannerViewed(private val raceName: Any?) : ViewEventNameAndProperties(
        "Race Reminder Start Screen Banner Viewed",
        "Race Name" to raceName
    )
    /**
     * Race Name only; compare the reminder banner above.
     */
    data class RaceStartScreenBannerViewed(private val raceName: Any?) : ViewEventNameAndProperties(
        "Race Start Screen Banner Viewed",
        "Race Name" to raceName
    )
    /**
     * The constructor takes groupName before groupUuid, the reverse of GroupPageViewed, so
     * positional callers must follow this class's order.
     */
    data class RunningGroupAboutPageViewed(private val groupName: Any?, private val groupUuid: Any?) : ViewEventNameAndProperties(
        "Running Group About Page Viewed",
        "Group Name" to groupName,
        "Group UUID" to groupUuid
    )
    /**
     * pageNum is sent under Page Number.
     */
    data class RunningGroupAnnouncementCommentPageViewed(private val groupUuid: Any?, private val groupName: Any?, private val pageNum: Any?) : ViewEventNameAndProperties(
        "Running Group Announcement Comment Page Viewed",
        "Group UUID" to groupUuid,
        "Group Name" to groupName,
        "Page Number" to pageNum
    )
    /**
     * Only Group Name is sent; no group UUID is included.
     */
    data class RunningGroupAnnouncementPageViewed(private val groupName: Any?) : ViewEventNameAndProperties(
        "Running Group Announcement Page Viewed",
        "Group Name" to groupName
    )
    /**
     * numReplies goes under Number of Replies, after the group identifiers.
     */
    data class RunningGroupAnnouncementReplyPageViewed(private val groupUuid: Any?, private val groupName: Any?, private val numReplies: Any?) : ViewEventNameAndProperties(
        "Running Group Announcement Reply Page Viewed",
        "Group UUID" to groupUuid,
        "Group Name" to groupName,
        "Number of Replies" to numReplies
    )
    /**
     * Leaderboard Name is passed before Group Name.
     */
    data class RunningGroupChallengeLeaderboardViewed(private val leaderboardName: Any?, private val groupName: Any?) : ViewEventNameAndProperties(
        "Running Group Challenge Leaderboard Viewed",
        "Leaderboard Name" to leaderboardName,
        "Group Name" to groupName
    )
    /**
     * Challenge Name is passed before Group Name; the summary leaderboard uses the challenge name
     * instead of a leaderboard name.
     */
    data class RunningGroupChallengeSummaryLeaderboardViewed(private val challengeName: Any?, private val groupName: Any?) : ViewEventNameAndProperties(
        "Running Group Challenge Summary Leaderboard Viewed",
        "Challenge Name" to challengeName,
        "Group Name" to groupName
    )
    /**
     * streakCount goes under Streak Count unchanged.
     */
    data class StreakDetailPageViewed(private val streakCount: Any?) : ViewEventNameAndProperties(
        "Streak Detail Page Viewed",
        "Streak Count" to streakCount
    )
    /**
     * currentStreak is sent under Current Streak, not the Streak Count key used by
     * StreakDetailPageViewed.
     */
    data class StreaksCalendarBottomSheetViewed(private val currentStreak: Any?) : ViewEventNameAndProperties(
        "Streaks Calendar Bottom Sheet Viewed",
        "Current Streak" to currentStreak
    )
    /**
     * rkId is sent under RK ID, followed by Type and Location.
     */
    data class UnfollowModalViewed(private val rkId: Any?, private val type: Any?, private val location: Any?) : ViewEventNameAndProperties(
        "Unfollow Modal Viewed",
        "RK ID" to rkId,
        "Type" to type,
        "Location" to location
    )
    /**
     * Group Type only. The five User Running Group input-screen events all send this key.
     */
    data class UserRunningGroupActivitySelectionScreenViewed(private val groupType: Any?) : ViewEventNameAndProperties(
        "User Running Group Activity Selection Screen Viewed",
        "Group Type" to groupType
    )
    /**
     * Same single Group Type pair, under the duration-input event name.
     */
    data class UserRunningGroupDurationInputScreenViewed(private val groupType: Any?) : ViewEventNameAndProperties(
        "User Running Group Duration Input Screen Viewed",
        "Group Type" to groupType
    )
    /**
     * Same Group Type pair, under the goal-input event name.
     */
    data class UserRunningGroupGoalInputScreenViewed(private val groupType: Any?) : ViewEventNameAndProperties(
        "User Running Group Goal Input Screen Viewed",
        "Group Type" to groupType
    )
    /**
     * Same Group Type pair, under the invite-screen event name.
     */
    data class UserRunningGroupInviteScreenViewed(private val groupType: Any?) : ViewEventNameAndProperties(
        "User Running Group Invite Screen Viewed",
        "Group Type" to groupType
    )
    /**
     * The last of the five Group Type events.
     */
    data class UserRunningGroupNameInputScreenViewed(private val groupType: Any?) : ViewEventNameAndProperties(
        "User Running Group Name Input Screen Viewed",
        "Group Type" to groupType
    )
    /**
     * Page State only, shared with the other race-list events.
     */
    data class VirtualRaceListViewed(private val pageState: Any?) : ViewEventNameAndProperties(
        "Virtual Race List Viewed",
        "Page State" to pageState
    )
    /**
     * The key is Number of Weekly Activities, which differs from WeeklyRecapScreenViewed's Number
     * of Activities, so the two values land under different keys.
     */
    data class WeeklyRecapGoUpsellViewed(private val numOfActivities: Any?) : ViewEventNameAndProperties(
        "Weekly Recap Go Upsell Viewed",
        "Number of Weekly Activities" to numOfActivities
    )
    /**
     * Three counts go out in constructor order. Each is Any?, so nothing here requires them to be
     * numbers.
     */
    data class WeeklyRecapScreenViewed(private val numOfActivities: Any?, private val numOfChallenges: Any?, private val numOfAchievements: Any?) : ViewEventNameAndProperties(
        "Weekly Recap Screen Viewed",
        "Number of Activities" to numOfActivities,
        "Number of Challenges" to numOfChallenges,
        "Number of Achievements" to numOfAchievements
    )
    /**
     * Uses the same three External keys as the two virtual-race pages above, under a different
     * event name.
     */
    data class WelcomeOnboardingPageViewed(private val externalEventid: Any?, private val externalSubeventid: Any?, private val externalParticipantuuid: Any?) : ViewEventNameAndProperties(
        "Welcome Onboarding Page Viewed",
        "External EventID" to externalEventid,
        "External SubEventID" to externalSubeventid,
        "External ParticipantUuid" to externalParticipantuuid
    )
    /**
     * The lower-case words in the name are sent as written, and Page State is the only property.
     */
    data class YouMightAlsoLikeRaceListViewed(private val pageState: Any?) : ViewEventNameAndProperties(
        "You might also like Race List Viewed",
        "Page State" to pageState
    )
    /**
     * Returns to the data-placeholder pattern: data is never sent, and WelcomeToGroupsPageViewed()
     * hands the base only its name.
     */
    data class WelcomeToGroupsPageViewed(val data: String = "Welcome To Groups Page Viewed") : ViewEventNameAndProperties(
        "Welcome To Groups Page Viewed"
    )
}
