package com.ixmevel.callevel.eventlogging.amplitudeEvents

/**
 * Each subclass fixes one event name and passes its key-value pairs through unchanged with the
 * spread operator. Values are Any?, so the compiler does not check their types.
 */
open class ActionEventNameAndProperties(
    eventName: String,
    vararg eventProperties: Pair<String, Any?>
) : EventNameAndProperties(
    eventName,
    *eventProperties
) {
    /**
     * The key strings are sent as written, so changing their spelling or case changes the logged
     * property names.
     */
    data class VirtualRaceParticipantCtaPressed(
        private val ctaType: Any?,
        private val externalEventid: Any?,
        private val externalSubeventId: Any?,
        private val externalParticipantuuid: Any?
    ) : ActionEventNameAndProperties(
        eventName = "Virtual Race Participant CTA Pressed",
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
     * Inside the superclass call, `eventName =` names the superclass parameter and receives the
     * fixed event name. The bare `eventName` in "Event Name" is this class's own property, the
     * race event's name.
     */
    data class TrackNowModalCtaPressed(
        private val raceDistance: Any?,
        private val raceName: Any?,
        private val subEventName: Any?,
        private val eventName: Any?,
        private val eventUuid: Any?,
        private val raceUuid: Any?

    ) : ActionEventNameAndProperties(
        eventName = "Track Now Modal CTA Pressed",
        "Race Distance" to raceDistance,
        "Race Name" to raceName,
        "Sub Event Name" to subEventName,
        "Event Name" to eventName,
        "Event UUID" to eventUuid,
        "Race UUID" to raceUuid
    )

    /**
     * As in TrackNowModalCtaPressed, `eventName =` fills the superclass parameter, and "Event
     * Name" takes this class's property.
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
        eventName = "Virtual Race Activity Page CTA Pressed",
        "CTA Type" to ctaType,
        "Race Distance" to raceDistance,
        "Race Name" to raceName,
        "Sub Event Name" to subEventName,
        "Event Name" to eventName,
        "Event UUID" to eventUuid,
        "Race UUID" to raceUuid
    )

    data class VirtualRaceLinkingActivityConfirmationAlertCtaPressed(
        private val ctaType: Any?,
        private val raceDistance: Any?,
        private val raceName: Any?,
        private val subEventName: Any?,
        private val eventName: Any?,
        private val eventUuid: Any?,
        private val raceUuid: Any?

    ) : ActionEventNameAndProperties(
        eventName = "Virtual Race Linking Activity Confirmation Alert CTA Pressed",
        "CTA Type" to ctaType,
        "Race Distance" to raceDistance,
        "Race Name" to raceName,
        "Sub Event Name" to subEventName,
        "Event Name" to eventName,
        "Event UUID" to eventUuid,
        "Race UUID" to raceUuid
    )

    /**
     * CTA Type comes last here but first in the sibling classes. All parameters are Any?, so a
     * positional call copied from a sibling compiles and silently logs values under the wrong
     * keys. Use named arguments.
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
        eventName = "Post-Virtual Race Celebration Page CTA Pressed",
        "Race Distance" to raceDistance,
        "Race Name" to raceName,
        "Sub Event Name" to subEventName,
        "Event Name" to eventName,
        "Event UUID" to eventUuid,
        "Race UUID" to raceUuid,
        "CTA Type" to ctaType
    )

    data class IncompleteDistanceWarningModalCtaPressed(
        private val ctaType: Any?,
        private val raceDistance: Any?,
        private val raceName: Any?,
        private val subEventName: Any?,
        private val eventName: Any?,
        private val eventUuid: Any?,
        private val raceUuid: Any?
    ) : ActionEventNameAndProperties(
        eventName = "Incomplete Distance Warning Modal CTA Pressed",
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
        eventName = "Running Personal Record Pressed",
        "PR Type" to prType
    )
}
