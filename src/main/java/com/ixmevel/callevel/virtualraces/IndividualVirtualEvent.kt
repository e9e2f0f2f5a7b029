/*
 * Represents a user's entry in an individual virtual event, built on VirtualEvent and holding a
 * list of races. markComplete works by copying: it returns a new instance marked COMPLETED with a
 * fresh completion time and leaves the receiver untouched. equals and hashCode are written out by
 * hand over the same ten fields the constructor takes, so the two stay consistent with each other.
 */
package com.ixmevel.callevel.virtualraces
import com.ixmevel.callevel.virtualraces.model.IndividualVirtualRace

data class IndividualVirtualEvent(
    override val uuid: String,
    override val externalEventUuid: String,
    override val name: String,
    override val logo: String,
    override val status: VirtualEventRegistrationStatus,
    override val subEventName: String,
    override val races: List<IndividualVirtualRace>,
    override val primaryColor: String,
    override val registrationUrl: String? = null,
    override val completionDate: Long?
): VirtualEvent(uuid, externalEventUuid, name, logo, status, subEventName, races, primaryColor, registrationUrl, completionDate) {
    /**
     * Every other field is carried over unchanged. Because completionDate comes from
     * System.currentTimeMillis(), two calls made at different moments yield instances that are not
     * equal.
     */
    fun markComplete(): IndividualVirtualEvent {
        return IndividualVirtualEvent(
            uuid = uuid,
            externalEventUuid = externalEventUuid,
            name = name,
            logo = logo,
            status = VirtualEventRegistrationStatus.COMPLETED,
            subEventName = subEventName,
            races = races,
            primaryColor = primaryColor,
            registrationUrl = registrationUrl,
            completionDate = System.currentTimeMillis()
        )
    }
    companion object {
        /**
         * Java serialization version id. If instances are serialized, changing this value makes
         * previously stored forms fail to deserialize.
         */
        private const val serialVersionUID = -3330285443269851L
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IndividualVirtualEvent) return false

        if (uuid != other.uuid) return false
        if (externalEventUuid != other.externalEventUuid) return false
        if (name != other.name) return false
        if (logo != other.logo) return false
        if (status != other.status) return false
        if (subEventName != other.subEventName) return false
        // List equality compares elements one by one in order, so the same races in a different
        // order make two events unequal.
        if (races != other.races) return false
        if (primaryColor != other.primaryColor) return false
        if (registrationUrl != other.registrationUrl) return false
        if (completionDate != other.completionDate) return false

        return true
    }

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
        return result
    }
}
