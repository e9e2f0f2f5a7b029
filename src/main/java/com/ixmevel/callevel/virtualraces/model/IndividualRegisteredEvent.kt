/*
 * Represents an individual's registration in an event as a RegisteredEvent, passing all thirteen
 * constructor properties straight up to the parent. Equality and hashing cover every property,
 * including the list of races, so two instances are equal only when their races are equal one by
 * one. The class is never changed in place: markComplete returns a new copy marked COMPLETED and
 * stamped with the current time, and callers must keep the returned object.
 */
package com.ixmevel.callevel.virtualraces.model

class IndividualRegisteredEvent(
    override val uuid: String,
    override val externalEventUuid: String,
    override val name: String,
    override val logo: String,
    override val status: EventRegistrationStatus,
    override val subEventName: String,
    override val races: List<IndividualVirtualRace>,
    override val primaryColor: String,
    override val registrationUrl: String? = null,
    override val completionDate: Long?,
    override val eventType: EventType = EventType.VIRTUAL,
    override val participantUrl: String? = null,
    override val eventDetailsUrl: String? = null
) : RegisteredEvent(uuid, externalEventUuid, name, logo, status, subEventName, races, primaryColor, registrationUrl, completionDate, eventType, participantUrl, eventDetailsUrl) {

    /**
     * This is true only for another IndividualRegisteredEvent, so another RegisteredEvent subclass
     * with identical values is not equal. Races are compared as lists, which means the same order
     * and pairwise IndividualVirtualRace equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IndividualRegisteredEvent) return false

        if (uuid != other.uuid) return false
        if (externalEventUuid != other.externalEventUuid) return false
        if (name != other.name) return false
        if (logo != other.logo) return false
        if (status != other.status) return false
        if (subEventName != other.subEventName) return false
        if (races != other.races) return false
        if (primaryColor != other.primaryColor) return false
        if (registrationUrl != other.registrationUrl) return false
        if (completionDate != other.completionDate) return false
        if (eventType != other.eventType) return false
        if (participantUrl != other.participantUrl) return false
        if (eventDetailsUrl != other.eventDetailsUrl) return false

        return true
    }

    /**
     * Uses the same fields as equals so that equal objects hash alike; the races part comes from
     * the list hash, which is built from each race's hashCode in order.
     */
    override fun hashCode(): Int {
        var result = uuid.hashCode()
        result = 31 * result + externalEventUuid.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + logo.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + subEventName.hashCode()
        result = 31 * result + races.hashCode()
        result = 31 * result + primaryColor.hashCode()
        result = 31 * result + (registrationUrl?.hashCode() ?: 0)
        result = 31 * result + (completionDate?.hashCode() ?: 0)
        result = 31 * result + eventType.hashCode()
        result = 31 * result + (participantUrl?.hashCode() ?: 0)
        result = 31 * result + (eventDetailsUrl?.hashCode() ?: 0)
        return result
    }

    /**
     * Copies every property except status, which becomes COMPLETED, and completionDate, which
     * becomes the current wall-clock time in milliseconds. The original is left as it was. Calling
     * this twice, even on an event that is already complete, gives two results with different
     * completion dates, and those results are not equal.
     */
    fun markComplete(): IndividualRegisteredEvent {
        return IndividualRegisteredEvent(
            uuid, externalEventUuid, name, logo, EventRegistrationStatus.COMPLETED, subEventName, races, primaryColor, registrationUrl,
            System.currentTimeMillis(), eventType, participantUrl, eventDetailsUrl
        )
    }

    override fun toString(): String {
        return "IndividualRegisteredEvent(uuid=$uuid, externalEventUuid=$externalEventUuid, name=$name, logo=$logo," +
            " status=$status, subEventName=$subEventName, races=$races, primaryColor=$primaryColor," +
            " registrationUrl=$registrationUrl, completionDate=$completionDate, eventType=$eventType," +
            " participantUrl=$participantUrl, eventDetailsUrl=$eventDetailsUrl)"
    }

    companion object {
        private const val serialVersionUID = -3330285443269851L
    }
}
