/*
 * Defines the user-action analytics events. Each nested type fixes an event name and turns its
 * constructor arguments into labelled property pairs. It hands both to EventNameAndProperties
 * together with EventCategory.Action, so the types add no behaviour beyond identity and printing.
 * The first nine types write equals, hashCode and toString by hand over their own fields. The rest
 * are data classes, plus one object, whose generated members work from the primary constructor.
 * Callers build one instance per occurrence and give it to whatever consumes
 * EventNameAndProperties.
 */
package com.ixmevel.callevel.eventlogging.amplitudeEvents

/**
 * Open base for the action events. The vararg pairs arrive as an array and are forwarded
 * unchanged, so the base receives them in the order a subclass lists them. A pair is kept even
 * when its value is null; only ActivitySettingPressed decides at construction to leave a pair out.
 */
open class ActionEventNameAndProperties(
    name: String,
    vararg pairs: Pair<String, Any?>
) : EventNameAndProperties(
    name,
    EventCategory.Action,
    pairs
) {

    /**
     * Both values are typed Any?, so any value, including null, passes unchecked into the property
     * list. The private vals exist only so equals, hashCode and toString can read them.
     */
    class AppOpened(private val notificationType: Any?, private val coldStart: Any?) : ActionEventNameAndProperties(
        "App Opened",
        "Notification Type" to notificationType,
        "Cold Start" to coldStart
    ) {
        /**
         * Equality uses the exact type and the two fields only. The event name and category from
         * the base are not compared, because every instance of this class passes the same fixed
         * name. The class is final, so the is-check also rejects other subclasses of the base.
         * Fields compare with ==, which treats two nulls as equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AppOpened) return false

            if (notificationType != other.notificationType) return false
            if (coldStart != other.coldStart) return false

            return true
        }

        /**
         * Combines field hashes in declaration order with multiplier 31, counting null as 0. It
         * covers the same fields equals checks, so equal instances hash alike. Example:
         * AppOpened(2, 3) with Int values gives 2*31+3 = 65, and AppOpened(null, null) gives 0.
         */
        override fun hashCode(): Int {
            var result = notificationType?.hashCode() ?: 0
            result = 31 * result + (coldStart?.hashCode() ?: 0)
            return result
        }

        /**
         * Prints only this class's fields. The base's event name and property labels are not
         * shown, and null fields print as "null".
         */
        override fun toString(): String {
            return "AppOpened(notificationType=$notificationType, coldStart=$coldStart)"
        }

    }

    /**
     * Six properties, with the pairs listed in the same order as the constructor parameters.
     */
    class ActivityStarted(
        private val activityType: Any?,
        private val activityUuid: Any?,
        private val liveTrackingEnabled: Any?,
        private val workoutCategory: Any?,
        private val trackingMode: Any?,
        private val audioCueEnabled: Any?
    ) : ActionEventNameAndProperties(
        "Activity Started",
        "Activity Type" to activityType,
        "Activity UUID" to activityUuid,
        "Live Tracking Enabled" to liveTrackingEnabled,
        "Workout Category" to workoutCategory,
        "Tracking Mode" to trackingMode,
        "Audio Cue Enabled" to audioCueEnabled
    ) {
        /**
         * Checks the six fields in order and returns false at the first mismatch. Like AppOpened,
         * it ignores what the base holds, so two instances with equal fields are equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActivityStarted) return false

            if (activityType != other.activityType) return false
            if (activityUuid != other.activityUuid) return false
            if (liveTrackingEnabled != other.liveTrackingEnabled) return false
            if (workoutCategory != other.workoutCategory) return false
            if (trackingMode != other.trackingMode) return false
            if (audioCueEnabled != other.audioCueEnabled) return false

            return true
        }

        /**
         * Folds six hashes as result = 31*result + h, with null as 0. Example with Int fields 1,
         * 0, 0, 0, 0, 0: 1, then 31, 961, 29791, 923521, 28629151. With larger values the Int
         * product wraps silently on overflow. This still gives equal hashes for equal instances.
         */
        override fun hashCode(): Int {
            var result = activityType?.hashCode() ?: 0
            result = 31 * result + (activityUuid?.hashCode() ?: 0)
            result = 31 * result + (liveTrackingEnabled?.hashCode() ?: 0)
            result = 31 * result + (workoutCategory?.hashCode() ?: 0)
            result = 31 * result + (trackingMode?.hashCode() ?: 0)
            result = 31 * result + (audioCueEnabled?.hashCode() ?: 0)
            return result
        }

        /**
         * The literal is split into concatenated pieces. Each continuation starts with ", " so the
         * fields stay separated in the joined text.
         */
        override fun toString(): String {
            return "ActivityStarted(activityType=$activityType, activityUuid=$activityUuid" +
                ", liveTrackingEnabled=$liveTrackingEnabled, workoutCategory=$workoutCategory" +
                ", trackingMode=$trackingMode, audioCueEnabled=$audioCueEnabled)"
        }

    }

    /**
     * Twelve properties in constructor order. Distance, elapsed time and steps are Any?, so their
     * number type and units are whatever the caller passes.
     */
    class ActivitySaved(
        private val activityType: Any?,
        private val activityUuid: Any?,
        private val distance: Any?,
        private val elapsedTime: Any?,
        private val totalSteps: Any?,
        private val trackingDevice: Any?,
        private val activityEntryType: Any?,
        private val shoeBrand: Any?,
        private val shoeModel: Any?,
        private val heartrateTrackingEnabled: Any?,
        private val workoutCategory: Any?,
        private val workoutCompletionPercent: Any?
    ) : ActionEventNameAndProperties(
        "Activity Saved",
        "Activity Type" to activityType,
        "Activity UUID" to activityUuid,
        "Distance" to distance,
        "Elapsed Time" to elapsedTime,
        "Total Steps" to totalSteps,
        "Tracking Device" to trackingDevice,
        "Activity Entry Type" to activityEntryType,
        "Shoe Brand" to shoeBrand,
        "Shoe Model" to shoeModel,
        "Heartrate Tracking Enabled" to heartrateTrackingEnabled,
        "Workout Category" to workoutCategory,
        "Workout Completion Percent" to workoutCompletionPercent
    ) {
        /**
         * Compares all twelve fields. These members are written by hand, not generated, so a new
         * constructor field must also be added here, in hashCode and in toString, or equal-looking
         * events will compare and hash inconsistently.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActivitySaved) return false

            if (activityType != other.activityType) return false
            if (activityUuid != other.activityUuid) return false
            if (distance != other.distance) return false
            if (elapsedTime != other.elapsedTime) return false
            if (totalSteps != other.totalSteps) return false
            if (trackingDevice != other.trackingDevice) return false
            if (activityEntryType != other.activityEntryType) return false
            if (shoeBrand != other.shoeBrand) return false
            if (shoeModel != other.shoeModel) return false
            if (heartrateTrackingEnabled != other.heartrateTrackingEnabled) return false
            if (workoutCategory != other.workoutCategory) return false
            if (workoutCompletionPercent != other.workoutCompletionPercent) return false

            return true
        }

        /**
         * Twelve-step fold with multiplier 31 and 0 for null. This many steps will often overflow
         * Int and wrap, which keeps the result deterministic.
         */
        override fun hashCode(): Int {
            var result = activityType?.hashCode() ?: 0
            result = 31 * result + (activityUuid?.hashCode() ?: 0)
            result = 31 * result + (distance?.hashCode() ?: 0)
            result = 31 * result + (elapsedTime?.hashCode() ?: 0)
            result = 31 * result + (totalSteps?.hashCode() ?: 0)
            result = 31 * result + (trackingDevice?.hashCode() ?: 0)
            result = 31 * result + (activityEntryType?.hashCode() ?: 0)
            result = 31 * result + (shoeBrand?.hashCode() ?: 0)
            result = 31 * result + (shoeModel?.hashCode() ?: 0)
            result = 31 * result + (heartrateTrackingEnabled?.hashCode() ?: 0)
            result = 31 * result + (workoutCategory?.hashCode() ?: 0)
            result = 31 * result + (workoutCompletionPercent?.hashCode() ?: 0)
            return result
        }

        /**
         * Lists every field, in constructor order, across concatenated pieces; the base name is
         * not part of the text.
         */
        override fun toString(): String {
            return "ActivitySaved(activityType=$activityType, activityUuid=$activityUuid, " +
                "distance=$distance, elapsedTime=$elapsedTime, totalSteps=$totalSteps, " +
                "trackingDevice=$trackingDevice, activityEntryType=$activityEntryType, " +
                "shoeBrand=$shoeBrand, shoeModel=$shoeModel, " +
                "heartrateTrackingEnabled=$heartrateTrackingEnabled, " +
                "workoutCategory=$workoutCategory, " +
                "workoutCompletionPercent=$workoutCompletionPercent)"
        }

    }

    /**
     * Two properties, "Purchase Channel" and "Product ID", both passed through even when null.
     */
    class GoSubPurchaseFlowStarted(private val purchaseChannel: Any?, private val productId: Any?) : ActionEventNameAndProperties(
        "Go Sub Purchase Flow Started",
        "Purchase Channel" to purchaseChannel,
        "Product ID" to productId
    ) {
        /**
         * Equality uses the exact type plus purchaseChannel and productId.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is GoSubPurchaseFlowStarted) return false

            if (purchaseChannel != other.purchaseChannel) return false
            if (productId != other.productId) return false

            return true
        }

        /**
         * Example: Int values 4 and 5 give 4*31+5 = 129.
         */
        override fun hashCode(): Int {
            var result = purchaseChannel?.hashCode() ?: 0
            result = 31 * result + (productId?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "GoSubPurchaseFlowStarted(purchaseChannel=$purchaseChannel, productId=$productId)"
        }

    }

    /**
     * purchaseSuccessful sits between channel and product ID, both in the constructor and in the
     * pair list. So the base receives the pairs in that order.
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
         * Compares the three fields in declaration order. The base's name and category are left
         * out, as in the types above.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is GoSubPurchaseFlowCompleted) return false

            if (purchaseChannel != other.purchaseChannel) return false
            if (purchaseSuccessful != other.purchaseSuccessful) return false
            if (productId != other.productId) return false

            return true
        }

        /**
         * Example with Int values (1, null, 1): 1, then 31*1+0 = 31, then 31*31+1 = 962.
         */
        override fun hashCode(): Int {
            var result = purchaseChannel?.hashCode() ?: 0
            result = 31 * result + (purchaseSuccessful?.hashCode() ?: 0)
            result = 31 * result + (productId?.hashCode() ?: 0)
            return result
        }

        /**
         * Prints the three fields by name, with null shown as "null".
         */
        override fun toString(): String {
            return "GoSubPurchaseFlowCompleted(purchaseChannel=$purchaseChannel, " +
                "purchaseSuccessful=$purchaseSuccessful, productId=$productId)"
        }

    }

    /**
     * Three properties: the button, the purchase channel and the paywall style.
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
         * Type check first, then each field, so another event type never equals this one even with
         * matching values.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PaywallButtonPressed) return false

            if (buttonClicked != other.buttonClicked) return false
            if (purchaseChannel != other.purchaseChannel) return false
            if (paywallStyle != other.paywallStyle) return false

            return true
        }

        /**
         * Example with Int values (1, 2, 3): 1, then 33, then 33*31+3 = 1026.
         */
        override fun hashCode(): Int {
            var result = buttonClicked?.hashCode() ?: 0
            result = 31 * result + (purchaseChannel?.hashCode() ?: 0)
            result = 31 * result + (paywallStyle?.hashCode() ?: 0)
            return result
        }

        /**
         * Field-only text; the event name "Paywall Button Pressed" does not appear.
         */
        override fun toString(): String {
            return "PaywallButtonPressed(buttonClicked=$buttonClicked, " +
                "purchaseChannel=$purchaseChannel, paywallStyle=$paywallStyle)"
        }
    }

    /**
     * The key "RK ID" is sent exactly as written here.
     */
    class FriendAdded(private val rkId: Any?, private val source: Any?) : ActionEventNameAndProperties(
        "Friend Added",
        "RK ID" to rkId,
        "Source" to source
    ) {
        /**
         * Equal when rkId and source are equal under ==.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is FriendAdded) return false

            if (rkId != other.rkId) return false
            if (source != other.source) return false

            return true
        }

        /**
         * Example with Int values (7, null): 7*31+0 = 217.
         */
        override fun hashCode(): Int {
            var result = rkId?.hashCode() ?: 0
            result = 31 * result + (source?.hashCode() ?: 0)
            return result
        }

        /**
         * Prints rkId and source only.
         */
        override fun toString(): String {
            return "FriendAdded(rkId=$rkId, source=$source)"
        }

    }

    /**
     * Four properties. "Suggested on RK" is the same key FriendEmailFound sends.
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
         * Compares all four fields in declaration order.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is FriendRequestAttempted) return false

            if (rkId != other.rkId) return false
            if (type != other.type) return false
            if (suggestedOnRk != other.suggestedOnRk) return false
            if (source != other.source) return false

            return true
        }

        /**
         * Four-step fold with multiplier 31, null counted as 0.
         */
        override fun hashCode(): Int {
            var result = rkId?.hashCode() ?: 0
            result = 31 * result + (type?.hashCode() ?: 0)
            result = 31 * result + (suggestedOnRk?.hashCode() ?: 0)
            result = 31 * result + (source?.hashCode() ?: 0)
            return result
        }

        /**
         * Joins two pieces and lists all four fields.
         */
        override fun toString(): String {
            return "FriendRequestAttempted(rkId=$rkId, type=$type, " +
                "suggestedOnRk=$suggestedOnRk, source=$source)"
        }

    }

    /**
     * Three properties; the response kind travels under "Response Type".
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
         * Equality uses the exact type plus rkId, responseType and source.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is FriendRequestResponded) return false

            if (rkId != other.rkId) return false
            if (responseType != other.responseType) return false
            if (source != other.source) return false

            return true
        }

        /**
         * Example with Int values (1, 1, 1): 1, then 32, then 32*31+1 = 993.
         */
        override fun hashCode(): Int {
            var result = rkId?.hashCode() ?: 0
            result = 31 * result + (responseType?.hashCode() ?: 0)
            result = 31 * result + (source?.hashCode() ?: 0)
            return result
        }

        /**
         * Prints the three fields only.
         */
        override fun toString(): String {
            return "FriendRequestResponded(rkId=$rkId, responseType=$responseType, source=$source)"
        }

    }

    /**
     * No pairs reach the base, so the event has a name but no properties. The data property is
     * there because a data class needs at least one primary-constructor property. It defaults to a
     * constant, so every default instance equals every other.
     */
    data class FriendsSearchBarPressed(private val data: String = "Friends Search Bar Pressed") : ActionEventNameAndProperties("Friends Search Bar Pressed")

    /**
     * From here on the types are data classes. Their generated equals, hashCode and toString use
     * the primary-constructor properties, private ones included, and take the place of the
     * hand-written members above.
     */
    data class FriendEmailFound(private val suggestedOnRk: Any?) : ActionEventNameAndProperties(
        "Friend Email Found",
        "Suggested on RK" to suggestedOnRk
    )

    /**
     * Five properties. "Created in Onboarding Flow" is also sent by FrequencyGoalSet under the
     * same key.
     */
    data class TotalDistanceGoalSet(
        private val goalId: Any?,
        private val targetDistance: Any?,
        private val activityType: Any?,
        private val targetDate: Any?,
        private val createdInOnboardingFlow: Any?
    ) : ActionEventNameAndProperties(
        "Total Distance Goal Set",
        "Goal ID" to goalId,
        "Target Distance" to targetDistance,
        "Activity Type" to activityType,
        "Target Date" to targetDate,
        "Created in Onboarding Flow" to createdInOnboardingFlow
    )

    /**
     * Same keys as TotalDistanceGoalSet except the onboarding flag.
     */
    data class LongestDistanceGoalSet(
        private val goalId: Any?,
        private val targetDistance: Any?,
        private val activityType: Any?,
        private val targetDate: Any?
    ) : ActionEventNameAndProperties(
        "Longest Distance Goal Set",
        "Goal ID" to goalId,
        "Target Distance" to targetDistance,
        "Activity Type" to activityType,
        "Target Date" to targetDate
    )

    /**
     * Three properties; the weight target's type and unit are the caller's choice.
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
     * Four properties; "Target Pace" is passed as given, with no formatting.
     */
    data class RaceGoalSet(
        private val goalId: Any?,
        private val raceType: Any?,
        private val targetPace: Any?,
        private val targetDate: Any?
    ) : ActionEventNameAndProperties(
        "Race Goal Set",
        "Goal ID" to goalId,
        "Race Type" to raceType,
        "Target Pace" to targetPace,
        "Target Date" to targetDate
    )

    /**
     * Five properties, in the same key order as TotalDistanceGoalSet, with "Target Frequency" in
     * place of the distance.
     */
    data class FrequencyGoalSet(
        private val goalId: Any?,
        private val targetFrequency: Any?,
        private val activityType: Any?,
        private val targetDate: Any?,
        private val createdInOnboardingFlow: Any?
    ) : ActionEventNameAndProperties(
        "Frequency Goal Set",
        "Goal ID" to goalId,
        "Target Frequency" to targetFrequency,
        "Activity Type" to activityType,
        "Target Date" to targetDate,
        "Created in Onboarding Flow" to createdInOnboardingFlow
    )

    /**
     * Two properties: how the user authenticated and the signup flag.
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
     * Single property "Authentication Method".
     */
    data class UserLoggedIn(private val authenticationMethod: Any?) : ActionEventNameAndProperties(
        "User Logged In",
        "Authentication Method" to authenticationMethod
    )

    /**
     * Single property "Type", passed through even when null.
     */
    data class SettingCellPressed(private val type: Any?) : ActionEventNameAndProperties(
        "Setting Cell Pressed",
        "Type" to type
    )

    /**
     * When newValue is null, the "New Value" property is left out. Two
     * instances that differ only in newValue still compare unequal, because equals uses both
     * fields.
     */
    data class ActivitySettingPressed(
        private val type: Any?,
        private val newValue: Any?
    ) : ActionEventNameAndProperties(
        "Activity Setting Pressed",
        "Type" to type,
        // Without a new value the property is left out
        *(if (newValue == null) emptyArray<Pair<String, Any?>>() else arrayOf("New Value" to newValue))
    )

    /**
     * Carries no properties; the defaulted data constant only satisfies the data-class rule.
     */
    data class RxWorkoutsJoined(private val data: String = "RX Workouts Joined") : ActionEventNameAndProperties("RX Workouts Joined")

    /**
     * Two properties, the pack's ID and the joined value.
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
     * From here several fields are public vals, so callers can read them back, unlike the private
     * fields above.
     */
    data class TrainingPlanRedirectCtaPressed(val ctaType: Any?) : ActionEventNameAndProperties(
        "Training Plan Redirect CTA Pressed",
        "CTA Type" to ctaType
    )

    /**
     * Five properties. The trailing comma after the last parameter is allowed by the language and
     * changes nothing.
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
     * The same four keys as WelcomeOnboardingCtaPressed, without "Virtual Race Onboarding".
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
     * Single property "Button Clicked", the same key PaywallButtonPressed uses.
     */
    data class OnboardingIntentionScreenButtonPressed(val buttonClicked: Any?) : ActionEventNameAndProperties(
        "Onboarding Intention Screen Button Pressed",
        "Button Clicked" to buttonClicked
    )

    /**
     * Single property "Platform".
     */
    data class PermissionButtonPressed(val platform: Any?) : ActionEventNameAndProperties(
            "Permission Button Pressed",
            "Platform" to platform
    )
    /**
     * Single property "Race Distance".
     */
    data class RacePlanSelected(val raceDistance: Any?) : ActionEventNameAndProperties(
            "Race Plan Selected",
            "Race Distance" to raceDistance
    )
    /**
     * Same keys as ExperimentAssigned. The generated equals checks the class, so an instance of
     * one never equals an instance of the other, even with equal fields.
     */
    data class ExperimentExposed(val experimentName: Any?, val groupName: Any?) : ActionEventNameAndProperties(
            "Experiment Exposed",
            "Experiment Name" to experimentName,
            "Group Name" to groupName
    )
    /**
     * Two properties, the experiment and the group, in that order.
     */
    data class ExperimentAssigned(val experimentName: Any?, val groupName: Any?): ActionEventNameAndProperties(
        "Experiment Assigned",
        "Experiment Name" to experimentName,
        "Group Name" to groupName
    )
    /**
     * No properties; the data default makes all default instances equal.
     */
    data class FacebookTabPressed(val data: String = "Facebook Tab Pressed"): ActionEventNameAndProperties(
        "Facebook Tab Pressed"
    )
    /**
     * No properties, in the same pattern as FacebookTabPressed.
     */
    data class ContactsTabPressed(val data: String = "Contacts Tab Pressed"): ActionEventNameAndProperties(
        "Contacts Tab Pressed"
    )
    /**
     * No properties; the constructor with only a defaulted value can be called with no arguments.
     */
    data class GoalTypeBackButtonPressed(
        val data: String = "Goal Type Back Button Pressed"): ActionEventNameAndProperties(
            "Goal Type Back Button Pressed")

    /**
     * Single property "Type" for the chosen goal type.
     */
    data class GoalTypePressed(val type: Any?): ActionEventNameAndProperties(
        "Goal Type Pressed",
        "Type" to type
    )

    /**
     * Five plan properties. workoutDays is Any?, so a collection or any other value passes through
     * as is.
     */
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
    /**
     * The first argument is named but sits in its own position, which the language allows before
     * the positional vararg pairs. The key "External SubEvent ID" is sent exactly as spelled here.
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
     * Six race properties, in constructor order. The blank line before the parenthesis has no
     * effect.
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
     * The same race properties as TrackNowModalCtaPressed, preceded by "CTA Type".
     */
    data class VirtualRaceActivityPageCtaPressed(
        private val ctaType: Any?,
        private val raceDistance: Any?,
        private val raceName: Any?,
        private val subEventName: Any?,
        private val eventName: Any?,
        private val eventUuid: Any?,
        private val raceUuid: Any?

    ) : ActionEventNameAndProperties(
        name = "Virtual Race Activity Page CTA Pressed",
        "CTA Type" to ctaType,
        "Race Distance" to raceDistance,
        "Race Name" to raceName,
        "Sub Event Name" to subEventName,
        "Event Name" to eventName,
        "Event UUID" to eventUuid,
        "Race UUID" to raceUuid
    )

    /**
     * Same keys and order as VirtualRaceActivityPageCtaPressed, under a different event name.
     */
    data class VirtualRaceLinkingActivityConfirmationAlertCtaPressed(
        private val ctaType: Any?,
        private val raceDistance: Any?,
        private val raceName: Any?,
        private val subEventName: Any?,
        private val eventName: Any?,
        private val eventUuid: Any?,
        private val raceUuid: Any?

    ) : ActionEventNameAndProperties(
        name = "Virtual Race Linking Activity Confirmation Alert CTA Pressed",
        "CTA Type" to ctaType,
        "Race Distance" to raceDistance,
        "Race Name" to raceName,
        "Sub Event Name" to subEventName,
        "Event Name" to eventName,
        "Event UUID" to eventUuid,
        "Race UUID" to raceUuid
    )

    /**
     * "CTA Type" comes last here, after the race properties, so the base receives that pair last.
     */
    data class PostVirtualRaceCelebrationPageCtaPressed(
        private val raceDistance: Any?,
        private val raceName: Any?,
        private val subEventName: Any?,
        private val eventName: Any?,
        private val eventUuid: Any?,
        private val raceUuid: Any?,
        private val ctaType: Any?,

    ) : ActionEventNameAndProperties(
        name = "Post-Virtual Race Celebration Page CTA Pressed",
        "Race Distance" to raceDistance,
        "Race Name" to raceName,
        "Sub Event Name" to subEventName,
        "Event Name" to eventName,
        "Event UUID" to eventUuid,
        "Race UUID" to raceUuid,
        "CTA Type" to ctaType
    )

    /**
     * Same keys and order as VirtualRaceActivityPageCtaPressed.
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
     * PR Type tells which personal record was pressed.
     */
    data class RunningPersonalRecordPressed(
        private val prType: Any?
    ) : ActionEventNameAndProperties(
        name = "Running Personal Record Pressed",
        "PR Type" to prType
    )

    /**
     * Pair(...) builds the same value as the infix "to" used elsewhere. The event name is sent
     * with the exact capitalisation written here.
     */
    data class TrainForItButtonPressed(val raceDistance: Any?) : ActionEventNameAndProperties(
        name = "Train for it button pressed",
        Pair("Race Distance", raceDistance)
    )

    /**
     * Two properties, with the distance and its unit kept separate.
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
     * Single property "CTA Type".
     */
    data class GoalRecommendationOnboardingPromptCtaPressed(val ctaType: Any?) : ActionEventNameAndProperties(
        name = "Goal Recommendation Onboarding Prompt CTA Pressed",
        Pair("CTA Type", ctaType)
    )

    /**
     * No properties; the constant data field only gives the data class a property.
     */
    data class RacesTabPressed(val data: String = "Races Tab Pressed") : ActionEventNameAndProperties(
        name = "Races Tab Pressed"
    )

    /**
     * Two properties: the event's name and its external UUID.
     */
    data class DiscoverNewEventsCellPressed(val eventName: Any?, val externalEventUuid: Any?) : ActionEventNameAndProperties(
        name = "Discover New Events Cell Pressed",
        Pair("Event Name", eventName),
        Pair("External Event UUID", externalEventUuid)
    )

    /**
     * Three properties describing the pressed event cell.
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
     * Seven properties. "Race State" comes last, after the race and event identifiers.
     */
    data class SelectYourRaceCellPressed(
        val raceDistance: Any?,
        val raceName: Any?,
        val subEventName: Any?,
        val eventName: Any?,
        val eventUuid: Any?,
        val raceUuid: Any?,
        val raceState: Any?
    ) : ActionEventNameAndProperties(
        name = "Select Your Race Cell Pressed",
        Pair("Race Distance", raceDistance),
        Pair("Race Name", raceName),
        Pair("Sub Event Name", subEventName),
        Pair("Event Name", eventName),
        Pair("Event UUID", eventUuid),
        Pair("Race UUID", raceUuid),
        Pair("Race State", raceState)
    )

    /**
     * No properties; default instances are all equal.
     */
    data class RaceHistoryButtonPressed(val data: String = "Race History Button Pressed") : ActionEventNameAndProperties(
        name = "Race History Button Pressed"
    )

    /**
     * Three properties identifying the event in the history list.
     */
    data class RaceHistoryCellPressed(
        val subEventName: Any?,
        val eventName: Any?,
        val eventUuid: Any?
    ) : ActionEventNameAndProperties(
        name = "Race History Cell Pressed",
        Pair("Sub Event Name", subEventName),
        Pair("Event Name", eventName),
        Pair("Event UUID", eventUuid)
    )

    /**
     * No properties, in the same defaulted-constant pattern.
     */
    data class VirtualRaceRegistrationCompleted(val data: String = "Virtual Race Registration Completed") : ActionEventNameAndProperties(
        name = "Virtual Race Registration Completed"
    )

    /**
     * Single property "Participant Type".
     */
    data class ParticipantCellPressed(val participantType: Any?) : ActionEventNameAndProperties(
        name = "Participant Cell Pressed",
        Pair("Participant Type", participantType)
    )

    /**
     * Single property "Button Type".
     */
    data class RaceInfoPageButtonPressed(val buttonType: Any?) : ActionEventNameAndProperties(
        name = "Race Info Page Button Pressed",
        Pair("Button Type", buttonType)
    )

    /**
     * Single property "Button Type", the same key as RaceInfoPageButtonPressed under a different
     * event name.
     */
    data class GoalDetailsOnboardingPageButtonPressed(val buttonType: Any?) : ActionEventNameAndProperties(
        name = "Goal Details Onboarding Page Button Pressed",
        Pair("Button Type", buttonType)
    )

    /**
     * Three properties; "Location" records where the action came from, as passed in.
     */
    data class ViewResultsCtaPressed(val eventUuid: Any?, val raceUuid: Any?, val location: Any?) : ActionEventNameAndProperties(
        name = "View Results CTA Pressed",
        Pair("Event UUID", eventUuid),
        Pair("Race UUID", raceUuid),
        Pair("Location", location)
    )

    /**
     * No properties.
     */
    data class VisitRaceRosterCtaPressed(val data: String = "Visit Race Roster CTA Pressed") : ActionEventNameAndProperties(
        name = "Visit Race Roster CTA Pressed"
    )

    /**
     * A single shared instance with no properties. It is a plain object, so equality is identity
     * and toString is the default object form, not a data-style listing.
     */
    object SelectSegmentListCellPressed :
        ActionEventNameAndProperties("Select Segment List Cell Pressed")

    /**
     * Six properties; "State" is last. The blank line before the parenthesis changes nothing.
     */
    data class RaceModeTogglePressed(
        private val raceName: Any?,
        private val subEventName: Any?,
        private val eventName: Any?,
        private val eventUuid: Any?,
        private val raceUuid: Any?,
        private val state: Any?
    ) :
        ActionEventNameAndProperties(
            "Race Mode Toggle Pressed",
            "Race Name" to raceName,
            "Sub Event Name" to subEventName,
            "Event Name" to eventName,
            "Event UUID" to eventUuid,
            "Race UUID" to raceUuid,
            "State" to state

        )

    /**
     * Single property "Button Type".
     */
    data class AndroidSleepOptimizationPopupButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties(
            "Android Sleep Optimization Popup Button Pressed",
            "Button Type" to buttonType
        )

    /**
     * Single property "Button Type".
     */
    data class AndroidLocationPermissionDialogButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties(
            "Android Location Permission Dialog Button Pressed",
            "Button Type" to buttonType
        )

    /**
     * Single property "Workout Selected".
     */
    data class SelectedWorkoutChanged(private val workoutSelected: Any?) :
        ActionEventNameAndProperties(
            "Selected Workout Changed",
            "Workout Selected" to workoutSelected
        )

    /**
     * Single property "Button Type".
     */
    data class RaceModeAudioPopUpButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties(
            "Race Mode Audio Pop Up Button Pressed",
            "Button Type" to buttonType
        )

    /**
     * Single property "Button Type".
     */
    data class GuidedWorkoutsEnrolledPlanScreenButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties(
            "Guided Workouts Enrolled Plan Screen Button Pressed",
            "Button Type" to buttonType
        )

    /**
     * Uses the key "Button Pressed" rather than "Button Type".
     */
    data class GuidedWorkoutsOverviewScreenButtonPressed(private val buttonPressed: Any?) :
        ActionEventNameAndProperties(
            "Guided Workouts Overview Screen Button Pressed",
            "Button Pressed" to buttonPressed
        )

    /**
     * Single property "Content Name".
     */
    data class GuidedWorkoutsPlanExited(private val contentName: Any?) :
        ActionEventNameAndProperties(
            "Guided Workouts Plan Exited",
            "Content Name" to contentName
        )

    /**
     * Single property "Content Name", the same key as GuidedWorkoutsPlanExited.
     */
    data class GuidedWorkoutsWorkoutStarted(private val contentName: Any?) :
        ActionEventNameAndProperties(
            "Guided Workouts Workout Started",
            "Content Name" to contentName
        )

    /**
     * Two properties, name before type.
     */
    data class GuidedWorkoutsWorkoutCompleted(private val contentName: Any?, private val contentType: Any?) :
        ActionEventNameAndProperties(
            "Guided Workouts Workout Completed",
            "Content Name" to contentName,
            "Content Type" to contentType
        )

    /**
     * Single property "Button Type".
     */
    data class ShoeTrackerProfileCtaPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties(
            "Shoe Tracker Profile CTA Pressed",
            "Button Type" to buttonType
        )

    /**
     * Single property "Button Type".
     */
    data class EditShoeDetailsButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties(
            "Edit Shoe Details Button Pressed",
            "Button Type" to buttonType
        )

    /**
     * Single property "Button Type".
     */
    data class ShoeTrackerProfilePictureButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties(
            "Shoe Tracker Profile Picture Button Pressed",
            "Button Type" to buttonType
        )

    /**
     * Single property "Button Type".
     */
    data class ShoeTrackerWelcomePageButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties(
            "Shoe Tracker Welcome Page Button Pressed",
            "Button Type" to buttonType
        )

    /**
     * Three properties: location, cell type and tracking mode, in that order.
     */
    data class ShoeTrackerActivityCellPressed(
        private val location: Any?,
        private val cellType: Any?,
        private val trackingMode: Any?
    ) :
        ActionEventNameAndProperties(
            "Shoe Tracker Activity Cell Pressed",
            "Location" to location,
            "Cell Type" to cellType,
            "Tracking Mode" to trackingMode
        )

    /**
     * Two properties: "Notification Type" then "Location".
     */
    data class ShoeTrackerNotificationsToggled(private val notificationType: Any?, private val location: Any?) :
        ActionEventNameAndProperties(
            "Shoe Tracker Notifications Toggled",
            "Notification Type" to notificationType,
            "Location" to location
        )
    /**
     * Single property "Button Type", written on one line.
     */
    data class AddShoesActivityTypePageButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties("Add Shoes Activity Type Page Button Pressed", "Button Type" to buttonType)

    /**
     * Single property "Button Type".
     */
    data class AddShoesDistanceGoalRecommendationButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties("Add Shoes Distance Goal Recommendation Button Pressed", "Button Type" to buttonType)

    /**
     * Single property "Button Type".
     */
    data class AddShoesSetUpButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties("Add Shoes Set Up Button Pressed", "Button Type" to buttonType)

    /**
     * Single property "Content Name".
     */
    data class GuidedWorkoutsPlanCompleted(private val contentName: Any?) :
        ActionEventNameAndProperties("Guided Workouts Plan Completed", "Content Name" to contentName)

    /**
     * Three properties, state then button then location. The two other shoe-search list events
     * share this shape.
     */
    data class ShoeSearchBrandListButtonPressed(private val state: Any?, private val buttonType: Any?, private val location: Any?) :
        ActionEventNameAndProperties("Shoe Search Brand List Button Pressed", "State" to state, "Button Type" to buttonType, "Location" to location)

    /**
     * Same keys and order as ShoeSearchBrandListButtonPressed.
     */
    data class ShoeSearchModelListButtonPressed(private val state: Any?, private val buttonType: Any?, private val location: Any?) :
        ActionEventNameAndProperties("Shoe Search Model List Button Pressed", "State" to state, "Button Type" to buttonType, "Location" to location)

    /**
     * Same keys and order as ShoeSearchBrandListButtonPressed.
     */
    data class ShoeSearchColorListButtonPressed(private val state: Any?, private val buttonType: Any?, private val location: Any?) :
        ActionEventNameAndProperties("Shoe Search Color List Button Pressed", "State" to state, "Button Type" to buttonType, "Location" to location)

    /**
     * Single property "Button Type".
     */
    data class ShoeTrackerAssociatePastActivitiesScreenButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties("Shoe Tracker Associate Past Activities Screen Button Pressed", "Button Type" to buttonType)

    /**
     * Single property "Button Type".
     */
    data class ShoeTrackerAssociatePastActivitiesDateRangeScreenButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties("Shoe Tracker Associate Past Activities Date Range Screen Button Pressed", "Button Type" to buttonType)

    /**
     * Single property "Button Type".
     */
    data class ShoeTrackerHomePageButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties("Shoe Tracker Home Page Button Pressed", "Button Type" to buttonType)

    /**
     * Single property "Button Type".
     */
    data class ShoeTrackerSettingsPageButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties("Shoe Tracker Settings Page Button Pressed", "Button Type" to buttonType)

    /**
     * No properties; the constant data field makes every default instance equal.
     */
    data class RetiredShoeCellPressed(private val data: String = "Retired Shoe Cell Pressed") :
        ActionEventNameAndProperties("Retired Shoe Cell Pressed")

    /**
     * Single property "Button Type".
     */
    data class ShoeDefaultSelectionListButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties("Shoe Default Selection List Button Pressed", "Button Type" to buttonType)

    /**
     * Single property "Button Type".
     */
    data class ShoeRetirementCelebrationScreenButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties("Shoe Retirement Celebration Screen Button Pressed", "Button Type" to buttonType)

    /**
     * Single property "Button Type".
     */
    data class MeTabButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties("Me Tab Button Pressed", "Button Type" to buttonType)

    /**
     * Single property "Button Type".
     */
    data class RetiredShoesDeleteButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties("Retired Shoes Delete Button Pressed", "Button Type" to buttonType)

    /**
     * Single property "Button Type"; like the others, a null value is still sent under its key.
     */
    data class ShoeTrackerTestModalButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties("Shoe Tracker Test Modal Button Pressed", "Button Type" to buttonType)
}
