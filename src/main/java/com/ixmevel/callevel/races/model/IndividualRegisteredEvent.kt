/*
 * Models an event a single participant has registered for, with its own list of races. Every
 * constructor value is both overridden here and handed unchanged to RegisteredEvent, and
 * markComplete derives a completed copy rather than changing this one.
 */
package com.ixmevel.callevel.races.model

import com.ixmevel.callevel.virtualraces.model.EventType
import com.ixmevel.callevel.virtualraces.model.EventRegistrationStatus
import java.io.Serializable

/**
 * Logo, registration, participant and details URLs default to null, and eventType defaults to
 * VIRTUAL. completionDate has no default, so callers must pass null explicitly for an unfinished
 * event.
 */
data class IndividualRegisteredEvent(
    override val uuid:                  String,
    override val externalEventUuid:     String,
    override val name:                  String,
    override val logo:                  String? = null,
    override val status:                EventRegistrationStatus,
    override val subEventName:          String,
    override val races:                 List<IndividualVirtualRace>,
    override val primaryColor:          String,
    override val registrationUrl:       String? = null,
    override val completionDate:        Long?,
    override val eventType:             EventType = EventType.VIRTUAL,
    override val participantUrl:        String? = null,
    override val eventDetailsUrl:       String? = null
):RegisteredEvent(
    uuid                    = uuid,
    externalEventUuid       = externalEventUuid,
    name                    = name,
    logo                    = logo,
    status                  = status,
    subEventName            = subEventName,
    races                   = races,
    primaryColor            = primaryColor,
    registrationUrl         = registrationUrl,
    completionDate          = completionDate,
    eventType               = eventType,
    participantUrl          = participantUrl,
    eventDetailsUrl          = eventDetailsUrl
), Serializable{
    /**
     * Builds a new instance with status COMPLETED and completionDate set to the current wall-clock
     * time in milliseconds. Every other field is kept, including the same races list object, and
     * the receiver is left as it was.
     */
    fun markComplete(): IndividualRegisteredEvent {
        return IndividualRegisteredEvent(
            uuid                = uuid,
            externalEventUuid   = externalEventUuid,
            name                = name,
            logo                = logo,
            status              = EventRegistrationStatus.COMPLETED,
            subEventName        = subEventName,
            races               = races,
            primaryColor        = primaryColor,
            registrationUrl     = registrationUrl,
            completionDate      = System.currentTimeMillis(),
            eventType           = eventType,
            participantUrl      = participantUrl,
            eventDetailsUrl     = eventDetailsUrl
        )
    }

    companion object {
        /**
         * Fixed so that serialized instances stay readable; changing it makes streams written
         * earlier fail to deserialize with InvalidClassException.
         */
        private const val serialVersionUID = -3330285443269851L
    }
}
