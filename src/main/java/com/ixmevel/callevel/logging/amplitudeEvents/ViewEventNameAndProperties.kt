package com.ixmevel.callevel.logging.amplitudeEvents

/**
 * Every subclass is logged under EventCategory.View, and only the name and property pairs vary.
 * The spread operator is required to forward the vararg as separate pairs rather than as one array
 * argument.
 */
open class ViewEventNameAndProperties(name: String, vararg pairs: Pair<String?, Any?>) : EventNameAndProperties(name, EventCategory.View, *pairs ) {
    /**
     * Property keys such as "Paywall Style" are what gets logged, and they are string literals
     * separate from the Kotlin parameter names. Renaming a parameter leaves the sent data
     * unchanged, but editing a key string changes it. Values are typed Any?, so callers may pass
     * null, and each pair is forwarded as given.
     */
    data class PaywallViewed(val paywallStyle: Any?, val purchaseChannel: Any?) :
        ViewEventNameAndProperties(
            "Paywall Viewed",
            "Paywall Style" to paywallStyle,
            "Purchase Channel" to purchaseChannel
        )
    data class FilteredInsightsViewed(val filterRange: Any?) :
        ViewEventNameAndProperties("Filtered Insights Viewed", "Filter Range" to filterRange)

    data class ActivityInsightsViewed(val type: Any?, val insightType: Any?) : ViewEventNameAndProperties(
        "Activity Insights Viewed",
        "Type" to type,
        "Insight Type" to insightType
    )
    data class ActivityListViewed(val type: Any?) : ViewEventNameAndProperties(
        "Activity List Viewed",
        "Type" to type
    )
    data class ActivitySummaryViewed(val type: Any?, val summaryType: Any?) : ViewEventNameAndProperties(
        "Activity Summary Viewed",
        "Type" to type,
        "Summary Type" to summaryType
    )
    data class FriendsFeedViewed(val confirmedFriends: Any?) : ViewEventNameAndProperties(
        "Friends Feed Viewed",
        "Confirmed Friends" to confirmedFriends
    )
    /**
     * A data class must declare at least one primary constructor property, so each event without
     * properties carries a data field that defaults to its event name. The field is never passed
     * to the superclass and sends nothing. It only feeds equals, hashCode and toString, so any two
     * instances built with the default compare equal.
     */
    data class OnboardingQuestionnairePageViewed(val data: String = "Onboarding Questionnaire Page Viewed") : ViewEventNameAndProperties(
        "Onboarding Questionnaire Page Viewed"
    )
    data class OnboardingMarketingOptInPageViewed(val data: String = "Onboarding Marketing Opt-In Page Viewed") : ViewEventNameAndProperties(
        "Onboarding Marketing Opt-In Page Viewed"
    )
    data class MeTabViewed(val data: String = "Me Tab Viewed") : ViewEventNameAndProperties(
        "Me Tab Viewed"
    )
    data class TrainingTabViewed(val data: String = "Training Tab Viewed") : ViewEventNameAndProperties(
        "Training Tab Viewed"
    )
    data class StartScreenViewed(val data: String = "Start Screen Viewed") : ViewEventNameAndProperties(
        "Start Screen Viewed"
    )
    data class GoalsTabViewed(val data: String = "Goals Tab Viewed") : ViewEventNameAndProperties(
        "Goals Tab Viewed"
    )
    data class SettingsPageViewed(val data: String = "Settings Page Viewed") : ViewEventNameAndProperties(
        "Settings Page Viewed"
    )
    data class GoalTypesViewed(val data: String = "Goal Types Viewed") : ViewEventNameAndProperties(
        "Goal Types Viewed"
    )
    data class OnboardingIntentionScreenViewed(val data: String = "Onboarding Intention Screen Viewed") : ViewEventNameAndProperties(
        "Onboarding Intention Screen Viewed"
    )
    data class GoalCreationCelebrationPageViewed(val trainingPlanRedirectCtaShown: Any?) :
        ViewEventNameAndProperties(
            "Goal Creation Celebration Page Viewed", "Training Plan Redirect CTA Shown" to trainingPlanRedirectCtaShown
        )
    /**
     * "Race Type" is also the key used by RacePlanOnboardingPageViewed, so a change to one key
     * should be matched in the other.
     */
    data class RacePlanEducationPageViewed(val raceType: Any?) : ViewEventNameAndProperties(
        "Race Plan Education Page Viewed", "Race Type" to raceType
    )
    data class RxPlanEducationPageViewed(val data: String = "RX Plan Education Page Viewed") : ViewEventNameAndProperties(
        "RX Plan Education Page Viewed"
    )
    data class RacePlanOnboardingPageViewed(val raceType: Any?) : ViewEventNameAndProperties(
        "Race Plan Onboarding Page Viewed", "Race Type" to raceType
    )
    data class RxPlanOnboardingPageViewed(val data: String = "RX Plan Onboarding Page Viewed") : ViewEventNameAndProperties(
        "RX Plan Onboarding Page Viewed"
    )
    /**
     * This class shares its three keys with VirtualRaceParticipantPageViewed. Keep the key strings
     * identical in both classes so the properties match across the two events.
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
     * The key strings here must stay identical to those in VirtualRaceWelcomePageViewed.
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
    data class TrackNowModalViewed(val data: String = "Track Now Modal Viewed") : ViewEventNameAndProperties(
        "Track Now Modal Viewed"
    )
    data class VirtualRaceActivityPageViewed(val data: String = "Virtual Race Activity Page Viewed") : ViewEventNameAndProperties(
        "Virtual Race Activity Page Viewed"
    )
    data class VirtualRaceLinkingActivityConfirmationAlertViewed(val data: String = "Virtual Race Linking Activity Confirmation Alert Viewed") : ViewEventNameAndProperties(
        "Virtual Race Linking Activity Confirmation Alert Viewed"
    )
    data class PostVirtualRaceCelebrationPageViewed(val data: String = "Post-Virtual Race Celebration Page Viewed") : ViewEventNameAndProperties(
        "Post-Virtual Race Celebration Page Viewed"
    )
    data class IncompleteDistanceWarningModalViewed(val data: String = "Incomplete Distance Warning Modal Viewed") : ViewEventNameAndProperties(
        "Incomplete Distance Warning Modal Viewed"
    )
    data class FriendsListPageViewed(val data: String = "Friends List Page Viewed") : ViewEventNameAndProperties(
        "Friends List Page Viewed"
    )
    /**
     * The event name is sent exactly as written, including its case. A capitalized spelling would
     * be a different event name.
     */
    data class FriendsProfilePageViewed(val data: String = "Friends profile page viewed") : ViewEventNameAndProperties(
        "Friends profile page viewed"
    )
    data class AchievementsPageViewed(val type: Any?) : ViewEventNameAndProperties(
        "Achievements Page Viewed", "Type" to type
    )
    /**
     * The logged event name comes from the string, not the class name. This class sends "Personal
     * Record List Screen Viewed" with the key "PR Type".
     */
    data class PRListScreenViewed(val prType: Any?) : ViewEventNameAndProperties(
        "Personal Record List Screen Viewed", "PR Type" to prType
    )
    data class PostActivityPersonalRecordCelebrationScreenViewed(private val personalRecordType: Any?,
                                                                 private val personalRecordRank: Any?) : ViewEventNameAndProperties(
        "Post-Activity Personal Record Celebration Screen Viewed",
        "Personal Record Type" to personalRecordType,
        "Personal Record Rank" to personalRecordRank
    )
    data class ParticipantDashboardViewed(private val eventName: Any?,
                                          private val subEventName: Any?) : ViewEventNameAndProperties(
        "Participant Dashboard Viewed",
        "Event Name" to eventName,
        "Sub Event Name" to subEventName
    )
    data class GoalRecommendationOnboardingPromptViewed(val data: String = "Goal Recommendation Onboarding Prompt Viewed") : ViewEventNameAndProperties(
        "Goal Recommendation Onboarding Prompt Viewed"
    )
    data class RacesTabViewed(val data: String = "Races Tab Viewed") : ViewEventNameAndProperties(
        "Races Tab Viewed"
    )
    data class SelectYourRacePageViewed(val data: String = "Select Your Race Page Viewed") : ViewEventNameAndProperties(
        "Select Your Race Page Viewed"
    )
    data class RaceHistoryPageViewed(val data: String = "Race History Page Viewed") : ViewEventNameAndProperties(
        "Race History Page Viewed"
    )
    data class VirtualRaceRegistrationPageViewed(val data: String = "Virtual Race Registration Page Viewed") : ViewEventNameAndProperties(
        "Virtual Race Registration Page Viewed"
    )
    /**
     * The five pairs are passed in the order declared. A null argument still produces its pair,
     * with a null value.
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
    data class GoalDetailsOnboardingPageViewed(val data: String = "Goal Details Onboarding Page Viewed") : ViewEventNameAndProperties(
        "Goal Details Onboarding Page Viewed"
    )
    data class SelectSegmentListViewed(val teamCount: Any?) : ViewEventNameAndProperties(
        "Select Segment List Viewed", "Team Count" to teamCount
    )
    data class AndroidSleepOptimizationPopupViewed(val data: String = "Android Sleep Optimization Popup Viewed") : ViewEventNameAndProperties(
        "Android Sleep Optimization Popup Viewed"
    )
    data class GuidedWorkoutsMainPageViewed(val data: String = "Guided Workouts Main Page Viewed") : ViewEventNameAndProperties(
        "Guided Workouts Main Page Viewed"
    )
    data class GuidedWorkoutsEnrolledPlanScreenViewed(val data: String = "Guided Workouts Enrolled Plan Screen Viewed") : ViewEventNameAndProperties(
        "Guided Workouts Enrolled Plan Screen Viewed"
    )
    data class GuidedWorkoutsOverviewScreenViewed(val contentType: Any?, val contentName: Any?) :
        ViewEventNameAndProperties(
            "Guided Workouts Overview Screen Viewed",
            "Content Type" to contentType,
            "Content Name" to contentName
        )
    data class ShoeTrackerProfilePageViewed(val data: String = "Shoe Tracker Profile Page Viewed") : ViewEventNameAndProperties(
        "Shoe Tracker Profile Page Viewed"
    )
    data class EditShoeDetailsPageViewed(val data: String = "Edit Shoe Details Page Viewed") : ViewEventNameAndProperties(
        "Edit Shoe Details Page Viewed"
    )
    /**
     * The shoe search list events and ShoeTrackerTestModalViewed all send "Location" as their only
     * property key.
     */
    data class ShoeSearchBrandListViewed(val location: Any?) : ViewEventNameAndProperties(
        "Shoe Search Brand List Viewed", "Location" to location
    )
    data class ShoeSearchModelListViewed(val location: Any?) : ViewEventNameAndProperties(
        "Shoe Search Model List Viewed", "Location" to location
    )
    data class ShoeSearchColorListViewed(val location: Any?) : ViewEventNameAndProperties(
        "Shoe Search Color List Viewed", "Location" to location
    )
    data class ShoeTrackerWelcomePageViewed(val data: String = "Shoe Tracker Welcome Page Viewed") : ViewEventNameAndProperties(
        "Shoe Tracker Welcome Page Viewed"
    )
    data class AddShoesActivityTypePageViewed(val data: String = "Add Shoes Activity Type Page Viewed") : ViewEventNameAndProperties(
        "Add Shoes Activity Type Page Viewed"
    )
    data class ShoeTrackerSettingsPageViewed(val data: String = "Shoe Tracker Settings Page Viewed") : ViewEventNameAndProperties(
        "Shoe Tracker Settings Page Viewed"
    )
    data class AddShoesDistanceGoalRecommendationPageViewed(val data: String = "Add Shoes Distance Goal Recommendation Page Viewed") : ViewEventNameAndProperties(
        "Add Shoes Distance Goal Recommendation Page Viewed"
    )
    data class AddShoesSetUpPageViewed(val data: String = "Add Shoes Set Up Page Viewed") : ViewEventNameAndProperties(
        "Add Shoes Set Up Page Viewed"
    )
    data class ShoeTrackerHomePageViewed(val data: String = "Shoe Tracker Home Page Viewed") : ViewEventNameAndProperties(
        "Shoe Tracker Home Page Viewed"
    )
    data class ShoeTrackerAssociatePastActivitiesScreenViewed(val data: String = "Shoe Tracker Associate Past Activities Screen Viewed") : ViewEventNameAndProperties(
        "Shoe Tracker Associate Past Activities Screen Viewed"
    )
    data class ShoeTrackerAssociatePastActivitiesDateRangeScreenViewed(val data: String = "Shoe Tracker Associate Past Activities Date Range Screen Viewed") : ViewEventNameAndProperties(
        "Shoe Tracker Associate Past Activities Date Range Screen Viewed"
    )
    data class RetiredShoeListViewed(val data: String = "Retired Shoe List Viewed") : ViewEventNameAndProperties(
        "Retired Shoe List Viewed"
    )
    data class ShoeDefaultSelectionListViewed(val data: String = "Shoe Default Selection List Viewed") : ViewEventNameAndProperties(
        "Shoe Default Selection List Viewed"
    )
    data class ShoeRetirementCelebrationScreenViewed(val data: String = "Shoe Retirement Celebration Screen Viewed") : ViewEventNameAndProperties(
        "Shoe Retirement Celebration Screen Viewed"
    )
    data class ShoeTrackerTestModalViewed(val location: Any?) : ViewEventNameAndProperties(
        "Shoe Tracker Test Modal Viewed", "Location" to location
    )

    /*
     * Screen views that carry no properties. Each is sent under its class name written as words,
     * as the other view events are.
     */
    class ActivitySummaryHrZoneInfoScreenViewed : ViewEventNameAndProperties("Activity Summary Hr Zone Info Screen Viewed")
    class AdaptiveEnrolledFullPlanDeviceSyncSettingsViewed : ViewEventNameAndProperties("Adaptive Enrolled Full Plan Device Sync Settings Viewed")
    class AdaptiveEnrolledFullPlanSettingsViewed : ViewEventNameAndProperties("Adaptive Enrolled Full Plan Settings Viewed")
    class AdaptiveEnrolledWorkoutDetailsViewed : ViewEventNameAndProperties("Adaptive Enrolled Workout Details Viewed")
    class AndroidHealthConnectCelebrationScreenViewed : ViewEventNameAndProperties("Android Health Connect Celebration Screen Viewed")
    class AndroidHealthConnectSetupScreenViewed : ViewEventNameAndProperties("Android Health Connect Setup Screen Viewed")
    class AndroidRunRankComparePostActivityModuleViewed : ViewEventNameAndProperties("Android Run Rank Compare Post Activity Module Viewed")
    class AndroidSetAGoalPostActivityModuleViewed : ViewEventNameAndProperties("Android Set A Goal Post Activity Module Viewed")
    class AppIconScreenViewed : ViewEventNameAndProperties("App Icon Screen Viewed")
    class AudioCoachingEnrolledPlanScreenViewed : ViewEventNameAndProperties("Audio Coaching Enrolled Plan Screen Viewed")
    class AudioCoachingMainPageViewed : ViewEventNameAndProperties("Audio Coaching Main Page Viewed")
    class BuildAHabitChallengeOnboardingScreenViewed : ViewEventNameAndProperties("Build A Habit Challenge Onboarding Screen Viewed")
    class CallevelGoBenefitsScreenViewed : ViewEventNameAndProperties("Callevel Go Benefits Screen Viewed")
    class ChallengesSubTabViewed : ViewEventNameAndProperties("Challenges Sub Tab Viewed")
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
    class GroupsSubTabViewed : ViewEventNameAndProperties("Groups Sub Tab Viewed")
    class GuidedWorkoutsFilterPageViewed : ViewEventNameAndProperties("Guided Workouts Filter Page Viewed")
    class IndoorModeAnnouncementBannerViewed : ViewEventNameAndProperties("Indoor Mode Announcement Banner Viewed")
    class InsightsScreenViewed : ViewEventNameAndProperties("Insights Screen Viewed")
    class InviteToGroupChallengeViewed : ViewEventNameAndProperties("Invite To Group Challenge Viewed")
    class LocationBasedEventsAndChallengesPermissionModalViewed : ViewEventNameAndProperties("Location Based Events And Challenges Permission Modal Viewed")
    class MapsPrivacySettingsPageViewed : ViewEventNameAndProperties("Maps Privacy Settings Page Viewed")
    class NotificationConnectionErrorMessage : ViewEventNameAndProperties("Notification Connection Error Message")
    class NotificationScreenViewed : ViewEventNameAndProperties("Notification Screen Viewed")
    class OnboardingActivityTypeInterestScreenViewed : ViewEventNameAndProperties("Onboarding Activity Type Interest Screen Viewed")
    class OnboardingGoalPromptViewed : ViewEventNameAndProperties("Onboarding Goal Prompt Viewed")
    class OnboardingWantHelpScreenViewed : ViewEventNameAndProperties("Onboarding Want Help Screen Viewed")
    class OnboardingYourFirstWeekScreenViewed : ViewEventNameAndProperties("Onboarding Your First Week Screen Viewed")
    class OneAsicsMembershipScreenViewed : ViewEventNameAndProperties("One Asics Membership Screen Viewed")
    class OneasicsStreakInformationScreenViewed : ViewEventNameAndProperties("Oneasics Streak Information Screen Viewed")
    class OutdoorModeAnnouncementBannerViewed : ViewEventNameAndProperties("Outdoor Mode Announcement Banner Viewed")
    class PreviewEventPageViewed : ViewEventNameAndProperties("Preview Event Page Viewed")
    class PublicRunningGroupEventAttendingListViewed : ViewEventNameAndProperties("Public Running Group Event Attending List Viewed")
    class RaceFilterPageViewed : ViewEventNameAndProperties("Race Filter Page Viewed")
    class RaceRegistrationsHistoryBannerViewed : ViewEventNameAndProperties("Race Registrations History Banner Viewed")
    class RaceRegistrationsListViewed : ViewEventNameAndProperties("Race Registrations List Viewed")
    class RaceSearchPageViewed : ViewEventNameAndProperties("Race Search Page Viewed")
    class RacesSubTabViewed : ViewEventNameAndProperties("Races Sub Tab Viewed")
    class RunRankCompareExplanationScreenViewed : ViewEventNameAndProperties("Run Rank Compare Explanation Screen Viewed")
    class RunrankScreenViewed : ViewEventNameAndProperties("Runrank Screen Viewed")
    class RxEnrolledOverviewScreenViewed : ViewEventNameAndProperties("Rx Enrolled Overview Screen Viewed")
    class ShoeProfileDefaultActivityTypeScreenViewed : ViewEventNameAndProperties("Shoe Profile Default Activity Type Screen Viewed")
    class ShoeProfileTooltipViewed : ViewEventNameAndProperties("Shoe Profile Tooltip Viewed")
    class ShoeTrackerEditShoeDetailsPageViewed : ViewEventNameAndProperties("Shoe Tracker Edit Shoe Details Page Viewed")
    class ShoeTrackerHomePageTooltipViewed : ViewEventNameAndProperties("Shoe Tracker Home Page Tooltip Viewed")
    class ShoeTrackerOnboardingDefaultConfirmationScreenViewed : ViewEventNameAndProperties("Shoe Tracker Onboarding Default Confirmation Screen Viewed")
    class StartNowPageViewed : ViewEventNameAndProperties("Start Now Page Viewed")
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
    class WtlrEnrolledOverviewScreenViewed : ViewEventNameAndProperties("Wtlr Enrolled Overview Screen Viewed")
    class WtlrEnrolledWorkoutDetailsScreenViewed : ViewEventNameAndProperties("Wtlr Enrolled Workout Details Screen Viewed")
}
