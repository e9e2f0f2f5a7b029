package com.ixmevel.callevel.logging.amplitudeEvents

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
     * Fields are private data class properties, so equality compares type and newValue, while
     * their values reach the base only through the pairs.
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

    data class AchievementDetailsScreenButtonPressed(
        private val achievementType: Any?,
        private val buttonType: Any?
    ) : ActionEventNameAndProperties(
        name = "Achievement Details Screen Button Pressed",
        "Achievement Type" to achievementType,
        "Button Type" to buttonType
    )

    data class AchievementsScreenButtonPressed(
        private val buttonType: Any?
    ) : ActionEventNameAndProperties(
        name = "Achievements Screen Button Pressed",
        "Button Type" to buttonType
    )

    /**
     * The event name is passed as its own string, so it spells "RunRank" even though the class
     * spells "Runrank"; renaming the class leaves the event name unchanged.
     */
    data class ActivityComparisonRunrankScreenButtonPressed(
        private val buttonType: Any?
    ) : ActionEventNameAndProperties(
        name = "Activity Comparison RunRank Screen Button Pressed",
        "Button Type" to buttonType
    )

    data class ActivityListButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties(
            name = "Activity List Button Pressed",
            "Button Type" to buttonType
        )

    /**
     * Pairs go to the base in the order written: tracking mode, then button type.
     */
    data class ActivityReviewAndSaveScreenButtonPressed(
        private val trackingMode: Any?,
        private val buttonType: Any?
    ) : ActionEventNameAndProperties(
        name = "Activity Review and Save Screen Button Pressed",
        "Tracking Mode" to trackingMode,
        "Button Type" to buttonType
    )

}
