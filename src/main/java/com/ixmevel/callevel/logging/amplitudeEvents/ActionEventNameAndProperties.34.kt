package com.ixmevel.callevel.logging.amplitudeEvents

/**
 * Each subclass passes a fixed event name and its property pairs; the spread operator forwards
 * them to the base constructor in the order listed.
 */
open class ActionEventNameAndProperties(
    name: String,
    vararg properties: Pair<String, Any?>,
) : EventNameAndProperties(name, *properties) {

    /**
     * As a data class, equals, hashCode and toString come from the seven constructor values. These
     * stay private and reach the event only through the pairs below. The quoted keys are the
     * logged names, so renaming a field leaves them unchanged.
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

    data class VirtualRaceListButtonPressed(
        private val buttonType: Any?,
        private val raceName: Any?,
    ) : ActionEventNameAndProperties(
        "Virtual Race List Button Pressed",
        "Button Type" to buttonType,
        "Race Name" to raceName,
    )

    /**
     * A null argument still produces its pair, with null as the value.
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

    data class WearSftActivitySelectButtonPressed(
        private val activityType: Any?,
        private val trackingMode: Any?,
    ) : ActionEventNameAndProperties(
        "Wear SFT Activity Select Button Pressed",
        "Activity Type" to activityType,
        "Tracking Mode" to trackingMode,
    )

    data class WearSftConnected(
        private val type: Any?,
    ) : ActionEventNameAndProperties(
        "Wear SFT Connected",
        "Type" to type,
    )

    data class WearSftIndoorOutdoorButtonPressed(
        private val buttonType: Any?,
    ) : ActionEventNameAndProperties(
        "Wear SFT Indoor/Outdoor Button Pressed",
        "Button Type" to buttonType,
    )

    data class WearSftLocationPermissionButtonPressed(
        private val buttonType: Any?,
    ) : ActionEventNameAndProperties(
        "Wear SFT Location Permission Button Pressed",
        "Button Type" to buttonType,
    )

    data class WearSftPhysicalActivityPermissionButtonPressed(
        private val buttonType: Any?,
    ) : ActionEventNameAndProperties(
        "Wear SFT Physical Activity Permission Button Pressed",
        "Button Type" to buttonType,
    )

}
