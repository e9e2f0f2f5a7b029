/*
 * Holds one decoded race registration and gives it value equality over all six nullable fields.
 * equals, hashCode and toString all visit the fields in the same order.
 */
package com.ixmevel.callevel.virtualraces.registration

class VirtualRaceRegistrationInfo(
    val firstName: String?,
    val lastName: String?,
    val participantUUID: String?,
    val eventUUID: String?,
    val subEventUUID: String?,
    val teamName: String?
) {

    /**
     * Fields are compared in declaration order, and the first mismatch returns false. Two nulls
     * count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else if (other !is VirtualRaceRegistrationInfo) {
            return false
        }
        if (this.firstName != other.firstName) {
            return false
        } else if (this.lastName != other.lastName) {
            return false
        } else if (this.participantUUID != other.participantUUID) {
            return false
        } else if (this.eventUUID != other.eventUUID) {
            return false
        } else if (this.subEventUUID != other.subEventUUID) {
            return false
        }
        return this.teamName == other.teamName
    }

    override fun hashCode(): Int {
        // A null field contributes 0. For example, if only teamName is "A", every earlier step
        // gives 31 * 0 + 0, so the result is 65, the hash of "A".
        var result = firstName?.hashCode() ?: 0
        result = 31 * result + (lastName?.hashCode() ?: 0)
        result = 31 * result + (participantUUID?.hashCode() ?: 0)
        result = 31 * result + (eventUUID?.hashCode() ?: 0)
        result = 31 * result + (subEventUUID?.hashCode() ?: 0)
        result = 31 * result + (teamName?.hashCode() ?: 0)
        return result
    }

    /**
     * A null field prints as the text null.
     */
    override fun toString(): String = StringBuilder().apply {
        append("VirtualRaceRegistrationInfo(firstName=")
        append(firstName)
        append(", lastName=")
        append(lastName)
        append(", participantUUID=")
        append(participantUUID)
        append(", eventUUID=")
        append(eventUUID)
        append(", subEventUUID=")
        append(subEventUUID)
        append(", teamName=")
        append(teamName)
        append(")")
    }.toString()
}
