package com.ixmevel.callevel.logging.amplitudeEvents

/**
 * Each nested class fixes one event name and its property keys, and passes the pairs on with the
 * spread operator in declaration order. Values are Any?, so nulls reach the base class unchanged.
 */
open class ActionEventNameAndProperties(name: String, vararg properties: Pair<String, Any?>): EventNameAndProperties(name = name, properties = *properties) {
    /**
     * Data class equality and hashCode cover only the constructor values, not the name or pairs
     * held by the base class. The fields are private, so callers read them only through the pairs.
     */
    data class UserRunningGroupGoalInputScreenButtonPressed(private val buttonType: Any?, private val groupType: Any?, private val distance: Any?) :
        ActionEventNameAndProperties("User Running Group Goal Input Screen Button Pressed",
            "Button Type" to buttonType,
            "Group Type" to groupType,
            "Distance" to distance
        )

    data class UserRunningGroupHistoryButtonPressed(private val buttonPressed: Any?):
        ActionEventNameAndProperties("User Running Group History Button Pressed",
            "Button Pressed" to buttonPressed
        )

    data class UserRunningGroupInviteScreenButtonPressed(private val groupType: Any?, private val buttonType: Any?) :
        ActionEventNameAndProperties("User Running Group Invite Screen Button Pressed",
            "Group Type" to groupType,
            "Button Type" to buttonType
        )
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
     * The seven keys follow the constructor parameter order, so reordering the arguments changes
     * which value each key gets.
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

}
