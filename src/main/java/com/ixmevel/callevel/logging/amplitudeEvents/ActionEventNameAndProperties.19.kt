package com.ixmevel.callevel.logging.amplitudeEvents

/**
 * Contains sets of Amplitude Action type Event Names and Properties
 *
 * Ideally we should define custom types for every known Action Event Property, breaking down the generic `Any` typing
 * wherever possible, to ensure strong type safety
 */

open class ActionEventNameAndProperties(name: String, vararg properties: Pair<String, Any?>) :
        EventNameAndProperties(name, *properties) {

    /**
     * Property keys are sent exactly as written, "Recepient" spelling included. Editing a key
     * string changes the key the value is recorded under.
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
     * Values are typed Any?, so nothing here checks that targetDate holds a date or
     * weightChangeTarget a number. The caller decides what is logged.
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

    data class LocationBasedEventsAndChallengesPermissionModalButtonPressed(
        private val buttonType: Any?
    ) : ActionEventNameAndProperties("Location-Based Events and Challenges Permission Modal Button Pressed",
        "Button Type" to buttonType
    )

    /**
     * The logged event name is "Race Distance Goal Set", not the class name. Renaming the class
     * leaves the sent name unchanged.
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
     * shoeTrackerButtonType defaults to null, but its pair is still passed on. Callers that omit
     * it pass this key with a null value.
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
     * "Picker type" has a lowercase "type", unlike the other keys. Keys match only as exact
     * strings.
     */
    data class MeTabStatsPickerValueChanged(
        private val pickerType: Any?,
        private val value: Any?
    ) : ActionEventNameAndProperties(
        "Me Tab Stats Picker Value Changed",
        "Picker type" to pickerType,
        "Value" to value
    )

    data class MidTripSettingChanged(
            private val settingType: Any?,
            private val newValue: Any?
    ) : ActionEventNameAndProperties(
            "Mid-Trip Setting Changed",
            "Setting Type" to settingType,
            "New Value" to newValue
    )
}
