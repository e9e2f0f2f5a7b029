package com.ixmevel.callevel.eventlogging.amplitudeEvents

// Nested action event types. Each one passes its event name and properties to the superclass
// and provides equality, hashing and a string form.
open class ActionEventNameAndProperties private constructor(eventName: String, vararg eventProperties: Pair<String?, Any?>) : EventNameAndProperties(eventName, *eventProperties) {
    /**
     * A data class needs at least one constructor property, so data stands in here. It is never
     * passed to the superclass, so changing its default does not change the logged event name.
     */
    data class FriendsSearchBarPressed(private val data: String = "Friends Search Bar Pressed") : ActionEventNameAndProperties("Friends Search Bar Pressed")

    data class FriendEmailFound(private val suggestedOnRk: Any?) : ActionEventNameAndProperties(
        "Friend Email Found",
        "Suggested on RK" to suggestedOnRk
    )

    /**
     * Property values are typed Any? and passed on unchanged. They are sent in the order listed,
     * so reordering the pairs changes the vararg order the superclass receives.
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
     * The key strings must match exactly those used by the other goal events, such as "Goal ID"
     * and "Target Date".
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

    data class UserRegistered(
        private val authenticationMethod: Any?,
        private val newCallevelSignup: Any?
    ) : ActionEventNameAndProperties(
        "User Registered",
        "Authentication Method" to authenticationMethod,
        "New Callevel Signup" to newCallevelSignup
    )

    data class UserLoggedIn(private val authenticationMethod: Any?) : ActionEventNameAndProperties(
        "User Logged In",
        "Authentication Method" to authenticationMethod
    )

    data class SettingCellPressed(private val type: Any?) : ActionEventNameAndProperties(
        "Setting Cell Pressed",
        "Type" to type
    )

    /**
     * When newValue is null, the property is sent as a null-to-null pair rather than left out. Two
     * instances that differ only in newValue still compare unequal, because equals uses both
     * fields.
     */
    data class ActivitySettingPressed(
        private val type: Any?,
        private val newValue: Any?
    ) : ActionEventNameAndProperties(
        "Activity Setting Pressed",
        "Type" to type,
        // The key is null when there is no new value
        (if (newValue == null) null else "New Value") to newValue
    )

    /**
     * Like FriendsSearchBarPressed, data only satisfies the data class rule. The event name comes
     * from the superclass argument.
     */
    data class RxWorkoutsJoined(private val data: String = "RX Workouts Joined") : ActionEventNameAndProperties("RX Workouts Joined")

    data class RunningPackJoined(
        private val runningPackId: Any?,
        private val joinedRunningPack: Any?
    ) : ActionEventNameAndProperties(
        "Running Pack Joined",
        "Running Pack ID" to runningPackId,
        "Joined Running Pack" to joinedRunningPack
    )

}
