/*
 * Represents a single race inside a registered event, with a fixed distance in meters, as a
 * VirtualRace. Its distance does not depend on the event it is asked about. Equality, hashing and
 * the string form all cover the same eight constructor properties, so these races behave correctly
 * as list elements in IndividualRegisteredEvent comparisons.
 */
package com.ixmevel.callevel.virtualraces.model

class IndividualVirtualRace(
    override val uuid: String,
    override val eventUUID: String,
    override val name: String,
    override val startDate: Long?,
    override val endDate: Long?,
    override val distanceMeters: Long,
    override val resultsUrl: String?,
    override val raceModeAudioStatus: RaceModeAudioStatus
) : VirtualRace(uuid, eventUUID, name, startDate, endDate, distanceMeters, resultsUrl, raceModeAudioStatus) {
    /**
     * The event argument is ignored and the stored distance is returned, so a race built with 5000
     * reports 5000 for any event.
     */
    override fun raceDistanceMeters(event: RegisteredEvent): Long {
        return distanceMeters
    }

    /**
     * This is true only for another IndividualVirtualRace whose eight properties all match; a null
     * start date, end date or results URL matches only another null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IndividualVirtualRace) return false

        if (uuid != other.uuid) return false
        if (eventUUID != other.eventUUID) return false
        if (name != other.name) return false
        if (startDate != other.startDate) return false
        if (endDate != other.endDate) return false
        if (distanceMeters != other.distanceMeters) return false
        if (resultsUrl != other.resultsUrl) return false
        if (raceModeAudioStatus != other.raceModeAudioStatus) return false

        return true
    }

    /**
     * Mirrors equals field by field with the 31 multiplier, so equal races hash alike; each null
     * field adds 0.
     */
    override fun hashCode(): Int {
        var result = uuid.hashCode()
        result = 31 * result + eventUUID.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + (startDate?.hashCode() ?: 0)
        result = 31 * result + (endDate?.hashCode() ?: 0)
        result = 31 * result + distanceMeters.hashCode()
        result = 31 * result + (resultsUrl?.hashCode() ?: 0)
        result = 31 * result + raceModeAudioStatus.hashCode()
        return result
    }

    override fun toString(): String {
        return "IndividualVirtualRace(uuid=$uuid, eventUUID=$eventUUID, name=$name, startDate=$startDate," +
            " endDate=$endDate, distanceMeters=$distanceMeters, resultsUrl=$resultsUrl," +
            " raceModeAudioStatus=$raceModeAudioStatus)"
    }

    companion object {
        private const val serialVersionUID = -0x76L
    }
}
