/*
 * Defines the app's action analytics events. The open base passes a fixed event name,
 * EventCategory.Action and a vararg of key-value pairs to EventNameAndProperties, and each nested
 * type fixes one event name and turns its constructor arguments into those pairs. A caller logs an
 * action by constructing a nested type, so the arguments go straight into the base constructor
 * call, and the nested types share no state. Values are untyped (Any?, or the JSONValue alias of
 * Any), and a few events give an optional property a null key when its value is null. Most types
 * are data classes whose equality, hashing and toString come from their constructor values; six
 * plain classes write those three methods by hand, one event is a singleton object, and most
 * property-less events hold only a defaulted data string.
 */
package com.ixmevel.callevel.logging.amplitudeEvents

/** A property value as the analytics service takes it: any value, sent in its string form. */
typealias JSONValue = Any

// Base for action events; each nested event type passes its own name and properties to it.
open class ActionEventNameAndProperties(
    name: String,
    vararg pairs: Pair<String?, Any?>
) : EventNameAndProperties(
    name,
    EventCategory.Action,
    *pairs
) {
    /**
     * Example: AccountSettingPressed("Units", null) yields "Type" to "Units" and then null to
     * null, while a newValue of true yields "New Value" to true. The test is on null only, so
     * false or 0 still gets the key.
     */
    data class AccountSettingPressed(
        private val type: Any?,
        private val newValue: Any?
    ) : ActionEventNameAndProperties(
        name = "Account Setting Pressed",
        "Type" to type,
        // Without a new value the property gets no key
        (if (newValue == null) null else "New Value") to newValue
    )

    /**
     * Two pairs in declaration order: "Achievement Type", then "Button Type". Both keys are fixed
     * strings, so a null argument still yields its key with a null value, unlike the conditional
     * key of AccountSettingPressed above.
     */
    data class AchievementDetailsScreenButtonPressed(
        private val achievementType: Any?,
        private val buttonType: Any?
    ) : ActionEventNameAndProperties(
        name = "Achievement Details Screen Button Pressed",
        "Achievement Type" to achievementType,
        "Button Type" to buttonType
    )

    /** The studio app upsell cell; whether that app is already installed decides where it leads. */
    data class AsicsStudioUpsellPressed(
        private val isInstalled: Any?
    ) : ActionEventNameAndProperties(
        name = "Asics Studio Upsell Pressed",
        "Is Installed" to isInstalled
    )

    /**
     * Logged with one "Button Type" pair. As a data class, two instances with equal buttonType
     * values compare equal and hash alike, because the generated members also use private
     * primary-constructor properties.
     */
    data class AchievementsScreenButtonPressed(
        private val buttonType: Any?
    ) : ActionEventNameAndProperties(
        name = "Achievements Screen Button Pressed",
        "Button Type" to buttonType
    )

    /**
     * The event string writes "RunRank" with a capital R while the class writes Runrank. Only the
     * string reaches the base, so the class name never appears in the event.
     */
    data class ActivityComparisonRunrankScreenButtonPressed(
        private val buttonType: Any?
    ) : ActionEventNameAndProperties(
        name = "Activity Comparison RunRank Screen Button Pressed",
        "Button Type" to buttonType
    )

    /**
     * One fixed "Button Type" key whose value may be null. The private property is read only by
     * the generated equals, hashCode and toString.
     */
    data class ActivityListButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties(
            name = "Activity List Button Pressed",
            "Button Type" to buttonType
        )

    /**
     * The constructor takes trackingMode before buttonType, matching the pair order. Positional
     * callers must keep that order because both parameters are Any?, and the compiler cannot catch
     * a swap.
     */
    data class ActivityReviewAndSaveScreenButtonPressed(
        private val trackingMode: Any?,
        private val buttonType: Any?
    ) : ActionEventNameAndProperties(
        name = "Activity Review and Save Screen Button Pressed",
        "Tracking Mode" to trackingMode,
        "Button Type" to buttonType
    )


    // Holds the nested ActivitySaved and ActivitySettingPressed event types, which pass their
    // values to the base event as name and property pairs.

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
     * newValue?.let { "New Value" } gives the key only for a non-null value, the same outcome as
     * the if-expression in AccountSettingPressed. For example, 5 gives "New Value" to 5 and null
     * gives null to null.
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

    /**
     * Eleven pairs, one per constructor value, in the same order. The keys are literal strings
     * with mixed casing ("GPS Accuracy at start", "Audio voice"), unlike "Audio Voice" in
     * ActivitySaved, so anything that reads these properties by key must use the exact string.
     */
    data class ActivityStarted(
        private val activityType: Any?,
        private val activityUuid: Any?,
        private val liveTrackingEnabled: Any?,
        private val workoutCategory: Any?,
        private val trackingMode: Any?,
        private val audioCueEnabled: Any?,
        private val gpsAccuracyAtStart: Any?,
        private val trainingType: Any?,
        private val workoutName: Any?,
        private val workoutUuid: Any?,
        private val audioVoice: Any?
    ) : ActionEventNameAndProperties(
        "Activity Started",
        "Activity Type" to activityType,
        "Activity UUID" to activityUuid,
        "Live Tracking Enabled" to liveTrackingEnabled,
        "Workout Category" to workoutCategory,
        "Tracking Mode" to trackingMode,
        "Audio Cue Enabled" to audioCueEnabled,
        "GPS Accuracy at start" to gpsAccuracyAtStart,
        "Training Type" to trainingType,
        "Workout Name" to workoutName,
        "Workout UUID" to workoutUuid,
        "Audio voice" to audioVoice
    )
    /**
     * The achievement name is passed through as given; a null name still produces an "Achievement
     * Name" pair because the key is not conditional.
     */
    data class ActivitySummaryAchievementPressed(
        private val achievementName: Any?
    ) : ActionEventNameAndProperties(
        "Activity Summary Achievement Pressed",
        "Achievement Name" to achievementName
    )
    /**
     * type has a default, so a caller with only a button can write
     * ActivitySummaryButtonPressed(x). Because type is a non-null String, the "Type" value can
     * never be null, unlike the untyped buttonType.
     */
    data class ActivitySummaryButtonPressed(
        private val buttonType: Any?,
        private val type: String = ""
    ) : ActionEventNameAndProperties(
        "Activity Summary Button Pressed",
        "Button Type" to buttonType,
        "Type" to type
    )
    /**
     * Button event for the adaptive calendar sync screen; the toggle on that screen is logged by
     * the separate type that follows, which has a "Value" property.
     */
    data class AdaptiveCalendarSyncScreenButtonPressed(
        private val buttonType: Any?
    ) : ActionEventNameAndProperties(
        "Adaptive Calendar Sync Screen Button Pressed",
        "Button Type" to buttonType
    )
    /**
     * Pairs a toggle identifier with the value it was set to. Both keys are fixed, so a null value
     * still appears as "Value" to null.
     */
    data class AdaptiveCalendarSyncScreenTogglePressed(
        private val toggleType: Any?,
        private val value: Any?
    ) : ActionEventNameAndProperties(
        "Adaptive Calendar Sync Screen Toggle Pressed",
        "Toggle Type" to toggleType,
        "Value" to value
    )
    /**
     * One "Button Type" pair under the full-plan device prompt event name.
     */
    data class AdaptiveEnrolledFullPlanDevicePromptClicked(
        private val buttonType: Any?
    ) : ActionEventNameAndProperties(
        "Adaptive Enrolled Full Plan Device Prompt Clicked",
        "Button Type" to buttonType
    )
    /**
     * Same shape as the device prompt event above, under its own event name, so the two are told
     * apart only by name.
     */
    data class AdaptiveEnrolledFullPlanDeviceSyncSettingsClicked(
        private val buttonType: Any?
    ) : ActionEventNameAndProperties(
        "Adaptive Enrolled Full Plan Device Sync Settings Clicked",
        "Button Type" to buttonType
    )

    // Action events; the nested classes here cover the adaptive training screens.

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

    /**
     * The trailing comma after the last pair is allowed in Kotlin and changes nothing; the event
     * carries one "Tooltip Type" pair.
     */
    data class AdaptivePlanSettingsTooltipCleared(
        private val tooltipType: Any?,
    ) : ActionEventNameAndProperties(
        "Adaptive Plan Settings Tooltip Cleared",
        "Tooltip Type" to tooltipType,
    )

    /**
     * Takes the same five inputs and keys as AdaptiveTrainingSquishPlanPromptButtonPressed, under
     * a different event name. Any new field should be added to both if the two prompts are to stay
     * comparable.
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

    /**
     * The parameter names differ from the keys: screen is logged as "Screen Type" and button as
     * "Button Type".
     */
    data class AdaptiveTrainingEducationScreenButtonPressed(
        private val screen: Any?,
        private val button: Any?
    ) : ActionEventNameAndProperties(
        "Adaptive Training Education Screen Button Pressed",
        "Screen Type" to screen,
        "Button Type" to button
    )

    /**
     * Pairs the pressed button with the workout's UUID and name. All three keys are fixed, so
     * buttons that have no workout can pass null and still get the keys.
     */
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

    /**
     * Single-property settings event; the trailing commas are only syntax.
     */
    data class AdaptiveEnrolledFullPlanSettingsClicked(
        private val buttonType: Any?,
    ) : ActionEventNameAndProperties(
        "Adaptive Enrolled Full Plan Settings Clicked",
        "Button Type" to buttonType,
    )

    /**
     * Race distance comes before button type in both the constructor and the pairs; both are Any?,
     * so argument order is not checked by the compiler.
     */
    data class AdaptiveEnrolledThisWeekOverviewButtonPressed(
        private val raceDistance: Any?,
        private val buttonType: Any?,
    ) : ActionEventNameAndProperties(
        "Adaptive Enrolled This Week Overview Button Pressed",
        "Race Distance" to raceDistance,
        "Button Type" to buttonType,
    )

    // Nested action event types. Each one passes its event name and properties to the parent constructor.
    // A property key is left null when its value is null.
    data class AdaptiveTrainingPlanChanged(private val targetFinishTimeChanged: Any?,
                                           private val workoutsPerWeekChanged: Any?,
                                           private val raceDateChanged: Any?,
                                           private val raceTypeChanged: Any?,
                                           private val workoutDaysChanged: Any?): ActionEventNameAndProperties(
        "Adaptive Training Plan Changed",
        (if (targetFinishTimeChanged == null) null else "Target Finish Time Changed") to targetFinishTimeChanged,
        (if (workoutsPerWeekChanged == null) null else "Workouts Per Week Changed") to workoutsPerWeekChanged,
        (if (raceDateChanged == null) null else "Race Date Changed") to raceDateChanged,
        (if (raceTypeChanged == null) null else "Race Type Changed") to raceTypeChanged,
        (if (workoutDaysChanged == null) null else "Workout Days Changed") to workoutDaysChanged
    )
    /**
     * Mirrors the extend-plan prompt field for field. Unlike AdaptiveTrainingPlanChanged just
     * above, every key here is fixed, so a null value keeps its key.
     */
    data class AdaptiveTrainingSquishPlanPromptButtonPressed(private val buttonType: Any?,
                                                               private val percentProgress: Any?,
                                                               private val planWeek: Any?,
                                                               private val planLength: Any?,
                                                               private val raceDistance: Any?): ActionEventNameAndProperties(
        "Adaptive Training Squish Plan Prompt Button Pressed",
        "Button Type" to buttonType,
        "Percent Progress" to percentProgress,
        "Plan Week" to planWeek,
        "Plan Length" to planLength,
        "Race Distance" to raceDistance
    )
    /**
     * Five plan settings logged when a plan is joined, one pair each, in constructor order; "Plan
     * ID" comes from planId.
     */
    data class AdaptiveWorkoutsJoined(private val raceType: Any?,
                                      private val planId: Any?,
                                      private val targetFinishTime: Any?,
                                      private val workoutsPerWeek: Any?,
                                      private val workoutDays: Any?): ActionEventNameAndProperties(
        "Adaptive Workouts Joined",
        "Race Type" to raceType,
        "Plan ID" to planId,
        "Target Finish Time" to targetFinishTime,
        "Workouts Per Week" to workoutsPerWeek,
        "Workout Days" to workoutDays
    )
    /**
     * One "Button Type" pair for the add-shoes set-up screen.
     */
    data class AddShoesSetUpButtonPressed(private val buttonType: Any?): ActionEventNameAndProperties(
        "Add Shoes Set Up Button Pressed",
        "Button Type" to buttonType
    )
    /**
     * The hyphen in "Post-Activity" is part of the event string, so it must be kept exactly for
     * the name to stay the same.
     */
    data class AndroidGoalProgressPostActivityModuleButtonPressed(private val buttonType: Any?): ActionEventNameAndProperties(
        "Android Goal Progress Post-Activity Module Button Pressed",
        "Button Type" to buttonType
    )
    /**
     * Logs a single "Status" value as passed by the caller; null is kept under the fixed key.
     */
    data class AndroidHealthConnected(private val status: Any?): ActionEventNameAndProperties(
        "Android Health Connected",
        "Status" to status
    )
    /**
     * The backticks only quote the name; data is a soft keyword, so this is the same plain name
     * the other no-property events use. The parameter exists because a data class needs at least
     * one primary-constructor parameter, and its default allows empty parentheses. It is never
     * forwarded, so the event carries no properties.
     */
    data class AndroidPostActivityModularScreenDoneButtonPressed(private val `data`: String = "Android Post-Activity Modular Screen Done Button Pressed"): ActionEventNameAndProperties(
        "Android Post-Activity Modular Screen Done Button Pressed"
    )

    // Action events. Each nested type passes its event name and properties to the base class.

    /**
     * Android Run Rank/Compare Post-Activity Module Button Pressed
     *
     * @param buttonType - sent as the "Button Type" property.
     */
    data class AndroidRunRankComparePostActivityModuleButtonPressed(private val buttonType: Any?) : ActionEventNameAndProperties(
        "Android Run Rank/Compare Post-Activity Module Button Pressed",
        "Button Type" to buttonType
    )

    /**
     * Android Set a Goal Post-Activity Module Button Pressed
     *
     * @param buttonType - sent as the "Button Type" property.
     */
    data class AndroidSetAGoalPostActivityModuleButtonPressed(private val buttonType: Any?) : ActionEventNameAndProperties(
        "Android Set a Goal Post-Activity Module Button Pressed",
        "Button Type" to buttonType
    )

    /**
     * Property-less event. Because data is not forwarded and has a default, every
     * AppBackgrounded() built with the default is equal to every other one.
     */
    data class AppBackgrounded(private val data: String = "App Backgrounded") : ActionEventNameAndProperties(
        "App Backgrounded"
    )

    /**
     * App Icon Changed
     *
     * @param iconName - identifier of the selected icon, sent as the "Icon Name" property.
     */
    data class AppIconChanged(private val iconName: Any?) : ActionEventNameAndProperties(
        "App Icon Changed",
        "Icon Name" to iconName
    )

    /**
     * Carries the language before and after the change as two separate properties; the trailing
     * comma is only syntax.
     */
    data class AppLanguageChanged(private val previousLanguage: Any?, private val newLanguage: Any?) : ActionEventNameAndProperties(
        "App Language Changed",
        "Previous Language" to previousLanguage,
        "New Language" to newLanguage,
    )

    /**
     * Both keys are fixed, so AppOpened(null, true) still carries "Notification Type" with a null
     * value next to "Cold Start" to true.
     */
    data class AppOpened(private val notificationType: Any?, private val coldStart: Any?) : ActionEventNameAndProperties(
        "App Opened",
        "Notification Type" to notificationType,
        "Cold Start" to coldStart
    )

    /**
     * One "Type" pair naming the apps-and-devices setting.
     */
    data class AppsAndDevicesSettingPressed(private val type: Any?) : ActionEventNameAndProperties(
        "Apps and Devices Setting Pressed",
        "Type" to type
    )

    /**
     * Unlike most events here, audioVoice is a non-null String, so passing null does not compile.
     * It is logged under the key "Cell", not "Audio Voice".
     */
    data class AudioVoiceCellPressed(private val audioVoice: String) : ActionEventNameAndProperties(
        "Audio Voice Cell Pressed",
        "Cell" to audioVoice
    )

    /**
     * One "Button Type" pair for the bad-GPS warning dialog.
     */
    data class BadGpsWarningDialogButtonPressed(private val buttonType: Any?) : ActionEventNameAndProperties(
        "Bad GPS Warning Dialog Button Pressed",
        "Button Type" to buttonType
    )



    /**
     * Four filter counts take the conditional key: wifi/cellular, accuracy, minimum distance and
     * negative time. The others always keep theirs. For example, accuracyPointFilteredPoints =
     * null gives null to null, while agePointFilteredPoints = null gives "Age Point Filtered
     * Points" to null. GoodTripTracked repeats this split, while OtherTripTracked also makes the
     * age key conditional.
     */
    data class BadTripTracked(
        private val tripUuid: Any?,
        private val reason: Any?,
        private val distance: Any?,
        private val time: Any?,
        private val totalPoints: Any?,
        private val batteryOptimized: Any?,
        private val autoPause: Any?,
        private val initialAccuracyFilteredPoints: Any?,
        private val wifiCellularPointFilteredPoints: Any?,
        private val agePointFilteredPoints: Any?,
        private val accuracyPointFilteredPoints: Any?,
        private val speedPointFilteredPoints: Any?,
        private val accelerationPointFilteredPoints: Any?,
        private val minimumDistanceFilteredPoints: Any?,
        private val negativeTimeFilteredPoints: Any?,
        private val filteredPoints: Any?,
        private val countdownDuration: Any?,
        private val locationManagerVersion: Any?
    ) : ActionEventNameAndProperties("Bad Trip Tracked",
        "Trip UUID" to tripUuid,
        "Reason" to reason,
        "Distance" to distance,
        "Time" to time,
        "Total Points" to totalPoints,
        "Battery Optimized" to batteryOptimized,
        "Auto Pause" to autoPause,
        "Initial Accuracy Filtered Points" to initialAccuracyFilteredPoints,
        // Some optional counts get a null key when their value is absent
        (if (wifiCellularPointFilteredPoints == null) null else "Wifi Cellular Point Filtered Points") to wifiCellularPointFilteredPoints,
        "Age Point Filtered Points" to agePointFilteredPoints,
        (if (accuracyPointFilteredPoints == null) null else "Accuracy Point Filtered Points") to accuracyPointFilteredPoints,
        "Speed Point Filtered Points" to speedPointFilteredPoints,
        "Acceleration Point Filtered Points" to accelerationPointFilteredPoints,
        (if (minimumDistanceFilteredPoints == null) null else "Minimum Distance Filtered Points") to minimumDistanceFilteredPoints,
        (if (negativeTimeFilteredPoints == null) null else "Negative Time Filtered Points") to negativeTimeFilteredPoints,
        "Filtered Points" to filteredPoints,
        "Countdown Duration" to countdownDuration,
        "Location Manager Version" to locationManagerVersion
    )

    /**
     * One "Button Type" pair for the battery optimization modal.
     */
    data class BatteryOptimizationModalButtonPressed(
        private val buttonType: Any?
    ) : ActionEventNameAndProperties("Battery Optimization Modal Button Pressed",
        "Button Type" to buttonType
    )

    /**
     * Feature name plus its new value, both under fixed keys, so a null value is still reported
     * with its key.
     */
    data class BetaScreenFeatureToggled(
        private val featureName: Any?,
        private val value: Any?
    ) : ActionEventNameAndProperties("Beta Screen Feature Toggled",
        "Feature Name" to featureName,
        "Value" to value
    )

    // Action events: a set of nested event types, each passing its event name and properties up to the shared base class.

    data class BirthdayCardButtonPressed(private val buttonType: Any?)
        : ActionEventNameAndProperties("Birthday Card Button Pressed", "Button Type" to buttonType)

    /**
     * rkId is logged under "RK ID", before the button type, matching the constructor order.
     */
    data class BlockProfileButtonPressed(private val rkId: Any?, private val buttonType: Any?)
        : ActionEventNameAndProperties("Block Profile Button Pressed", "RK ID" to rkId, "Button Type" to buttonType)

    /**
     * Single-property event for the build-a-habit challenge onboarding screen.
     */
    data class BuildAHabitChallengeOnboardingScreenButtonPressed(private val buttonType: Any?)
        : ActionEventNameAndProperties("Build A Habit Challenge Onboarding Screen Button Pressed", "Button Type" to buttonType)

    /**
     * Same two keys as BluetoothDevicePairingInitiated, so a started pairing and a finished one
     * can be matched by device name and context.
     */
    data class BluetoothDevicePairingCompleted(private val deviceName: Any?, private val context: Any?)
        : ActionEventNameAndProperties("Bluetooth Device Pairing Completed", "Device Name" to deviceName, "Context" to context)

    /**
     * Counterpart of the completed event above; only the event name differs.
     */
    data class BluetoothDevicePairingInitiated(private val deviceName: Any?, private val context: Any?)
        : ActionEventNameAndProperties("Bluetooth Device Pairing Initiated", "Device Name" to deviceName, "Context" to context)

    /**
     * One "Button Type" pair naming the pressed tab of the bottom navigation bar.
     */
    data class BottomNavigationBarButtonPressed(private val buttonType: Any?)
        : ActionEventNameAndProperties("Bottom Navigation Bar Button Pressed", "Button Type" to buttonType)

    /**
     * One "Button Type" pair for the calendar permissions dialog.
     */
    data class CalendarPermissionsDialogButtonPressed(private val buttonType: Any?)
        : ActionEventNameAndProperties("Calendar Permissions Dialog Button Pressed", "Button Type" to buttonType)

    /**
     * Entry point first, then badge name, in both the constructor and the pairs.
     */
    data class ChallengeBadgePressed(private val entryPoint: Any?, private val badgeName: Any?)
        : ActionEventNameAndProperties("Challenge Badge Pressed", "Entry Point" to entryPoint, "Badge Name" to badgeName)

    /**
     * challengeName is typed Any without a question mark, so a null challenge name does not
     * compile, while the other two values may be null. The pairs are ordered Button Type,
     * Challenge Name, Hyperlink URL, which is not the constructor order.
     */
    data class ChallengeCompletionBottomSheetButtonPressed(private val challengeName: Any, private val buttonType: Any?, private val hyperlinkUrl: Any?)
        : ActionEventNameAndProperties("Challenge Completion Bottom Sheet Button Pressed", "Button Type" to buttonType, "Challenge Name" to challengeName, "Hyperlink URL" to hyperlinkUrl)

    /**
     * Button type and challenge name under fixed keys; both may be null.
     */
    data class ChallengeCompletionPostActivityInterstitialButtonPressed(private val buttonType: Any?, private val challengeName: Any?)
        : ActionEventNameAndProperties("Challenge Completion Post-Activity Interstitial Button Pressed", "Button Type" to buttonType, "Challenge Name" to challengeName)



    /**
     * AmplitudeEvent to represent a 'Challenges Sub-Tab Pressed' event.
     */
    data class ChallengesSubTabPressed(private val data: String = "Challenges Sub-Tab Pressed"): ActionEventNameAndProperties(name = "Challenges Sub-Tab Pressed")

    /**
     * AmplitudeEvent to represent a 'Challenges Sub-Tab Button Pressed' event.
     */
    data class ChallengesSubTabButtonPressed(
        private val buttonType: Any?,
        private val challengeName: Any?) :
        ActionEventNameAndProperties(
            name = "Challenges Sub-Tab Button Pressed",
            "Button Type" to buttonType,
            "Challenge Name" to challengeName
        )

    /**
     * AmplitudeEvent to represent a 'Challenge Start Screen Interstitial Button Pressed' event.
     */
    data class ChallengeStartScreenInterstitialButtonPressed(
        private val buttonType: Any?,
        private val challengeName: Any?):
        ActionEventNameAndProperties(
            name = "Challenge Start Screen Interstitial Button Pressed",
            "Button Type" to buttonType,
            "Challenge Name" to challengeName
        )

    /**
     * AmplitudeEvent to represent a 'Challenge Details Page Button Pressed' event.
     */
    data class ChallengeDetailsPageButtonPressed(
        private val buttonType: Any?,
        private val challengeName: Any?,
        private val challengeHyperlinkUrl: Any?):
        ActionEventNameAndProperties(
            name = "Challenge Details Page Button Pressed",
            "Button Type" to buttonType,
            "Challenge Name" to challengeName,
            "Challenge Hyperlink URL" to challengeHyperlinkUrl
        )

    /**
     * AmplitudeEvent to represent a 'Challenge More Details Page Button Pressed' event.
     */
    data class ChallengeMoreDetailsPageButtonPressed(
        private val buttonType: Any?,
        private val challengeName: Any?,
        private val challengeHyperlinkUrl: Any?):
        ActionEventNameAndProperties(
            name = "Challenge More Details Page Button Pressed",
            "Button Type" to buttonType,
            "Challenge Name" to challengeName,
            "Challenge Hyperlink URL" to challengeHyperlinkUrl
        )

    /**
     * AmplitudeEvent to represent a 'Confirm Delete Event Modal Button Pressed' event.
     */
    data class ConfirmDeleteEventModalButtonPressed(
        private val buttonType: Any?) :
        ActionEventNameAndProperties(
            name = "Confirm Delete Event Modal Button Pressed",
            "Button Type" to buttonType
        )



    /**
     * AmplitudeEvent to represent a 'Closest to you Race List Button Pressed' event.
     */
    data class ClosestToYouRaceListButtonPressed(
        private val buttonType: Any?,
        private val raceName: Any?
    ) :
        ActionEventNameAndProperties(
            name = "Closest to you Race List Button Pressed",
            "Button Type" to buttonType,
            "Race Name" to raceName
        )

    /**
     * AmplitudeEvent to represent a 'Connections Screen Pressed' event.
     */
    data class ConnectionsScreenPressed(
        private val buttonType: Any?
    ) : ActionEventNameAndProperties(
            name = "Connections Screen Pressed",
            "Button Type" to buttonType
        )

    /**
     * AmplitudeEvent to represent a 'Collection Pressed' event.
     */
    data class CollectionPressed(
        private val badgeName: Any?
    ) : ActionEventNameAndProperties(
            name = "Collection Pressed",
            "Badge Name" to badgeName
        )


    /**
     * Nested action event types for the contact support, contacts tab, countdown timer, event
     * creation, creator landing, creator training and CSAT modal screens, each passing its event
     * name and properties to the superclass.
     */

    data class ContactSupportPageButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties(
            "Contact Support Page Button Pressed",
            "Button Type" to buttonType
        )

    // The event name is fixed; data is only kept for equality and toString.
    data class ContactsTabPressed(private val data: String = "Contacts Tab Pressed") :
        ActionEventNameAndProperties("Contacts Tab Pressed")

    /**
     * Logs the chosen countdown duration as the caller passes it; the code adds no unit or
     * conversion.
     */
    data class CountdownTimerDurationSelected(private val durationSelected: Any?) :
        ActionEventNameAndProperties(
            "Countdown Timer Duration Selected",
            "Duration Selected" to durationSelected
        )

    /**
     * One "Button Type" pair for the create-event page.
     */
    data class CreateAnEventPageButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties(
            "Create an Event Page Button Pressed",
            "Button Type" to buttonType
        )

    /**
     * One "Button Type" pair for the create-public-group page.
     */
    data class CreatePublicGroupPageButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties(
            "Create Public Group Page Button Pressed",
            "Button Type" to buttonType
        )

    /**
     * The event string has no "Next", though the class name does; only the string is handed to the
     * base, so that is the name the event carries.
     */
    data class WelcomeToGroupsPageNextButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties(
            "Welcome To Groups Page Button Pressed",
            "Button Type" to buttonType
        )

    /**
     * Three fixed keys; "Channel Type" comes from channelType, and a null style is still reported
     * under "Style".
     */
    data class CreatorLandingScreenButtonPressed(
        private val buttonType: Any?,
        private val style: Any?,
        private val channelType: Any?
    ) : ActionEventNameAndProperties(
        "Creator Landing Screen Button Pressed",
        "Button Type" to buttonType,
        "Style" to style,
        "Channel Type" to channelType
    )

    /**
     * Keys use "Uuid" casing ("Creator Uuid"), unlike the "UUID" keys elsewhere in this class, and
     * are sent as written.
     */
    data class CreatorTrainingButtonPressed(
        private val creatorUuid: Any?,
        private val buttonType: Any?
    ) : ActionEventNameAndProperties(
        "Creator Training Button Pressed",
        "Creator Uuid" to creatorUuid,
        "Button Type" to buttonType
    )

    /**
     * Pairs the creator UUID with the selected phase UUID, both under "Uuid"-cased keys.
     */
    data class CreatorTrainingPhaseSelected(
        private val creatorUuid: Any?,
        private val phaseUuid: Any?
    ) : ActionEventNameAndProperties(
        "Creator Training Phase Selected",
        "Creator Uuid" to creatorUuid,
        "Phase Uuid" to phaseUuid
    )

    /**
     * Uses a named name argument followed by positional pairs, which Kotlin accepts because the
     * named argument is in its own position.
     */
    data class CreatorTrainingSeriesVideoClicked(
        private val creatorUuid: Any?,
        private val linkType: Any?,
        private val linkUrl: Any?
    ) : ActionEventNameAndProperties(
        name = "Creator Training Series Video Clicked",
        "Creator Uuid" to creatorUuid,
        "Link Type" to linkType,
        "Link Url" to linkUrl
    )

    /**
     * Creator, workout type and workout UUID, in that order.
     */
    data class CreatorTrainingWorkoutSelected(
        private val creatorUuid: Any?,
        private val workoutType: Any?,
        private val workoutUuid: Any?
    ) : ActionEventNameAndProperties(
        "Creator Training Workout Selected",
        "Creator Uuid" to creatorUuid,
        "Workout Type" to workoutType,
        "Workout Uuid" to workoutUuid
    )

    /**
     * One "Button Type" pair for the CSAT modal.
     */
    data class CsatModalButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties(
            "CSAT Modal Button Pressed",
            "Button Type" to buttonType
        )


    // A set of nested action event types that each pass their event name and named properties
    // up to the base event class.
    data class CustomWorkoutAddEditIntervalScreenButtonPressed constructor(
        private val buttonType: Any?,
        private val paceChosen: Any? = null,
        private val intervalType: Any? = null,
        private val intervalLength: Any? = null,
    ) : ActionEventNameAndProperties(
        "Custom Workout Add/Edit Interval Screen Button Pressed",
        "Button Type" to buttonType,
        "Pace Chosen" to paceChosen,
        "Interval Type" to intervalType,
        "Interval Length" to intervalLength
    )
    /**
     * Every argument but buttonType defaults to null, so
     * CustomWorkoutDetailsScreenButtonPressed("save") is valid. All keys are fixed, so the seven
     * defaulted properties then appear with null values rather than being left out. The explicit
     * constructor keyword changes nothing.
     */
    data class CustomWorkoutDetailsScreenButtonPressed constructor(
        private val buttonType: Any?,
        private val workoutUuid: Any? = null,
        private val workoutName: Any? = null,
        private val intervalType: Any? = null,
        private val numberOfIntervals: Any? = null,
        private val warmupSetting: Any? = null,
        private val cooldownSetting: Any? = null,
        private val repetitions: Any? = null
    ) : ActionEventNameAndProperties(
        "Custom Workout Details Screen Button Pressed",
        "Button Type" to buttonType,
        "Workout UUID" to workoutUuid,
        "Workout Name" to workoutName,
        "Interval Type" to intervalType,
        "Number of Intervals" to numberOfIntervals,
        "WarmUp Setting" to warmupSetting,
        "CoolDown Setting" to cooldownSetting,
        "Repetitions" to repetitions
    )
    /**
     * One "Button Type" pair; the explicit constructor keyword has no effect.
     */
    data class CustomizeHeartZoneScreenButtonPressed constructor(
        private val buttonType: Any?
    ) : ActionEventNameAndProperties(
        "Customize Heart Zone Screen Button Pressed",
        "Button Type" to buttonType
    )
    /**
     * Challenge name, variant and button type, in constructor order.
     */
    data class DailyChallengeStartScreenBannerPressed constructor(
        private val challengeName: Any?,
        private val variant: Any?,
        private val buttonType: Any?
    ) : ActionEventNameAndProperties(
        "Daily Challenge Start Screen Banner Pressed",
        "Challenge Name" to challengeName,
        "Variant" to variant,
        "Button Type" to buttonType
    )
    /**
     * One "Button Type" pair for the devices-and-hardware connection screen.
     */
    data class DevicesAndHardwareConnectionScreenButtonPressed constructor(
        private val buttonType: Any?
    ) : ActionEventNameAndProperties(
        "Devices and Hardware Connection Screen Button Pressed",
        "Button Type" to buttonType
    )
    /**
     * The only property is the account's "RK ID"; no button type is logged.
     */
    data class DownloadMyDataButtonPressed constructor(
        private val rkId: Any?
    ) : ActionEventNameAndProperties(
        "Download My Data Button Pressed",
        "RK ID" to rkId
    )



    /**
     * positionOnFeed, productName, productPosition and discounted default to null, but
     * buttonPressed, declared after positionOnFeed, has none. A caller who skips positionOnFeed
     * must therefore pass buttonPressed by name. Eight pairs follow in parameter order.
     */
    data class EcomPressed(private val type: Any?, private val location: Any?, private val internalName: Any?, private val positionOnFeed: Any? = null, private val buttonPressed: Any?, private val productName: Any? = null, private val productPosition: Any? = null, private val discounted: Any? = null) : ActionEventNameAndProperties("Ecom Pressed", "Type" to type, "Location" to location, "Internal Name" to internalName, "Position on Feed" to positionOnFeed, "Button Pressed" to buttonPressed, "Product Name" to productName, "Product Position" to productPosition, "Discounted" to discounted)
    /**
     * Logs the activity type picked on the edit-summary type selection screen.
     */
    data class EditActivitySummaryActivityTypeSelectionScreenTypeSelected(private val activityType: Any?) : ActionEventNameAndProperties("Edit Activity Summary Activity Type Selection Screen Type Selected", "Activity Type" to activityType)
    /**
     * One "Button Type" pair for the edit activity summary screen.
     */
    data class EditActivitySummaryButtonPressed(private val buttonType: Any?) : ActionEventNameAndProperties("Edit Activity Summary Button Pressed", "Button Type" to buttonType)
    /**
     * One "Button Type" pair for the event-created page.
     */
    data class EventCreatedPageButtonPressed(private val buttonType: Any?) : ActionEventNameAndProperties("Event Created Page Button Pressed", "Button Type" to buttonType)
    /**
     * One "Button Type" pair for the event details page.
     */
    data class EventDetailsPageButtonPressed(private val buttonType: Any?) : ActionEventNameAndProperties("Event Details Page Button Pressed", "Button Type" to buttonType)
    /**
     * One "Button Type" pair for the group-created page.
     */
    data class GroupCreatedPageButtonPressed(private val buttonType: Any?) : ActionEventNameAndProperties("Group Created Page Button Pressed", "Button Type" to buttonType)
    /**
     * One "Button Type" pair for the group header image upload page.
     */
    data class UploadGroupHeaderImagePageButtonPressed(private val buttonType: Any?) : ActionEventNameAndProperties("Upload Group Header Image Page Button Pressed", "Button Type" to buttonType)
    /**
     * Same three keys as EventLeft, so joins and leaves of one event share group and event
     * identifiers.
     */
    data class EventJoined(private val groupId: Any?, private val eventId: Any?, private val groupName: Any?) : ActionEventNameAndProperties("Event Joined", "Group ID" to groupId, "Event ID" to eventId, "Group Name" to groupName)
    /**
     * Counterpart of EventJoined with the same keys and order.
     */
    data class EventLeft(private val groupId: Any?, private val eventId: Any?, private val groupName: Any?) : ActionEventNameAndProperties("Event Left", "Group ID" to groupId, "Event ID" to eventId, "Group Name" to groupName)
    /**
     * One "Button Type" pair for the event settings screen.
     */
    data class EventSettingsButtonPressed(private val buttonType: Any?) : ActionEventNameAndProperties("Event Settings Button Pressed", "Button Type" to buttonType)
    /**
     * Logs only the race name of the tapped carousel slide.
     */
    data class FeaturedRaceCarouselSlideTapped(private val raceName: Any?) : ActionEventNameAndProperties("Featured Race Carousel Slide Tapped", "Race Name" to raceName)


    /**
     * The event string is "Feed manually refreshed", with lower-case words after the first, and it
     * is passed exactly as written.
     */
    data class FeedManuallyRefreshed(private val buttonType: Any?) : ActionEventNameAndProperties("Feed manually refreshed", "Button Type" to buttonType)

    /**
     * Property-less event; data only satisfies the data-class constructor rule and is not
     * forwarded.
     */
    data class FriendsSearchBarPressed(private val data: String = "Friends Search Bar Pressed") : ActionEventNameAndProperties("Friends Search Bar Pressed")

    /**
     * Challenge name, challenge type and button type, each under a fixed key.
     */
    data class FrequencyChallengeProgressScreenButtonPressed(private val challengeName: Any?, private val challengeType: Any?, private val buttonType: Any?) : ActionEventNameAndProperties("Frequency Challenge Progress Screen Button Pressed", "Challenge Name" to challengeName, "Challenge Type" to challengeType, "Button Type" to buttonType)

    /**
     * Shares the "Goal ID", "Activity Type", "Target Date", "Time Frame" and "Created in
     * Onboarding Flow" keys with the other distance and duration goal events below, and adds
     * "Target Frequency".
     */
    data class FrequencyGoalSet(private val goalId: Any?, private val targetFrequency: Any?, private val activityType: Any?, private val targetDate: Any?, private val timeFrame: Any?, private val createdInOnboardingFlow: Any?) : ActionEventNameAndProperties("Frequency Goal Set", "Goal ID" to goalId, "Target Frequency" to targetFrequency, "Activity Type" to activityType, "Target Date" to targetDate, "Time Frame" to timeFrame, "Created in Onboarding Flow" to createdInOnboardingFlow)

    /**
     * Logs only the suggestedOnRk flag, under "Suggested on RK".
     */
    data class FriendEmailFound(private val suggestedOnRk: Any?) : ActionEventNameAndProperties("Friend Email Found", "Suggested on RK" to suggestedOnRk)

    /**
     * Three fixed keys: the target's "RK ID", "Suggested on RK" and where the press happened.
     */
    data class FollowButtonPressed(private val rkId: Any?, private val suggestedOnRk: Any?, private val location: Any?) : ActionEventNameAndProperties("Follow Button Pressed", "RK ID" to rkId, "Suggested on RK" to suggestedOnRk, "Location" to location)

    /**
     * Like FollowButtonPressed, but without the suggestion flag.
     */
    data class FollowingButtonPressed(private val rkId: Any?, private val location: Any?) : ActionEventNameAndProperties("Following Button Pressed", "RK ID" to rkId, "Location" to location)

    /**
     * "Sender RK ID" is the key for senderRkId, next to the source of the request.
     */
    data class FollowRequestDenied(private val senderRkId: Any?, private val source: Any?) : ActionEventNameAndProperties("Follow Request Denied", "Sender RK ID" to senderRkId, "Source" to source)

    /**
     * Property-less; the defaulted data string is not forwarded.
     */
    data class FreeCallevelGoRaceRosterOfferRedeemed(private val data: String = "Free Callevel Go Race Roster Offer Redeemed") : ActionEventNameAndProperties("Free Callevel Go Race Roster Offer Redeemed")


    // Nested event types for goal coaching, goal type selection and the goals detail page,
    // each pairing a fixed event name with its property values.
    data class GoalsDetailPageButtonPressed(private val buttonType: Any?, private val timeFrameSelection: Any?): ActionEventNameAndProperties("Goals Detail Page Button Pressed", "Button Type" to buttonType, "Time Frame Selection" to timeFrameSelection)
    /**
     * One "Type" pair naming the chosen goal type.
     */
    data class GoalTypePressed(private val type: Any?): ActionEventNameAndProperties("Goal Type Pressed", "Type" to type)

    /**
     * Property-less back-button event; all default-built instances are equal.
     */
    data class GoalTypeBackButtonPressed(private val data: String = "Goal Type Back Button Pressed"): ActionEventNameAndProperties("Goal Type Back Button Pressed")

    /**
     * One "Button Type" pair for the longest-activity goal coach page.
     */
    data class GoalCoachLongestActivityButtonPressed(private val buttonType: Any?): ActionEventNameAndProperties("Goal Coach Longest Activity Button Pressed", "Button Type" to buttonType)
    /**
     * One "Button Type" pair for the goal coach type page.
     */
    data class GoalCoachTypePageButtonPressed(private val buttonType: Any?): ActionEventNameAndProperties("Goal Coach Type Page Button Pressed", "Button Type" to buttonType)
    /**
     * One "Button Type" pair for the goal coach frequency page.
     */
    data class GoalCoachFrequencyButtonPressed(private val buttonType: Any?): ActionEventNameAndProperties("Goal Coach Frequency Button Pressed", "Button Type" to buttonType)
    /**
     * The key is "Chart type", with a lower-case t, and it is sent as written.
     */
    data class GoInsightsChartInteracted(private val chartType: Any?): ActionEventNameAndProperties("Go Insights Chart Interacted", "Chart type" to chartType)

    // Action events, each pairing an event name with its properties.
    // Optional properties keep their value but get a null key when the value is null.
    data class GoodTripTracked(private val tripUuid: JSONValue?, private val distance: JSONValue?, private val time: JSONValue?, private val totalPoints: JSONValue?, private val batteryOptimized: JSONValue?, private val autoPause: JSONValue?, private val initialAccuracyFilteredPoints: JSONValue?, private val wifiCellularPointFilteredPoints: JSONValue?, private val agePointFilteredPoints: JSONValue?, private val accuracyPointFilteredPoints: JSONValue?, private val speedPointFilteredPoints: JSONValue?, private val accelerationPointFilteredPoints: JSONValue?, private val minimumDistanceFilteredPoints: JSONValue?, private val negativeTimeFilteredPoints: JSONValue?, private val filteredPoints: JSONValue?, private val countdownDuration: JSONValue?, private val locationManagerVersion: JSONValue?) : ActionEventNameAndProperties("Good Trip Tracked",
            "Trip UUID" to tripUuid,
            "Distance" to distance,
            "Time" to time,
            "Total Points" to totalPoints,
            "Battery Optimized" to batteryOptimized,
            "Auto Pause" to autoPause,
            "Initial Accuracy Filtered Points" to initialAccuracyFilteredPoints,
            (wifiCellularPointFilteredPoints?.let{"Wifi Cellular Point Filtered Points"}) to wifiCellularPointFilteredPoints,
            "Age Point Filtered Points" to agePointFilteredPoints,
            (accuracyPointFilteredPoints?.let{"Accuracy Point Filtered Points"}) to accuracyPointFilteredPoints,
            "Speed Point Filtered Points" to speedPointFilteredPoints,
            "Acceleration Point Filtered Points" to accelerationPointFilteredPoints,
            (minimumDistanceFilteredPoints?.let{"Minimum Distance Filtered Points"}) to minimumDistanceFilteredPoints,
            (negativeTimeFilteredPoints?.let{"Negative Time Filtered Points"}) to negativeTimeFilteredPoints,
            "Filtered Points" to filteredPoints,
            "Countdown Duration" to countdownDuration,
            "Location Manager Version" to locationManagerVersion
    )

    /**
     * JSONValue? is an alias of Any?, so these parameters accept the same values as the Any?
     * fields elsewhere; three fixed keys.
     */
    data class GroupJoined(private val groupId: JSONValue?, private val buttonType: JSONValue?, private val groupName: JSONValue?) : ActionEventNameAndProperties("Group Joined",
            "Group ID" to groupId,
            "Button Type" to buttonType,
            "Group Name" to groupName
    )



    // Guides & Groups
    data class GuidedWorkoutsFilterCellChecked(
        private val buttonType: Any?,
        private val status: Any?
    )
        : ActionEventNameAndProperties("Guided Workouts Filter Cell Checked",
            "Button Type" to buttonType, "Status" to status)

    /**
     * Four plan descriptors in constructor order. The same four keys recur in the guided-workouts
     * plan events below, so those events can be joined on "Plan UUID".
     */
    data class GuidedWorkoutsCoachPageScreenPlanPressed(
        private val planType: Any?,
        private val planName: Any?,
        private val internalPlanName: Any?,
        private val planUuid: Any?
    )
        : ActionEventNameAndProperties("Guided Workouts Coach Page Screen Plan Pressed",
            "Plan Type" to planType,
            "Plan Name" to planName,
            "Internal Plan Name" to internalPlanName,
            "Plan UUID" to planUuid)

    /**
     * Button type plus the coach's internal name under "Internal Coach Name".
     */
    data class GuidedWorkoutsCoachPageScreenButtonPressed(
        private val buttonType: Any?,
        private val internalCoachName: Any?
    )
        : ActionEventNameAndProperties("Guided Workouts Coach Page Screen Button Pressed",
            "Button Type" to buttonType, "Internal Coach Name" to internalCoachName)

    /**
     * Button type first, then the four plan keys in name, type, internal name, UUID order.
     */
    data class GuidedWorkoutsEnrolledPlanScreenButtonPressed(
        private val buttonType: Any?,
        private val planName: Any?,
        private val planType: Any?,
        private val internalPlanName: Any?,
        private val planUuid: Any?
    )
        : ActionEventNameAndProperties("Guided Workouts Enrolled Plan Screen Button Pressed",
            "Button Type" to buttonType,
            "Plan Name" to planName,
            "Plan Type" to planType,
            "Internal Plan Name" to internalPlanName,
            "Plan UUID" to planUuid)

    /**
     * One "Button Type" pair for the guided workouts filter page.
     */
    data class GuidedWorkoutsFilterPageButtonPressed(
        private val buttonType: Any?
    )
        : ActionEventNameAndProperties("Guided Workouts Filter Page Button Pressed",
            "Button Type" to buttonType)

    /**
     * The button value goes under "Button Pressed", not "Button Type" as on most screens, so any
     * query for this event must use that key.
     */
    data class GuidedWorkoutsOverviewScreenButtonPressed(
        private val buttonPressed: Any?,
        private val planName: Any?,
        private val planType: Any?,
        private val internalPlanName: Any?,
        private val planUuid: Any?
    )
        : ActionEventNameAndProperties("Guided Workouts Overview Screen Button Pressed",
            "Button Pressed" to buttonPressed,
            "Plan Name" to planName,
            "Plan Type" to planType,
            "Internal Plan Name" to internalPlanName,
            "Plan UUID" to planUuid)

    /**
     * The event string ends in lower-case "button pressed" and is passed as written; group ID and
     * status follow the button type.
     */
    data class GroupsSubTabButtonPressed(
        private val buttonType: Any?,
        private val groupId: Any?,
        private val groupStatus: Any?
    )
        : ActionEventNameAndProperties("Groups Sub-Tab button pressed",
            "Button Type" to buttonType,
            "Group ID" to groupId,
            "Group Status" to groupStatus)

    // This file shows part of the ActionEventNameAndProperties class: the nested data classes
    // for the guided workouts events (plan completed, exited, reset, workout completed and started),
    // each passing its event name and properties to the enclosing class.
    @Suppress("MaxLineLength", "LongParameterList")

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
     * Four plan keys in constructor order; the trailing comma is only syntax.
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

    /**
     * Same fields and keys as GuidedWorkoutsPlanExited, under the reset event name.
     */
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
     * Adds workout UUID and name to the four plan keys, so a completed workout can be tied to both
     * its plan and itself.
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
     * Same six keys as GuidedWorkoutsWorkoutCompleted, so starts and completions can be paired by
     * "Workout UUID".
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

    // Action events; most of them pass their fields to the base event as named properties.
    data class HcTripSaved(
        private val hcDistance: Any?,
        private val activityType: Any?,
        private val isGpsDistanceActivity: Any?,
        private val gpsDistance: Any?,
        private val gpsPointCount: Any?,
        private val hcGpsDistanceIncrease: Any?,
        private val hcGpsDistancePercentIncrease: Any?,
        private val hcDuration: Any?,
        private val hcCadence: Any?,
        private val hcCalories: Any?
    ) : ActionEventNameAndProperties(
        name = "HC Trip Saved",
        "HC Distance" to hcDistance,
        "Activity Type" to activityType,
        "Is Gps Distance Activity" to isGpsDistanceActivity,
        "GPS Distance" to gpsDistance,
        "GPS Point Count" to gpsPointCount,
        "HC-GPS Distance Increase" to hcGpsDistanceIncrease,
        "HC-GPS Distance Percent Increase" to hcGpsDistancePercentIncrease,
        "HC Duration" to hcDuration,
        "HC Cadence" to hcCadence,
        "HC Calories" to hcCalories
    )

    /**
     * Logs which widget type was added, under "Widget Type Added".
     */
    data class HomeScreenWidgetAdded(
        private val widgetTypeAdded: Any?
    ) : ActionEventNameAndProperties(
        name = "Home Screen Widget Added",
        "Widget Type Added" to widgetTypeAdded
    )

    /**
     * One "Button Type" pair naming what was pressed on the home screen widget.
     */
    data class HomeScreenWidgetPressed(
        private val buttonType: Any?
    ) : ActionEventNameAndProperties(
        name = "Home Screen Widget Pressed",
        "Button Type" to buttonType
    )

    /**
     * CTA type first, then the six race and event identifiers shared with the other virtual race
     * CTA events.
     */
    data class IncompleteDistanceWarningModalCtaPressed(
        private val ctaType: Any?,
        private val raceDistance: Any?,
        private val raceName: Any?,
        private val subEventName: Any?,
        private val eventName: Any?,
        private val eventUuid: Any?,
        private val raceUuid: Any?
    ) : ActionEventNameAndProperties(
        name = "Incomplete Distance Warning Modal CTA Pressed",
        "CTA Type" to ctaType,
        "Race Distance" to raceDistance,
        "Race Name" to raceName,
        "Sub Event Name" to subEventName,
        "Event Name" to eventName,
        "Event UUID" to eventUuid,
        "Race UUID" to raceUuid
    )

    /**
     * Property-less; its data default only satisfies the data-class constructor rule.
     */
    data class IndoorModeAnnouncementBannerDismissed(private val data: String = "Indoor Mode Announcement Banner Dismissed") : ActionEventNameAndProperties("Indoor Mode Announcement Banner Dismissed")

    /**
     * One "Button Type" pair for the insights screen.
     */
    data class InsightsScreenButtonPressed(
        private val buttonType: Any?
    ) : ActionEventNameAndProperties(
        name = "Insights Screen Button Pressed",
        "Button Type" to buttonType
    )

    /**
     * Contains sets of Amplitude Action type Event Names and Properties
     *
     * Ideally we should define custom types for every known Action Event Property, breaking down the generic `Any` typing
     * wherever possible, to ensure strong type safety
     */

    data class InviteToGroupChallengeButtonPressed(
            private val recepientRkId: Any?,
            private val buttonType: Any?,
            private val socialConnectionType: Any?
    ) : ActionEventNameAndProperties(
            "Invite to Group Challenge Button Pressed",
            "Recepient RK ID" to recepientRkId,
            "Button Type" to buttonType,
            "Social Connection Type" to socialConnectionType
    )

    /**
     * Goal ID, weight change target and target date, each under a fixed key even when null.
     */
    data class LoseWeightGoalSet(
            private val goalId: Any?,
            private val weightChangeTarget: Any?,
            private val targetDate: Any?
    ) : ActionEventNameAndProperties(
            "Lose Weight Goal Set",
            "Goal ID" to goalId,
            "Weight Change Target" to weightChangeTarget,
            "Target Date" to targetDate
    )

    /**
     * The hyphen in "Location-Based" is part of the event string.
     */
    data class LocationBasedEventsAndChallengesPermissionModalButtonPressed(
        private val buttonType: Any?
    ) : ActionEventNameAndProperties("Location-Based Events and Challenges Permission Modal Button Pressed",
        "Button Type" to buttonType
    )

    /**
     * Logged under the event name "Race Distance Goal Set"; the class name does not reach the
     * event. It adds "Target Distance" and "Race Distance" to the shared goal keys.
     */
    data class LongestDistanceGoalSet(
            private val goalId: Any?,
            private val targetDistance: Any?,
            private val activityType: Any?,
            private val targetDate: Any?,
            private val timeFrame: Any?,
            private val createdInOnboardingFlow: Any?,
            private val raceDistance: Any?
    ) : ActionEventNameAndProperties(
            "Race Distance Goal Set",
            "Goal ID" to goalId,
            "Target Distance" to targetDistance,
            "Activity Type" to activityType,
            "Target Date" to targetDate,
            "Time Frame" to timeFrame,
            "Created in Onboarding Flow" to createdInOnboardingFlow,
            "Race Distance" to raceDistance
    )

    /**
     * shoeTrackerButtonType defaults to null, so most callers pass only buttonType. The "Shoe
     * Tracker Button Type" key is then still present, with a null value.
     */
    data class MeTabButtonPressed(
        private val buttonType: Any?,
        private val shoeTrackerButtonType: Any? = null
    ) : ActionEventNameAndProperties(
        "Me Tab Button Pressed",
        "Button Type" to buttonType,
        "Shoe Tracker Button Type" to shoeTrackerButtonType
    )

    /**
     * The key is "Picker type", with a lower-case t; the chosen value goes under "Value".
     */
    data class MeTabStatsPickerValueChanged(
        private val pickerType: Any?,
        private val value: Any?
    ) : ActionEventNameAndProperties(
        "Me Tab Stats Picker Value Changed",
        "Picker type" to pickerType,
        "Value" to value
    )

    /**
     * Setting type and new value under fixed keys; unlike the account and activity setting events,
     * "New Value" is kept even when null.
     */
    data class MidTripSettingChanged(
            private val settingType: Any?,
            private val newValue: Any?
    ) : ActionEventNameAndProperties(
            "Mid-Trip Setting Changed",
            "Setting Type" to settingType,
            "New Value" to newValue
    )

    // Nested action event types, each naming one event and carrying its properties.
    data class OpenAlarmSettings internal constructor(private val data: String = "Open Alarm Settings") : ActionEventNameAndProperties("Open Alarm Settings")

    /**
     * The internal constructor lets only code in the same module create this event, while the type
     * itself stays public.
     */
    data class NotificationPressed internal constructor(
        private val buttonType: Any?
    ) : ActionEventNameAndProperties("Notification Pressed","Button Type" to buttonType)

    /**
     * Logs the position of the viewed stats page; construction is module-internal.
     */
    data class MyStatsPageChanged internal constructor(
        private val pageViewedPosition: Any?
    ) : ActionEventNameAndProperties("My Stats Page Changed","Page Viewed Position" to pageViewedPosition)

    /**
     * One "Button Type" pair; module-internal constructor.
     */
    data class OneasicsBenefitsScreenButtonPressed internal constructor(
        private val buttonType: Any?
    ) : ActionEventNameAndProperties("OneASICS Benefits Screen Button Pressed","Button Type" to buttonType)

    /**
     * Same shape as the benefits screen event, under the earn-points screen name.
     */
    data class OneasicsEarnPointsScreenButtonPressed internal constructor(
        private val buttonType: Any?
    ) : ActionEventNameAndProperties("OneASICS Earn Points Screen Button Pressed","Button Type" to buttonType)

    /**
     * One "Button Type" pair for the streak information screen; module-internal constructor.
     */
    data class OneasicsStreakInformationScreenButtonPressed internal constructor(
        private val buttonType: Any?
    ) : ActionEventNameAndProperties("OneASICS Streak Information Screen Button Pressed", "Button Type" to buttonType)
    /**
     * One "Button Type" pair for the membership screen; module-internal constructor.
     */
    data class OneAsicsMembershipScreenButtonPressed internal constructor(
        private val buttonType: Any?
    ) : ActionEventNameAndProperties("OneASICS Membership Screen Button Pressed", "Button Type" to buttonType)

    /**
     * Adds "Purchase Channel" to the button type; both keys are fixed.
     */
    data class OneasicsGoTrialRedemptionScreenButtonPressed internal constructor(
        private val buttonType: Any?,
        private val purchaseChannel: Any?
    ) : ActionEventNameAndProperties("OneASICS Go Trial Redemption Screen Button Pressed", "Button Type" to buttonType, "Purchase Channel" to purchaseChannel)


    /**
     * Action event types, each of which passes its event name and properties up to
     * the shared event base class.
     */
    data class OtherTripTracked(
        private val tripUuid: Any?,
        private val distance: Any?,
        private val time: Any?,
        private val totalPoints: Any?,
        private val initialAccuracyFilteredPoints: Any?,
        private val wifiCellularPointFilteredPoints: Any?,
        private val agePointFilteredPoints: Any?,
        private val accuracyPointFilteredPoints: Any?,
        private val speedPointFilteredPoints: Any?,
        private val accelerationPointFilteredPoints: Any?,
        private val minimumDistanceFilteredPoints: Any?,
        private val negativeTimeFilteredPoints: Any?,
        private val filteredPoints: Any?,
        private val autoPause: Any?,
        private val batteryOptimized: Any?,
        private val activityType: Any?,
        private val countdownDuration: Any?,
        private val locationManagerVersion: Any?
    ) : ActionEventNameAndProperties(
        "Other Trip Tracked",
        *arrayOf(
            "Trip UUID" to tripUuid,
            "Distance" to distance,
            "Time" to time,
            "Total Points" to totalPoints,
            "Initial Accuracy Filtered Points" to initialAccuracyFilteredPoints,
            wifiCellularPointFilteredPoints.takeIf { it != null }?.let { "Wifi Cellular Point Filtered Points" } to wifiCellularPointFilteredPoints,
            agePointFilteredPoints.takeIf { it != null }?.let { "Age Point Filtered Points" } to agePointFilteredPoints,
            accuracyPointFilteredPoints.takeIf { it != null }?.let { "Accuracy Point Filtered Points" } to accuracyPointFilteredPoints,
            "Speed Point Filtered Points" to speedPointFilteredPoints,
            "Acceleration Point Filtered Points" to accelerationPointFilteredPoints,
            minimumDistanceFilteredPoints.takeIf { it != null }?.let { "Minimum Distance Filtered Points" } to minimumDistanceFilteredPoints,
            negativeTimeFilteredPoints.takeIf { it != null }?.let { "Negative Time Filtered Points" } to negativeTimeFilteredPoints,
            "Filtered Points" to filteredPoints,
            "Auto Pause" to autoPause,
            "Battery Optimized" to batteryOptimized,
            "Activity Type" to activityType,
            "Countdown Duration" to countdownDuration,
            "Location Manager Version" to locationManagerVersion
        )
    )

    /**
     * Property-less; the defaulted data is not forwarded to the base.
     */
    data class OutdoorModeAnnouncementBannerDismissed(
        private val data: String = "Outdoor Mode Announcement Banner Dismissed"
    ) : ActionEventNameAndProperties("Outdoor Mode Announcement Banner Dismissed")

    /**
     * Logs the type of the pressed participant cell.
     */
    data class ParticipantCellPressed(
        private val participantType: Any?
    ) : ActionEventNameAndProperties("Participant Cell Pressed", "Participant Type" to participantType)

    /**
     * Action events. Each nested event type passes its event name and its named
     * properties up to the base event type.
     */

    data class PermissionButtonPressed(private val platform: Any?) : ActionEventNameAndProperties(
        "Permission Button Pressed",
        "Platform" to platform
    )

    /**
     * One "Button Type" pair for the privacy settings screen.
     */
    data class PrivacySettingsButtonPressed(private val buttonType: Any?) : ActionEventNameAndProperties(
        "Privacy Settings Button Pressed",
        "Button Type" to buttonType
    )

    /**
     * One "Button Type" pair for the profile action menu.
     */
    data class ProfileActionMenuButtonPressed(private val buttonType: Any?) : ActionEventNameAndProperties(
        "Profile Action Menu Button Pressed",
        "Button Type" to buttonType
    )

    /**
     * Page position and metric type; the trailing comma in the parameter list is only syntax.
     */
    data class ProgressGraphChanged(
                            private val pageViewedPosition: Any?,
                            private val metricType: Any?,
                            ) : ActionEventNameAndProperties(
        "Progress Graph Changed",
        "Page Viewed Position" to pageViewedPosition,
        "Metric Type" to metricType
    )

    /**
     * Unlike AccountSettingPressed, "New Value" is a fixed key here, so a null value is still
     * reported with it.
     */
    data class PushNotificationSettingPressed(private val type: Any?,
                                              private val newValue: Any?) : ActionEventNameAndProperties(
        "Push Notification Setting Pressed",
        "Type" to type,
        "New Value" to newValue
    )

    /**
     * One "Button Type" pair for the attending list of a public group event.
     */
    data class PublicRunningGroupEventAttendingList(private val buttonType: Any?) : ActionEventNameAndProperties(
        "Public Running Group Event Attending List",
        "Button Type" to buttonType
    )

    /**
     * Record type, rank and button type, in constructor order.
     */
    data class PostActivityPersonalRecordCelebrationButtonPressed(private val personalRecordType: Any?,
                                                                  private val personalRecordRank: Any?,
                                                                  private val buttonType: Any?) : ActionEventNameAndProperties(
        "Post-Activity Personal Record Celebration Button Pressed",
        "Personal Record Type" to personalRecordType,
        "Personal Record Rank" to personalRecordRank,
        "Button Type" to buttonType
    )

    /**
     * Race and event identifiers come before "CTA Type" here, the reverse of
     * IncompleteDistanceWarningModalCtaPressed. Positional callers must follow each constructor's
     * own order.
     */
    data class PostVirtualRaceCelebrationPageCtaPressed(private val raceDistance: Any?,
                                                        private val raceName: Any?,
                                                        private val subEventName: Any?,
                                                        private val eventName: Any?,
                                                        private val eventUuid: Any?,
                                                        private val raceUuid: Any?,
                                                        private val ctaType: Any?): ActionEventNameAndProperties(
        "Post-Virtual Race Celebration Page CTA Pressed",
        "Race Distance" to raceDistance,
        "Race Name" to raceName,
        "Sub Event Name" to subEventName,
        "Event Name" to eventName,
        "Event UUID" to eventUuid,
        "Race UUID" to raceUuid,
        "CTA Type" to ctaType
    )

    /**
     * Button type and race name under fixed keys.
     */
    data class RaceDiscoveryPageButtonPressed(private val buttonType: Any?, private val raceName: Any?) : ActionEventNameAndProperties(
        "Race Discovery Page Button Pressed",
        "Button Type" to buttonType,
        "Race Name" to raceName
    )

    // Race-related action events. Each nested event passes its event name and properties to the superclass
    // constructor, and keeps its values as private properties.

    data class RaceHistoryCellPressed(private val subEventName: Any?, private val eventName: Any?, private val eventUuid: Any?) : ActionEventNameAndProperties("Race History Cell Pressed", "Sub Event Name" to subEventName, "Event Name" to eventName, "Event UUID" to eventUuid)

    /**
     * One "Button Type" pair for the race info page.
     */
    data class RaceInfoPageButtonPressed(private val buttonType: Any?) : ActionEventNameAndProperties("Race Info Page Button Pressed", "Button Type" to buttonType)

    /**
     * One "Button Type" pair for the race filter page.
     */
    data class RaceFilterPageButtonPressed(private val buttonType: Any?) : ActionEventNameAndProperties("Race Filter Page Button Pressed", "Button Type" to buttonType)

    /**
     * Filter cell identity plus its checked status, with the same keys as
     * GuidedWorkoutsFilterCellChecked.
     */
    data class RaceFilterCellChecked(private val buttonType: Any?, private val status: Any?) : ActionEventNameAndProperties("Race Filter Cell Checked", "Button Type" to buttonType, "Status" to status)

    /**
     * Logs only the race distance of the chosen plan.
     */
    data class RacePlanSelected(private val raceDistance: Any?) : ActionEventNameAndProperties("Race Plan Selected", "Race Distance" to raceDistance)

    /**
     * Goal ID, race type, target pace and target date under fixed keys.
     */
    data class RaceGoalSet(private val goalId: Any?, private val raceType: Any?, private val targetPace: Any?, private val targetDate: Any?) : ActionEventNameAndProperties("Race Goal Set", "Goal ID" to goalId, "Race Type" to raceType, "Target Pace" to targetPace, "Target Date" to targetDate)

    /**
     * Button type and race name for the race feed banner.
     */
    data class RaceFeedBannerButtonPressed(private val buttonType: Any?, private val raceName: Any?) : ActionEventNameAndProperties("Race Feed Banner Button Pressed", "Button Type" to buttonType, "Race Name" to raceName)

    /**
     * One "Button Type" pair for the race mode audio pop-up.
     */
    data class RaceModeAudioPopUpButtonPressed(private val buttonType: Any?) : ActionEventNameAndProperties("Race Mode Audio Pop Up Button Pressed", "Button Type" to buttonType)

    /**
     * Seven race, event and toggle fields, each under a fixed key in constructor order; "Status"
     * holds the toggle's value as passed.
     */
    data class RaceModeTogglePressed(private val raceName: Any?, private val subEventName: Any?, private val eventName: Any?,
                                     private val eventUuid: Any?, private val raceUuid: Any?, private val status: Any?,
                                     private val location: Any?)
        : ActionEventNameAndProperties("Race Mode Toggle Pressed",
        "Race Name" to raceName,
        "Sub Event Name" to subEventName,
        "Event Name" to eventName,
        "Event UUID" to eventUuid,
        "Race UUID" to raceUuid,
        "Status" to status,
        "Location" to location)

    /**
     * Sealed class defining event name and properties objects for action events.
     */

    data class RacePostActivityModalButtonPressed(private val buttonType: Any?, private val raceName: Any?): ActionEventNameAndProperties(
        "Race Post Activity Modal Button Pressed",
        "Button Type" to buttonType,
        "Race Name" to raceName,
    )

    /**
     * Property-less; the slash is part of the event string.
     */
    data class RaceRegistrationsHistoryBannerPressed(private val data:String = "Race Registrations/History Banner Pressed"): ActionEventNameAndProperties("Race Registrations/History Banner Pressed")

    /**
     * Button type and race name; the trailing comma is only syntax.
     */
    data class RaceRegistrationsListButtonPressed(private val buttonType: Any?, private val raceName: Any?): ActionEventNameAndProperties(
        "Race Registrations List Button Pressed",
        "Button Type" to buttonType,
        "Race Name" to raceName,
    )

    /**
     * Race name comes before button type in both the constructor and the pairs.
     */
    data class RaceReminderStartScreenBannerButtonPressed(private val raceName: Any?, private val buttonType: Any?): ActionEventNameAndProperties(
        "Race Reminder Start Screen Banner Button Pressed",
        "Race Name" to raceName,
        "Button Type" to buttonType
    )

    /**
     * Adds the search term the user typed, next to the button type and race name.
     */
    data class RaceSearchPageButtonPressed(private val buttonType: Any?,
                                           private val raceName: Any?,
                                           private val searchTerm: Any?) : ActionEventNameAndProperties(
        "Race Search Page Button Pressed",
        "Button Type" to buttonType,
        "Race Name" to raceName,
        "Search Term" to searchTerm)

    /**
     * Button type and race name for the start screen race banner.
     */
    data class RaceStartScreenBannerButtonPressed(private val buttonType: Any?, private val raceName: Any?) :
        ActionEventNameAndProperties(
            "Race Start Screen Banner Button Pressed",
            "Button Type" to buttonType,
            "Race Name" to raceName
        )

    /**
     * Property-less; data only satisfies the data-class constructor rule.
     */
    data class RacesSubTabPressed(private val data: String = "Races Sub-Tab Pressed") : ActionEventNameAndProperties("Races Sub-Tab Pressed")

    /**
     * "RK ID" of the follower removed, then the button type.
     */
    data class RemoveFollowerButtonPressed(private val rkId: Any?, private val buttonType: Any?): ActionEventNameAndProperties(
        "Remove Follower Button Pressed",
        "RK ID" to rkId,
        "Button Type" to buttonType
    )

    /**
     * Same keys as FollowingButtonPressed, under the requested-button event name.
     */
    data class RequestedButtonPressed(private val rkId: Any?, private val location: Any?): ActionEventNameAndProperties(
        "Requested Button Pressed",
        "RK ID" to rkId,
        "Location" to location
    )

    /**
     * Property-less; default-built instances are all equal.
     */
    data class RetiredShoeCellPressed(private val data: String = "Retired Shoe Cell Pressed"): ActionEventNameAndProperties("Retired Shoe Cell Pressed")


    // Action events; each nested class carries its event name and properties.
    data class RetiredShoesDeleteButtonPressed(private val buttonType: Any?) : ActionEventNameAndProperties("Retired Shoes Delete Button Pressed", "Button Type" to buttonType)
    /**
     * One "Button Type" pair for the route details screen.
     */
    data class RouteDetailsScreenButtonPressed(private val buttonType: Any?) : ActionEventNameAndProperties("Route Details Screen Button Pressed", "Button Type" to buttonType)
    /**
     * Adds "Number of Routes" to the button type; the count is logged as passed.
     */
    data class RoutesListScreenButtonPressed(private val buttonType: Any?, private val numberOfRoutes: Any?) : ActionEventNameAndProperties("Routes List Screen Button Pressed", "Button Type" to buttonType, "Number of Routes" to numberOfRoutes)
    /**
     * The key for accesslevel is written "AccessLevel" in camel case, unlike the spaced keys
     * around it.
     */
    data class RunningGroupAnnouncementCommentDeleted(private val accesslevel: Any?, private val groupUuid: Any?, private val groupName: Any?) : ActionEventNameAndProperties("Running Group Announcement Comment Deleted", "AccessLevel" to accesslevel, "Group UUID" to groupUuid, "Group Name" to groupName)
    /**
     * Group UUID and name for a liked announcement.
     */
    data class RunningGroupAnnouncementLiked(private val groupUuid: Any?, private val groupName: Any?) : ActionEventNameAndProperties("Running Group Announcement Liked", "Group UUID" to groupUuid, "Group Name" to groupName)
    /**
     * Group name, the pressed URL and group UUID, in constructor order.
     */
    data class RunningGroupAnnouncementLinkPressed(private val groupName: Any?, private val url: Any?, private val groupUuid: Any?) : ActionEventNameAndProperties("Running Group Announcement Link Pressed", "Group Name" to groupName, "URL" to url, "Group UUID" to groupUuid)
    /**
     * Same keys as RunningGroupAnnouncementPageReplyPosted, under the comment event name.
     */
    data class RunningGroupAnnouncementPageCommentPosted(private val groupUuid: Any?, private val groupName: Any?) : ActionEventNameAndProperties("Running Group Announcement Page Comment Posted", "Group UUID" to groupUuid, "Group Name" to groupName)
    /**
     * Counterpart of the comment-posted event, with the same two keys.
     */
    data class RunningGroupAnnouncementPageReplyPosted(private val groupUuid: Any?, private val groupName: Any?) : ActionEventNameAndProperties("Running Group Announcement Page Reply Posted", "Group UUID" to groupUuid, "Group Name" to groupName)
    /**
     * Logs only the group name.
     */
    data class RunningGroupAnnouncementReplyButtonPressed(private val groupName: Any?) : ActionEventNameAndProperties("Running Group Announcement Reply Button Pressed", "Group Name" to groupName)

    // Action events. Each nested event type passes its event name and properties up to the base.
    data class RunningGroupAnnouncementSentButtonPressed(private val groupName: Any?,
                                                         private val groupUuid: Any?,
                                                         private val buttonType: Any?,
                                                         private val content: Any?): ActionEventNameAndProperties(name = "Running Group Announcement Sent Button Pressed",
            pairs = arrayOf("Group Name" to groupName,
                "Group UUID" to groupUuid,
                "Button Type" to buttonType,
                "Content" to content))

    /**
     * pairs = arrayOf(...) passes the whole vararg by name as one array, which gives the same
     * pairs as listing them after the name; the three keys stay fixed.
     */
    data class RunningGroupCardPressed(private val cardType: Any?,
                                       private val challengeName: Any?,
                                               private val groupName: Any?): ActionEventNameAndProperties(name = "Running Group Card Pressed",
            pairs = arrayOf("Card Type" to cardType,
                "Challenge Name" to challengeName,
                "Group Name" to groupName))

    /**
     * Same keys as RunningGroupCardPressed except "Cell Type" in place of "Card Type", also passed
     * as a named array.
     */
    data class RunningGroupCellPressed(private val cellType: Any?, private val challengeName: Any?,
                                               private val groupName: Any?): ActionEventNameAndProperties(name = "Running Group Cell Pressed",
            pairs = arrayOf("Cell Type" to cellType,
                "Challenge Name" to challengeName,
                "Group Name" to groupName))

    /**
     * Challenge name, group name and button type, passed through the named pairs array.
     */
    data class RunningGroupChallengeLeaderboardButtonPressed(private val challengeName: Any?,
                                                             private val groupName: Any?,
                                                             private val buttonType: Any?): ActionEventNameAndProperties(name = "Running Group Challenge Leaderboard Button Pressed",
            pairs = arrayOf("Challenge Name" to challengeName,
                    "Group Name" to groupName,
                    "Button Type" to buttonType))

    /**
     * Same fields as the leaderboard event above, under the summary leaderboard event name.
     */
    data class RunningGroupChallengeSummaryLeaderboardButtonPressed(private val challengeName: Any?,
                                                             private val groupName: Any?,
                                                             private val buttonType: Any?): ActionEventNameAndProperties(name = "Running Group Challenge Summary Leaderboard Button Pressed",
            pairs = arrayOf("Challenge Name" to challengeName,
                "Group Name" to groupName,
                "Button Type" to buttonType))

    /**
     * Group name and UUID, passed as a named array.
     */
    data class RunningGroupCustomWorkoutCreated(private val groupName: Any?, private val groupUuid: Any?): ActionEventNameAndProperties(name = "Running Group Custom Workout Created",
            pairs = arrayOf("Group Name" to groupName,
                "Group UUID" to groupUuid))

    /**
     * Event ID and name, passed as a named pairs array.
     */
    data class RunningGroupEventPageShareButtonPressed(private val eventId: Any?, private val eventName: Any?):
        ActionEventNameAndProperties(
        name = "Running Group Event Page Share Button Pressed",
        pairs = arrayOf("Event ID" to eventId, "Event Name" to eventName))

    // Action events sent to analytics: each subtype carries an event name and its named properties.

    data class RunningGroupSectionButtonPressed(private val buttonType: Any?, private val groupName: Any?, private val groupUuid: Any?) : ActionEventNameAndProperties(name = "Running Group Section Button Pressed",
        "Button Type" to buttonType, "Group Name" to groupName, "Group UUID" to groupUuid)

    /**
     * Uses "Group ID" where RunningGroupSectionButtonPressed uses "Group UUID", so the two cannot
     * be joined on one key.
     */
    data class RunningGroupSeeMoreButtonPressed(
        private val buttonType: Any?,
        private val groupName: Any?,
        private val groupId: Any?
    ) : ActionEventNameAndProperties(name = "Running Group See More Button Pressed",
        "Button Type" to buttonType, "Group Name" to groupName, "Group ID" to groupId)

    /**
     * Group name, UUID and button type under fixed keys.
     */
    data class RunningGroupUserBlocked(private val groupName: Any?, private val groupUuid: Any?, private val buttonType: Any?) : ActionEventNameAndProperties(
        name = "Running Group User Blocked",
        "Group Name" to groupName, "Group UUID" to groupUuid, "Button Type" to buttonType)

    /**
     * Button type plus the workout's UUID and name.
     */
    data class RxEnrolledWorkoutDetailsButtonPressed(private val buttonType: Any?, private val workoutUuid: Any?, private val workoutName: Any?): ActionEventNameAndProperties(
        name = "Rx Enrolled Workout Details Button Pressed",
        "Button Type" to buttonType, "Workout UUID" to workoutUuid, "Workout Name" to workoutName)

    /**
     * Logs the percentage of the plan done at the moment of ending, under "Percent Progress at
     * Ending".
     */
    data class RxWorkoutsEndPlan(private val buttonType: Any?, private val percentProgressAtEnding: Any?): ActionEventNameAndProperties(
        name = "Rx Workouts End Plan", "Button Type" to buttonType, "Percent Progress at Ending" to percentProgressAtEnding)

    /** A button of the end plan screen (keep or delete the plan). */
    data class EndPlanScreenButtonPressed(private val buttonClkedName: Any?) : ActionEventNameAndProperties(
        name = "End Plan Screen Button Pressed", "Button Type" to buttonClkedName)

    /**
     * The event string spells "RX" in capitals; it carries no properties.
     */
    data class RxWorkoutsJoined(private val data: String = "RX Workouts Joined") : ActionEventNameAndProperties(name = "RX Workouts Joined")

    /**
     * A singleton object rather than a data class: it needs no dummy parameter, there is only ever
     * one instance, and equality is identity.
     */
    object SelectSegmentListCellPressed : ActionEventNameAndProperties(name = "Select Segment List Cell Pressed")

    /**
     * Seven race fields, including "Race State", in constructor order.
     */
    data class SelectYourRaceCellPressed(private val raceDistance: Any?, private val raceName: Any?, private val subEventName: Any?,
                                         private val eventName: Any?, private val eventUuid: Any?, private val raceUuid: Any?,
                                         private val raceState: Any?) :
        ActionEventNameAndProperties(name = "Select Your Race Cell Pressed",
            "Race Distance" to raceDistance, "Race Name" to raceName, "Sub Event Name" to subEventName, "Event Name" to eventName,
            "Event UUID" to eventUuid, "Race UUID" to raceUuid, "Race State" to raceState)



    /**
     * One "Type" pair for the pressed setting cell.
     */
    data class SettingCellPressed(private val type: Any?): ActionEventNameAndProperties("Setting Cell Pressed", "Type" to type)

    /**
     * Logs the newly selected workout under "Workout Selected".
     */
    data class SelectedWorkoutChanged(private val workoutSelected: Any?): ActionEventNameAndProperties("Selected Workout Changed", "Workout Selected" to workoutSelected)

    /**
     * State, button type and location; the same three keys recur for the model and color list
     * events.
     */
    data class ShoeSearchBrandListButtonPressed(private val state: Any?, private val buttonType: Any?, private val location: Any?): ActionEventNameAndProperties("Shoe Search Brand List Button Pressed", "State" to state, "Button Type" to buttonType, "Location" to location)
    /**
     * Same keys as the brand list event, under the model list name.
     */
    data class ShoeSearchModelListButtonPressed(private val state: Any?, private val buttonType: Any?, private val location: Any?): ActionEventNameAndProperties("Shoe Search Model List Button Pressed", "State" to state, "Button Type" to buttonType, "Location" to location)
    /**
     * Same keys as the brand list event, under the color list name.
     */
    data class ShoeSearchColorListButtonPressed(private val state: Any?, private val buttonType: Any?, private val location: Any?): ActionEventNameAndProperties("Shoe Search Color List Button Pressed", "State" to state, "Button Type" to buttonType, "Location" to location)
    /**
     * One "Button Type" pair for the shoe retirement celebration screen.
     */
    data class ShoeRetirementCelebrationScreenButtonPressed(private val buttonType: Any?) : ActionEventNameAndProperties("Shoe Retirement Celebration Screen Button Pressed", "Button Type" to buttonType)
    /**
     * Location, cell type and tracking mode, in constructor order.
     */
    data class ShoeTrackerActivityCellPressed(private val location: Any?, private val cellType: Any?, private val trackingMode: Any?): ActionEventNameAndProperties("Shoe Tracker Activity Cell Pressed", "Location" to location, "Cell Type" to cellType, "Tracking Mode" to trackingMode)
    /**
     * Button type comes before state here, the reverse of the shoe search events.
     */
    data class ShoeProfileDefaultActivityTypeScreenButtonPressed(private val buttonType: Any?, private val state: Any?): ActionEventNameAndProperties("Shoe Profile Default Activity Type Screen Button Pressed", "Button Type" to buttonType, "State" to state)
    /**
     * One "Button Type" pair for the default shoe selection list.
     */
    data class ShoeDefaultSelectionListButtonPressed(private val buttonType: Any?): ActionEventNameAndProperties("Shoe Default Selection List Button Pressed", "Button Type" to buttonType)
    /**
     * Property-less; the defaulted data is not forwarded.
     */
    data class ShoeProfileTooltipPressed(private val data: String = "Shoe Profile Tooltip Pressed"): ActionEventNameAndProperties("Shoe Profile Tooltip Pressed")

    // Action events. Each nested class passes its event name and any properties to the
    // EventNameAndProperties superclass constructor.
    data class ShoeTrackerHomePageButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties("Shoe Tracker Home Page Button Pressed", "Button Type" to buttonType)

    /**
     * Property-less; only data, with its default, backs the generated members.
     */
    data class ShoeTrackerHomePageTooltipPressed(private val data: String = "Shoe Tracker Home Page Tooltip Pressed") :
        ActionEventNameAndProperties("Shoe Tracker Home Page Tooltip Pressed")

    /**
     * One "Button Type" pair for the edit-shoe-details screen of the shoe tracker.
     */
    data class ShoeTrackerEditShoeDetailsButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties("Shoe Tracker Edit Shoe Details Button Pressed", "Button Type" to buttonType)

    /**
     * One "Button Type" pair for the shoe tracker settings page.
     */
    data class ShoeTrackerSettingsPageButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties("Shoe Tracker Settings Page Button Pressed", "Button Type" to buttonType)

    /**
     * One "Button Type" pair for the profile picture control.
     */
    data class ShoeTrackerProfilePictureButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties("Shoe Tracker Profile Picture Button Pressed", "Button Type" to buttonType)

    /**
     * One "Button Type" pair for the profile CTA.
     */
    data class ShoeTrackerProfileCtaPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties("Shoe Tracker Profile CTA Pressed", "Button Type" to buttonType)

    /**
     * One "Button Type" pair for the associate-past-activities screen.
     */
    data class ShoeTrackerAssociatePastActivitiesScreenButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties("Shoe Tracker Associate Past Activities Screen Button Pressed", "Button Type" to buttonType)

    /**
     * Same shape as the screen above, for its date range step.
     */
    data class ShoeTrackerAssociatePastActivitiesDateRangeScreenButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties("Shoe Tracker Associate Past Activities Date Range Screen Button Pressed", "Button Type" to buttonType)

    /**
     * The hyphenated "Post-Activity" is part of the event string.
     */
    data class ShoeTrackerPostActivityModalButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties("Shoe Tracker Post-Activity Modal Button Pressed", "Button Type" to buttonType)

    /**
     * One "Button Type" pair for the onboarding default confirmation screen.
     */
    data class ShoeTrackerOnboardingDefaultConfirmationScreenButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties("Shoe Tracker Onboarding Default Confirmation Screen Button Pressed", "Button Type" to buttonType)

    /**
     * Notification type and location of the toggle, under fixed keys.
     */
    data class ShoeTrackerNotificationsToggled(private val notificationType: Any?, private val location: Any?) :
        ActionEventNameAndProperties("Shoe Tracker Notifications Toggled", "Notification Type" to notificationType, "Location" to location)

    // Nested event types for signup, start screen, streak, switch and system actions. Each one passes
    // its event name and a single "Button Type" or similar property up to the base event class.

    /**
     * This event will be sent when a button is pressed on the signup/login page.
     */
    data class SignupLoginPageButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties("Signup / Login Page Button Pressed", "Button Type" to buttonType)

    /**
     * Logs which carousel page was viewed, under "Carousel Viewed".
     */
    data class SignupLoginPageCarouselSwiped(private val carouselViewed: Any?) :
        ActionEventNameAndProperties("Signup / Login Page Carousel Swiped", "Carousel Viewed" to carouselViewed)

    /**
     * One "Button Type" pair for the skip plan confirmation pop-up.
     */
    data class SkipPlanConfirmationPopupButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties("Skip Plan Confirmation Popup Button Pressed", "Button Type" to buttonType)

    /**
     * One "Button Type" pair for the slow-trip indoor confirmation banner.
     */
    data class SlowTripIndoorConfirmationBannerButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties("Slow Trip Indoor Confirmation Banner Button Pressed", "Button Type" to buttonType)

    /**
     * The "(Android)" suffix is part of the event string, so this event name differs from any
     * unsuffixed one.
     */
    data class StartScreenActivityTypeScreenButtonPressedAndroid(private val buttonType: Any?) :
        ActionEventNameAndProperties("Start Screen Activity Type Screen Button Pressed (Android)", "Button Type" to buttonType)

    /**
     * This event will be sent when a button is pressed on the Start Screen
     */
    data class StartScreenButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties("Start Screen Button Pressed", "Button Type" to buttonType)

    /**
     * Also carries the "(Android)" suffix in its event string.
     */
    data class StartScreenWorkoutSelectionScreenButtonPressedAndroid(private val buttonType: Any?) :
        ActionEventNameAndProperties("Start Screen Workout Selection Screen Button Pressed (Android)", "Button Type" to buttonType)

    /**
     * One "Button Type" pair for the streak detail page.
     */
    data class StreakDetailPageButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties("Streak Detail Page Button Pressed", "Button Type" to buttonType)

    /**
     * This event is sent when any button is pressed on the Switch Profile Privacy modal.
     */
    data class SwitchProfilePrivacyModalButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties("Switch Profile Privacy Modal Button pressed", "Button Type" to buttonType)

    /**
     * One "Button Type" pair for the switch shoes screen.
     */
    data class SwitchShoesScreenButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties("Switch Shoes Screen Button Pressed", "Button Type" to buttonType)

    /**
     * One "Button Type" pair for the outdoor-mode modal.
     */
    data class SwitchWorkoutToOutdoorModeModalButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties("Switch Workout to Outdoor Mode Modal Button Pressed", "Button Type" to buttonType)

    /**
     * Logs only the notification type.
     */
    data class SystemNotificationPressed(private val notificationType: Any?) :
        ActionEventNameAndProperties("System Notification Pressed", "Notification Type" to notificationType)

    /**
     * This sealed class is used to collect a set of 'Action' Events that require a name and, sometimes, attached properties.
     * A property whose key is null is one that was left out because its value was null.
     */

    data class TotalDistanceGoalSet(
        private val goalId: Any?,
        private val targetDistance: Any?,
        private val activityType: Any?,
        private val targetDate: Any?,
        private val createdInOnboardingFlow: Any?,
        private val timeFrame: Any?
    ) : ActionEventNameAndProperties(
        name = "Total Distance Goal Set",
        "Goal ID" to goalId,
        "Target Distance" to targetDistance,
        "Activity Type" to activityType,
        "Target Date" to targetDate,
        "Time Frame" to timeFrame,
        "Created in Onboarding Flow" to createdInOnboardingFlow
    )

    /**
     * Same shared goal keys as TotalDistanceGoalSet, with "Target Duration". Here timeFrame
     * precedes createdInOnboardingFlow in the constructor, while the distance event has the
     * reverse order.
     */
    data class TotalDurationGoalSet(
        private val goalId: Any?,
        private val targetDuration: Any?,
        private val activityType: Any?,
        private val targetDate: Any?,
        private val timeFrame: Any?,
        private val createdInOnboardingFlow: Any?
    ) : ActionEventNameAndProperties(
        name = "Total Duration Goal Set",
        "Goal ID" to goalId,
        "Target Duration" to targetDuration,
        "Activity Type" to activityType,
        "Target Date" to targetDate,
        "Time Frame" to timeFrame,
        "Created in Onboarding Flow" to createdInOnboardingFlow
    )

    /**
     * The six race and event identifiers with no CTA type; all keys are fixed.
     */
    data class TrackNowModalCtaPressed(
        private val raceDistance: Any?,
        private val raceName: Any?,
        private val subEventName: Any?,
        private val eventName: Any?,
        private val eventUuid: Any?,
        private val raceUuid: Any?
    ) : ActionEventNameAndProperties(
        name = "Track Now Modal CTA Pressed",
        "Race Distance" to raceDistance,
        "Race Name" to raceName,
        "Sub Event Name" to subEventName,
        "Event Name" to eventName,
        "Event UUID" to eventUuid,
        "Race UUID" to raceUuid
    )

    /**
     * The key is conditional: TrackingScreenButtonPressed(null) yields null to null, and a
     * non-null value yields "Button Type" to it.
     */
    data class TrackingScreenButtonPressed(
        private val buttonType: Any?
    ) : ActionEventNameAndProperties(
        name = "Tracking Screen Button Pressed",
        (if (buttonType == null) null else "Button Type") to buttonType
    )

    /**
     * All four keys are conditional. The last test is written with != and swapped branches but
     * gives the same rule: a null trackingMode yields a null key. For example, changedFrom = null
     * with the rest set gives null to null and three keyed pairs.
     */
    data class TrackingScreenViewChanged(
        private val changedFrom: Any?,
        private val changedTo: Any?,
        private val workoutCategory: Any?,
        private val trackingMode: Any?
    ) : ActionEventNameAndProperties(
        name = "Tracking Screen View Changed",
        (if (changedFrom == null) null else "Changed From") to changedFrom,
        (if (changedTo == null) null else "Changed To") to changedTo,
        (if (workoutCategory == null) null else "Workout Category") to workoutCategory,
        (if (trackingMode != null) "Tracking Mode" else null) to trackingMode
    )

    /**
     * One "Button Type" pair for the training overview screen.
     */
    data class TrainingOverviewScreenButtonPressed(
        private val buttonType: Any?
    ) : ActionEventNameAndProperties(
        name = "Training Overview Screen Button Pressed",
        "Button Type" to buttonType
    )

    /** The date or time picker of the "run for exercise" workout on the training overview. */
    data class TrainingOverviewScreenRunForExerciseButtonPressed(
        private val buttonType: Any?
    ) : ActionEventNameAndProperties(
        name = "Training Overview Screen Run For Exercise Button Pressed",
        "Button Type" to buttonType
    )

    /** The date or time picker of the "train for a race" workout on the training overview. */
    data class TrainingOverviewScreenTrainForRaceButtonPressed(
        private val buttonType: Any?
    ) : ActionEventNameAndProperties(
        name = "Training Overview Screen Train For Race Button Pressed",
        "Button Type" to buttonType
    )

    // Action event types, each a data class that passes its event name and properties up
    // to the base class.
    /**
     * Logged when a user presses a training plan redirect CTA.
     * @param ctaType The CTA type for this event.
     */
    data class TrainingPlanRedirectCtaPressed(
        private val ctaType: Any?
    ) : ActionEventNameAndProperties(
        "Training Plan Redirect CTA Pressed",
        "CTA Type" to ctaType
    )

    /**
     * Logged when a user presses a button for unblocking a profile.
     * @param rkId The RK id of the user associated with this event
     * @param buttonType The type of button pressed
     */
    data class UnblockProfileButtonPressed(
        private val rkId: Any?,
        private val buttonType: Any?
    ) : ActionEventNameAndProperties(
        "Unblock Profile Button Pressed",
        "RK ID" to rkId,
        "Button Type" to buttonType
    )

    /**
     * Logged when a user presses a button on the unfollow modal.
     * @param rkId The RK id of the user associated with this event
     * @param type The type for this event
     * @param accountPrivacy The privacy setting for the account
     */
    data class UnfollowModalButtonPressed(
        private val rkId: Any?,
        private val type: Any?,
        private val accountPrivacy: Any?
    ) : ActionEventNameAndProperties(
        "Unfollow Modal Button Pressed",
        "RK ID" to rkId,
        "Type" to type,
        "Account Privacy" to accountPrivacy
    )

    /**
     * Logged when a user presses a button on the Upload Event header image page.
     * @param buttonType The type of button on the Upload header image page
     */
    data class UploadEventHeaderImagePageButtonPressed(
        private val buttonType: Any?
    ) : ActionEventNameAndProperties(
        "Upload Event Header Image Page Button Pressed",
        "Button Type" to buttonType
    )

    /**
     * Logged when a user logs in to their account.
     * @param authenticationMethod The authentication method used
     */
    data class UserLoggedIn(
        private val authenticationMethod: Any?
    ) : ActionEventNameAndProperties(
        "User Logged In",
        "Authentication Method" to authenticationMethod
    )

    /**
     * Logged when a user registers for an account.
     * @param authenticationMethod The authentication method used
     * @param newCallevelSignup Whether this is a new Callevel sign up
     */
    data class UserRegistered(
        private val authenticationMethod: Any?,
        private val newCallevelSignup: Any?
    ) : ActionEventNameAndProperties(
        "User Registered",
        "Authentication Method" to authenticationMethod,
        "New Callevel Signup" to newCallevelSignup
    )

    /**
     * Logged when a user presses a button on the Running Group activity selection screen.
     * @param groupType The group type
     * @param buttonType The type of button pressed
     */
    data class UserRunningGroupActivitySelectionScreenButtonPressed(
        private val groupType: Any?,
        private val buttonType: Any?
    ) : ActionEventNameAndProperties(
        "User Running Group Activity Selection Screen Button Pressed",
        "Group Type" to groupType,
        "Button Type" to buttonType
    )

    /**
     * Logged when a user presses a button on the Running Group challenge type screen.
     * @param buttonType The type of button pressed
     */
    data class UserRunningGroupChallengeTypeScreenButtonPressed(
        private val buttonType: Any?
    ) : ActionEventNameAndProperties(
        "User Running Group Challenge Type Screen Button Pressed",
        "Button Type" to buttonType
    )

    /**
     * Logged when a user presses a button on the Running Group duration input screen.
     * @param groupType The group type
     * @param buttonType The type of button pressed
     * @param duration The selected duration
     */
    data class UserRunningGroupDurationInputScreenButtonPressed(
        private val groupType: Any?,
        private val buttonType: Any?,
        private val duration: Any?
    ) : ActionEventNameAndProperties(
        "User Running Group Duration Input Screen Button Pressed",
        "Group Type" to groupType,
        "Button Type" to buttonType,
        "Duration" to duration
    )


    /**
     * Button type, group type and distance, in constructor order; the distance is logged as
     * passed.
     */
    data class UserRunningGroupGoalInputScreenButtonPressed(private val buttonType: Any?, private val groupType: Any?, private val distance: Any?) :
        ActionEventNameAndProperties("User Running Group Goal Input Screen Button Pressed",
            "Button Type" to buttonType,
            "Group Type" to groupType,
            "Distance" to distance
        )

    /**
     * The value goes under "Button Pressed", not "Button Type".
     */
    data class UserRunningGroupHistoryButtonPressed(private val buttonPressed: Any?):
        ActionEventNameAndProperties("User Running Group History Button Pressed",
            "Button Pressed" to buttonPressed
        )

    /**
     * Group type before button type in both the constructor and the pairs.
     */
    data class UserRunningGroupInviteScreenButtonPressed(private val groupType: Any?, private val buttonType: Any?) :
        ActionEventNameAndProperties("User Running Group Invite Screen Button Pressed",
            "Group Type" to groupType,
            "Button Type" to buttonType
        )
    /**
     * Same keys and order as the invite screen event.
     */
    data class UserRunningGroupNameInputScreenButtonPressed(private val groupType: Any?, private val buttonType: Any?) :
        ActionEventNameAndProperties("User Running Group Name Input Screen Button Pressed",
            "Group Type" to groupType,
            "Button Type" to buttonType
        )

    //UserRunningGroupOnboardingCarouselButtonPressed
    data class UserRunningGroupOnboardingCarouselButtonPressed(private val buttonType: Any?) : ActionEventNameAndProperties("User Running Group Onboarding Carousel Button Pressed",
        "Button Type" to buttonType
    )

    //ViewResultsCtaPressed
    data class ViewResultsCtaPressed(private val eventUuid: Any?, private val raceUuid: Any?, private val location: Any?) : ActionEventNameAndProperties("View Results CTA Pressed",
        "Event UUID" to eventUuid,
        "Race UUID" to raceUuid,
        "Location" to location
    )

    /**
     * CTA type first, then the six race and event identifiers, on one long parameter line.
     */
    data class VirtualRaceActivityPageCtaPressed(private val ctaType: Any?, private val raceDistance: Any?, private val raceName: Any?, private val subEventName: Any?, private val eventName: Any?, private val eventUuid: Any?, private val raceUuid: Any?) : ActionEventNameAndProperties("Virtual Race Activity Page CTA Pressed",
        "CTA Type" to ctaType,
        "Race Distance" to raceDistance,
        "Race Name" to raceName,
        "Sub Event Name" to subEventName,
        "Event Name" to eventName,
        "Event UUID" to eventUuid,
        "Race UUID" to raceUuid
    )



    /**
     * Same fields and order as VirtualRaceActivityPageCtaPressed, under the linking confirmation
     * alert name.
     */
    data class VirtualRaceLinkingActivityConfirmationAlertCtaPressed(
        private val ctaType: Any?,
        private val raceDistance: Any?,
        private val raceName: Any?,
        private val subEventName: Any?,
        private val eventName: Any?,
        private val eventUuid: Any?,
        private val raceUuid: Any?,
    ) : ActionEventNameAndProperties(
        "Virtual Race Linking Activity Confirmation Alert CTA Pressed",
        "CTA Type" to ctaType,
        "Race Distance" to raceDistance,
        "Race Name" to raceName,
        "Sub Event Name" to subEventName,
        "Event Name" to eventName,
        "Event UUID" to eventUuid,
        "Race UUID" to raceUuid,
    )

    /**
     * Button type and race name; the trailing commas are only syntax.
     */
    data class VirtualRaceListButtonPressed(
        private val buttonType: Any?,
        private val raceName: Any?,
    ) : ActionEventNameAndProperties(
        "Virtual Race List Button Pressed",
        "Button Type" to buttonType,
        "Race Name" to raceName,
    )

    /**
     * Event name and UUID of the completed registration.
     */
    data class VirtualRaceRegistrationCompleted(
        private val eventName: Any?,
        private val eventUuid: Any?,
    ) : ActionEventNameAndProperties(
        "Virtual Race Registration Completed",
        "Event Name" to eventName,
        "Event UUID" to eventUuid,
    )

    // The event is logged without properties; data only defaults to the event name.
    data class VisitRaceRosterCtaPressed(
        private val data: String = "Visit Race Roster CTA Pressed",
    ) : ActionEventNameAndProperties(
        "Visit Race Roster CTA Pressed",
    )

    /**
     * Activity type and tracking mode picked on the watch.
     */
    data class WearSftActivitySelectButtonPressed(
        private val activityType: Any?,
        private val trackingMode: Any?,
    ) : ActionEventNameAndProperties(
        "Wear SFT Activity Select Button Pressed",
        "Activity Type" to activityType,
        "Tracking Mode" to trackingMode,
    )

    /**
     * Logs only the connection "Type".
     */
    data class WearSftConnected(
        private val type: Any?,
    ) : ActionEventNameAndProperties(
        "Wear SFT Connected",
        "Type" to type,
    )

    /**
     * The slash in "Indoor/Outdoor" is part of the event string.
     */
    data class WearSftIndoorOutdoorButtonPressed(
        private val buttonType: Any?,
    ) : ActionEventNameAndProperties(
        "Wear SFT Indoor/Outdoor Button Pressed",
        "Button Type" to buttonType,
    )

    /**
     * One "Button Type" pair for the location permission prompt on the watch.
     */
    data class WearSftLocationPermissionButtonPressed(
        private val buttonType: Any?,
    ) : ActionEventNameAndProperties(
        "Wear SFT Location Permission Button Pressed",
        "Button Type" to buttonType,
    )

    /**
     * One "Button Type" pair for the physical activity permission prompt on the watch.
     */
    data class WearSftPhysicalActivityPermissionButtonPressed(
        private val buttonType: Any?,
    ) : ActionEventNameAndProperties(
        "Wear SFT Physical Activity Permission Button Pressed",
        "Button Type" to buttonType,
    )


    // Action events: each nested class passes its event name and properties to the
    // base class and keeps its constructor values as private data.

    data class WeeklyRecapHrZoneUpsellCardLearnMoreButtonPressed(private val data: String = "Weekly Recap HR Zone Upsell Card Learn More Button Pressed"):ActionEventNameAndProperties("Weekly Recap HR Zone Upsell Card Learn More Button Pressed")

    /**
     * Thirteen pairs in constructor order. Several keys differ from ActivitySaved: "Heartrate
     * Tracker Enabled", "Ran With IDs" and "Has Custom Name", so the two events are read with
     * different keys.
     */
    data class WearableActivitySaved(
    private val activityUuid: Any?,
    private val distance: Any?,
    private val elapsedTime: Any?,
    private val hasCustomName: Any?,
    private val heartrateTrackerEnabled: Any?,
    private val ranWithIds: Any?,
    private val shoeBrand: Any?,
    private val shoeModel: Any?,
    private val tag: Any?,
    private val trackingDevice: Any?,
    private val activityEntryType: Any?,
    private val activityType: Any?,
    private val workoutCategory: Any?): ActionEventNameAndProperties("Wearable Activity Saved", "Activity UUID" to activityUuid,
        "Distance" to distance,
        "Elapsed Time" to elapsedTime,
        "Has Custom Name" to hasCustomName,
        "Heartrate Tracker Enabled" to heartrateTrackerEnabled,
        "Ran With IDs" to ranWithIds,
        "Shoe Brand" to shoeBrand,
        "Shoe Model" to shoeModel,
        "Tag" to tag,
        "Tracking Device" to trackingDevice,
        "Activity Entry Type" to activityEntryType,
        "Activity Type" to activityType,
        "Workout Category" to workoutCategory)

    /**
     * One "Button Type" pair for the watch sign-in screen.
     */
    data class WearSftSignInButtonPressed(private val buttonType: Any?):ActionEventNameAndProperties("Wear SFT Sign In Button Pressed", "Button Type" to buttonType)

    /**
     * Same shape as the sign-in event, for the sign-in error screen.
     */
    data class WearSftSignInErrorButtonPressed(private val buttonType: Any?):ActionEventNameAndProperties("Wear SFT Sign In Error Button Pressed", "Button Type" to buttonType)

    /**
     * One "Button Type" pair for the sensor data permission prompt.
     */
    data class WearSftSensorDataPermissionButtonPressed(private val buttonType: Any?):ActionEventNameAndProperties("Wear SFT Sensor Data Permission Button Pressed", "Button Type" to buttonType)

    /**
     * Adds "Pace Type" next to the button type.
     */
    data class WearSftSettingsButtonPressed(private val buttonType: Any?, private val paceType: Any?):ActionEventNameAndProperties("Wear SFT Settings Button Pressed", "Button Type" to buttonType, "Pace Type" to paceType)

    /**
     * Logs the weekly activity count as passed.
     */
    data class WeeklyRecapGoUpsellTapped(private val numberOfWeeklyActivities: Any?):ActionEventNameAndProperties("Weekly Recap Go Upsell Tapped","Number of Weekly Activities" to numberOfWeeklyActivities)

    // Action events: each nested class passes a fixed event name and its properties to the base class.

    data class WtlrJoined(
        private val baseline5kTime: Any?,
    ) :
        ActionEventNameAndProperties(
            "WTLR Joined",
            "Baseline 5k Time" to baseline5kTime,
        )


    /**
     * Button type plus "Workout Details Pressed", both under fixed keys.
     */
    data class WtlrEnrolledOverviewScreenButtonPressed(
        private val buttonType: Any?,
        private val workoutDetailsPressed: Any?,
    ) :
        ActionEventNameAndProperties(
            "WTLR Enrolled Overview Screen Button Pressed",
            "Button Type" to buttonType,
            "Workout Details Pressed" to workoutDetailsPressed,
        )


    /**
     * Button type with the workout's UUID and name.
     */
    data class WtlrEnrolledWorkoutDetailsScreenButtonPressed(
        private val buttonType: Any?,
        private val workoutUuid: Any?,
        private val workoutName: Any?,
    ) :
        ActionEventNameAndProperties(
            "WTLR Enrolled Workout Details Screen Button Pressed",
            "Button Type" to buttonType,
            "Workout UUID" to workoutUuid,
            "Workout Name" to workoutName,
        )

    /**
     * One "Button Type" pair for the workout reminder prompt.
     */
    data class WorkoutReminderPromptButtonPressed(
        private val buttonType: Any?,
    ) :
        ActionEventNameAndProperties(
            "Workout Reminder Prompt Button Pressed",
            "Button Type" to buttonType,
        )

    /**
     * The event string starts "You might also like" in lower case and is passed as written.
     */
    data class YouMightAlsoLikeRaceListButtonPressed(
        private val buttonType: Any?,
        private val raceName: Any?,
    ) :
        ActionEventNameAndProperties(
            "You might also like Race List Button Pressed",
            "Button Type" to buttonType,
            "Race Name" to raceName,
        )

    /**
     * One "Button Type" pair for the welcome screen's bottom button.
     */
    data class WelcomeToCallevelBottomButtonPressed(
        private val buttonType: Any?,
    ) :
        ActionEventNameAndProperties(
            "Welcome to Callevel Bottom Button Pressed",
            "Button Type" to buttonType,
        )

    /**
     * Logs which welcome task was completed, under "Task".
     */
    data class WelcomeToCallevelTaskCompletion(
        private val task: Any?,
    ) :
        ActionEventNameAndProperties(
            "Welcome To Callevel Task Completion",
            "Task" to task,
        )

    /**
     * Logs the new toggle state under "Toggled".
     */
    data class WeeklyRecapPushNotificationToggled(
        private val toggled: Any?,
    ) :
        ActionEventNameAndProperties(
            "Weekly Recap Push Notification Toggled",
            "Toggled" to toggled,
        )

    /**
     * One "Button Type" pair; its name differs from WorkoutReminderPromptButtonPressed only by
     * "Prompt".
     */
    data class WorkoutReminderButtonPressed(
        private val buttonType: Any?,
    ) :
        ActionEventNameAndProperties(
            "Workout Reminder Button Pressed",
            "Button Type" to buttonType,
        )

    /**
     * A plain class, not a data class, so equals, hashCode and toString are written out below.
     * Each uses only the two constructor values, which also feed the two pairs.
     */
    class GoSubPurchaseFlowStarted(private val purchaseChannel: Any?, private val productId: Any?) : ActionEventNameAndProperties(
        "Go Sub Purchase Flow Started",
        "Purchase Channel" to purchaseChannel,
        "Product ID" to productId
    ) {
        // Value equality over the two constructor values, matching what a data class would
        // generate.
        override fun equals(other: Any?): Boolean {
            // Identity shortcut: the same instance is equal without comparing fields.
            if (this === other) return true
            // The !is check returns false for null and for any other event type before the fields
            // are read.
            if (other !is GoSubPurchaseFlowStarted) return false

            // != on Any? calls equals null-safely, so two null channels count as equal.
            if (purchaseChannel != other.purchaseChannel) return false
            if (productId != other.productId) return false

            // Reached only when both fields match; the event name is the same string for every
            // instance, so it needs no check.
            return true
        }

        // Must stay in step with equals: a field added to one must be added to the other, or equal
        // events could hash differently.
        override fun hashCode(): Int {
            // Starts from the channel's hash, or 0 for null. Example: purchaseChannel = 1,
            // productId = 2 gives 1, then 31 * 1 + 2 = 33.
            var result = purchaseChannel?.hashCode() ?: 0
            // Int arithmetic wraps on overflow without error, so large hashes simply wrap.
            result = 31 * result + (productId?.hashCode() ?: 0)
            return result
        }

        // Prints the class name and both values, without the event name or properties.
        override fun toString(): String {
            return "GoSubPurchaseFlowStarted(purchaseChannel=$purchaseChannel, productId=$productId)"
        }

    }

    /**
     * A plain class with hand-written equals, hashCode and toString over its three constructor
     * values.
     */
    class GoSubPurchaseFlowCompleted(
        private val purchaseChannel: Any?,
        private val purchaseSuccessful: Any?,
        private val productId: Any?
    ) : ActionEventNameAndProperties(
        "Go Sub Purchase Flow Completed",
        "Purchase Channel" to purchaseChannel,
        "Purchase Successful" to purchaseSuccessful,
        "Product ID" to productId
    ) {
        /**
         * Compares the three constructor values in declaration order.
         */
        override fun equals(other: Any?): Boolean {
            // The same instance is always equal to itself.
            if (this === other) return true
            // Null or any other type returns false here.
            if (other !is GoSubPurchaseFlowCompleted) return false

            if (purchaseChannel != other.purchaseChannel) return false
            if (purchaseSuccessful != other.purchaseSuccessful) return false
            // Each field uses null-safe !=; a null productId equals only a null productId.
            if (productId != other.productId) return false

            return true
        }

        /**
         * Example: purchaseChannel = 1, purchaseSuccessful = true, productId = null gives 1, then
         * 31 * 1 + 1231 = 1262 (Boolean true hashes to 1231), then 1262 * 31 + 0 = 39122.
         */
        override fun hashCode(): Int {
            // A null field contributes 0 at its step.
            var result = purchaseChannel?.hashCode() ?: 0
            result = 31 * result + (purchaseSuccessful?.hashCode() ?: 0)
            result = 31 * result + (productId?.hashCode() ?: 0)
            return result
        }

        /**
         * Lists the three values under their parameter names; the string is split across two lines
         * only for length.
         */
        override fun toString(): String {
            return "GoSubPurchaseFlowCompleted(purchaseChannel=$purchaseChannel, " +
                "purchaseSuccessful=$purchaseSuccessful, productId=$productId)"
        }

    }

    /**
     * Plain class with manual equals, hashCode and toString over its three values, which are also
     * the three pairs.
     */
    class PaywallButtonPressed(
        private val buttonClicked: Any?,
        private val purchaseChannel: Any?,
        private val paywallStyle: Any?
    ) : ActionEventNameAndProperties(
        "Paywall Button Pressed",
        "Button Clicked" to buttonClicked,
        "Purchase Channel" to purchaseChannel,
        "Paywall Style" to paywallStyle
    ) {
        /**
         * Value equality over buttonClicked, purchaseChannel and paywallStyle.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Rejects null and other types before reading fields.
            if (other !is PaywallButtonPressed) return false

            if (buttonClicked != other.buttonClicked) return false
            if (purchaseChannel != other.purchaseChannel) return false
            // The last field checked; any mismatch above has already returned false.
            if (paywallStyle != other.paywallStyle) return false

            return true
        }

        /**
         * Example: buttonClicked = null, purchaseChannel = 2, paywallStyle = 3 gives 0, then 31 *
         * 0 + 2 = 2, then 31 * 2 + 3 = 65.
         */
        override fun hashCode(): Int {
            var result = buttonClicked?.hashCode() ?: 0
            result = 31 * result + (purchaseChannel?.hashCode() ?: 0)
            result = 31 * result + (paywallStyle?.hashCode() ?: 0)
            return result
        }

        /**
         * Prints the three values without the event name.
         */
        override fun toString(): String {
            return "PaywallButtonPressed(buttonClicked=$buttonClicked, " +
                "purchaseChannel=$purchaseChannel, paywallStyle=$paywallStyle)"
        }
    }

    /**
     * Plain class with manual equals, hashCode and toString over rkId and source.
     */
    class FriendAdded(private val rkId: Any?, private val source: Any?) : ActionEventNameAndProperties(
        "Friend Added",
        "RK ID" to rkId,
        "Source" to source
    ) {
        /**
         * Two FriendAdded events are equal when both rkId and source are equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Null or another type yields false.
            if (other !is FriendAdded) return false

            if (rkId != other.rkId) return false
            if (source != other.source) return false

            return true
        }

        /**
         * Example: rkId = 7, source = null gives 7, then 31 * 7 + 0 = 217.
         */
        override fun hashCode(): Int {
            var result = rkId?.hashCode() ?: 0
            result = 31 * result + (source?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            // Prints rkId and source only.
            return "FriendAdded(rkId=$rkId, source=$source)"
        }

    }

    /**
     * Plain class with manual equals, hashCode and toString over four values, which are also the
     * four pairs.
     */
    class FriendRequestAttempted(
        private val rkId: Any?,
        private val type: Any?,
        private val suggestedOnRk: Any?,
        private val source: Any?
    ) : ActionEventNameAndProperties(
        "Friend Request Attempted",
        "RK ID" to rkId,
        "Type" to type,
        "Suggested on RK" to suggestedOnRk,
        "Source" to source
    ) {
        /**
         * Compares all four constructor values in declaration order.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Null or another type yields false.
            if (other !is FriendRequestAttempted) return false

            if (rkId != other.rkId) return false
            if (type != other.type) return false
            if (suggestedOnRk != other.suggestedOnRk) return false
            // Source is compared last; all four fields must match.
            if (source != other.source) return false

            return true
        }

        /**
         * Example: the values 1, 2, 3, 4 give 1, then 33, then 33 * 31 + 3 = 1026, then 1026 * 31
         * + 4 = 31810. All nulls give 0.
         */
        override fun hashCode(): Int {
            var result = rkId?.hashCode() ?: 0
            result = 31 * result + (type?.hashCode() ?: 0)
            result = 31 * result + (suggestedOnRk?.hashCode() ?: 0)
            result = 31 * result + (source?.hashCode() ?: 0)
            return result
        }

        /**
         * Prints the four values without the event name.
         */
        override fun toString(): String {
            return "FriendRequestAttempted(rkId=$rkId, type=$type, " +
                "suggestedOnRk=$suggestedOnRk, source=$source)"
        }

    }

    /**
     * Plain class with manual equals, hashCode and toString over rkId, responseType and source.
     */
    class FriendRequestResponded(
        private val rkId: Any?,
        private val responseType: Any?,
        private val source: Any?
    ) : ActionEventNameAndProperties(
        "Friend Request Responded",
        "RK ID" to rkId,
        "Response Type" to responseType,
        "Source" to source
    ) {
        /**
         * Equal only when all three values are equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Null or another type yields false.
            if (other !is FriendRequestResponded) return false

            if (rkId != other.rkId) return false
            if (responseType != other.responseType) return false
            if (source != other.source) return false

            return true
        }

        /**
         * Example: rkId = 1, responseType = null, source = 2 gives 1, then 31 * 1 + 0 = 31, then
         * 31 * 31 + 2 = 963.
         */
        override fun hashCode(): Int {
            var result = rkId?.hashCode() ?: 0
            result = 31 * result + (responseType?.hashCode() ?: 0)
            result = 31 * result + (source?.hashCode() ?: 0)
            return result
        }

        /**
         * Prints the three values without the event name.
         */
        override fun toString(): String {
            return "FriendRequestResponded(rkId=$rkId, responseType=$responseType, source=$source)"
        }

    }

    /**
     * Running pack ID plus the joinedRunningPack value, under fixed keys.
     */
    data class RunningPackJoined(
        private val runningPackId: Any?,
        private val joinedRunningPack: Any?
    ) : ActionEventNameAndProperties(
        "Running Pack Joined",
        "Running Pack ID" to runningPackId,
        "Joined Running Pack" to joinedRunningPack
    )

    /**
     * Unlike most events here, the properties are public vals, so callers can read them back. The
     * trailing comma after the last parameter is only syntax.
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

    /**
     * Same first three keys as WelcomeOnboardingCtaPressed plus "CTA Type"; its values are public
     * too.
     */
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

    /**
     * The value goes under "Button Clicked"; the property is public.
     */
    data class OnboardingIntentionScreenButtonPressed(val buttonClicked: Any?) : ActionEventNameAndProperties(
        "Onboarding Intention Screen Button Pressed",
        "Button Clicked" to buttonClicked
    )

    /**
     * Experiment and group names under fixed keys; same shape as ExperimentAssigned, so assignment
     * and exposure can be matched by both names.
     */
    data class ExperimentExposed(val experimentName: Any?, val groupName: Any?) : ActionEventNameAndProperties(
            "Experiment Exposed",
            "Experiment Name" to experimentName,
            "Group Name" to groupName
    )

    /**
     * Counterpart of ExperimentExposed with identical keys.
     */
    data class ExperimentAssigned(val experimentName: Any?, val groupName: Any?): ActionEventNameAndProperties(
        "Experiment Assigned",
        "Experiment Name" to experimentName,
        "Group Name" to groupName
    )

    /**
     * Property-less; data is a public val with a default and is not forwarded.
     */
    data class FacebookTabPressed(val data: String = "Facebook Tab Pressed"): ActionEventNameAndProperties(
        "Facebook Tab Pressed"
    )

    /**
     * The key for externalSubeventId is "External SubEvent ID", with a space, while the welcome
     * events use "External SubEventID".
     */
    data class VirtualRaceParticipantCtaPressed(
        private val ctaType: Any?,
        private val externalEventid: Any?,
        private val externalSubeventId: Any?,
        private val externalParticipantuuid: Any?
    ) : ActionEventNameAndProperties(
        name = "Virtual Race Participant CTA Pressed",
        "CTA Type" to ctaType,
        "External EventID" to externalEventid,
        "External SubEvent ID" to externalSubeventId,
        "External ParticipantUuid" to externalParticipantuuid
    )

    /***
     * This event does not send any properties.
     */
    data class VirtualRaceFlagIconPressed(
        private val data: String = "Virtual Race Flag Icon Pressed"
    ) : ActionEventNameAndProperties(
        "Virtual Race Flag Icon Pressed"
    )

    /**
     * PR Type tells which personal record was pressed.
     */
    data class RunningPersonalRecordPressed(
        private val prType: Any?
    ) : ActionEventNameAndProperties(
        name = "Running Personal Record Pressed",
        "PR Type" to prType
    )

    /**
     * Pair("Race Distance", raceDistance) builds the same value as "Race Distance" to
     * raceDistance.
     */
    data class TrainForItButtonPressed(val raceDistance: Any?) : ActionEventNameAndProperties(
        name = "Train for it button pressed",
        Pair("Race Distance", raceDistance)
    )

    /**
     * Distance and its unit as two separate pairs; the code does no conversion.
     */
    data class LongestRecentRunAnswered(
        val distance: Any?,
        val distanceUnit: Any?
    ) : ActionEventNameAndProperties(
        name = "Longest Recent Run Answered",
        Pair("Distance", distance),
        Pair("Distance unit", distanceUnit)
    )

    /**
     * Logs the chosen answer under "Answer".
     */
    data class OnboardingGoalPromptAnswered(private val answer: Any?) : ActionEventNameAndProperties(
        "Onboarding Goal Prompt Answered", "Answer" to answer)
    /** Logged when a button of the follow-onboarding modal is pressed (its label). */
    data class FollowOnboardingModalButtonPressed(private val buttonType: Any?) : ActionEventNameAndProperties(
        "Follow Onboarding Modal Button Pressed", "Button Type" to buttonType)
    /** Logged when an onboarding questionnaire answer is picked (the answer's button identifier). */
    data class OnboardingQuestionnaireAnswered(private val answer: Any?) : ActionEventNameAndProperties(
        "Onboarding Questionnaire Answered", "Answer" to answer)
    /**
     * One "CTA Type" pair, built with Pair(...) rather than to.
     */
    data class GoalRecommendationOnboardingPromptCtaPressed(val ctaType: Any?) : ActionEventNameAndProperties(
        name = "Goal Recommendation Onboarding Prompt CTA Pressed",
        Pair("CTA Type", ctaType)
    )

    /**
     * Property-less; data is public with a default.
     */
    data class RacesTabPressed(val data: String = "Races Tab Pressed") : ActionEventNameAndProperties(
        name = "Races Tab Pressed"
    )

    /**
     * Event name plus the external event UUID, each under a fixed key.
     */
    data class DiscoverNewEventsCellPressed(val eventName: Any?, val externalEventUuid: Any?) : ActionEventNameAndProperties(
        name = "Discover New Events Cell Pressed",
        Pair("Event Name", eventName),
        Pair("External Event UUID", externalEventUuid)
    )

    /**
     * Event name, sub-event name and event state, in constructor order.
     */
    data class EventCellPressed(
        val eventName: Any?,
        val subEventName: Any?,
        val eventState: Any?
    ) : ActionEventNameAndProperties(
        name = "Event Cell Pressed",
        Pair("Event Name", eventName),
        Pair("Sub Event Name", subEventName),
        Pair("Event State", eventState)
    )

    /**
     * Property-less; default-built instances are all equal.
     */
    data class RaceHistoryButtonPressed(val data: String = "Race History Button Pressed") : ActionEventNameAndProperties(
        name = "Race History Button Pressed"
    )

    /**
     * One "Button Type" pair for the goal details onboarding page.
     */
    data class GoalDetailsOnboardingPageButtonPressed(val buttonType: Any?) : ActionEventNameAndProperties(
        name = "Goal Details Onboarding Page Button Pressed",
        Pair("Button Type", buttonType)
    )


    /**
     * One "Button Type" pair for the sleep optimization pop-up.
     */
    data class AndroidSleepOptimizationPopupButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties(
            "Android Sleep Optimization Popup Button Pressed",
            "Button Type" to buttonType
        )

    /**
     * One "Button Type" pair for the location permission dialog.
     */
    data class AndroidLocationPermissionDialogButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties(
            "Android Location Permission Dialog Button Pressed",
            "Button Type" to buttonType
        )

    /**
     * Its event string has no "Shoe Tracker" prefix, unlike
     * ShoeTrackerEditShoeDetailsButtonPressed, so the two are logged under different names.
     */
    data class EditShoeDetailsButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties(
            "Edit Shoe Details Button Pressed",
            "Button Type" to buttonType
        )

    /**
     * One "Button Type" pair for the shoe tracker welcome page.
     */
    data class ShoeTrackerWelcomePageButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties(
            "Shoe Tracker Welcome Page Button Pressed",
            "Button Type" to buttonType
        )

    /**
     * One "Button Type" pair for the add-shoes activity type page.
     */
    data class AddShoesActivityTypePageButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties("Add Shoes Activity Type Page Button Pressed", "Button Type" to buttonType)

    /**
     * One "Button Type" pair for the add-shoes distance goal recommendation.
     */
    data class AddShoesDistanceGoalRecommendationButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties("Add Shoes Distance Goal Recommendation Button Pressed", "Button Type" to buttonType)

    /**
     * One "Button Type" pair for the distance goal recommendation modal.
     */
    data class ShoeTrackerDistanceGoalRecommendationModalButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties("Shoe Tracker Distance Goal Recommendation Modal Button Pressed", "Button Type" to buttonType)

    /**
     * One "Button Type" pair for the shoe tracker test modal.
     */
    data class ShoeTrackerTestModalButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties("Shoe Tracker Test Modal Button Pressed", "Button Type" to buttonType)
    /**
     * Button type and the four plan keys in type, name, internal name, UUID order, which matches
     * GuidedWorkoutsCoachPageScreenPlanPressed and differs from the enrolled plan screen's
     * name-then-type order.
     */
    data class OnboardingGuidedWorkoutsRecommendationScreenButtonPressed(private val buttonType: Any?, private val planType: Any?, private val planName: Any?, private val internalPlanName: Any?, private val planUuid: Any?) :
        ActionEventNameAndProperties(
            "Onboarding Guided Workouts Recommendation Screen Button Pressed",
            "Button Type" to buttonType,
            "Plan Type" to planType,
            "Plan Name" to planName,
            "Internal Plan Name" to internalPlanName,
            "Plan UUID" to planUuid
        )
}
