/*
 * Carries one virtual event's listing and registration window, and turns it into a ContentValues
 * row for storage through contentValues(). Equality, hashing and the string form all cover the
 * same seven constructor fields, so two instances holding equal values behave alike as map keys or
 * set members.
 */
package com.ixmevel.callevel.virtualraces

import android.content.ContentValues

class AvailableVirtualEvent(
    val uuid: String,
    val name: String,
    val logo: String,
    val primaryColor: String,
    val registrationUrl: String,
    val registrationStartDate: Long?,
    val registrationEndDate: Long?
) {
    /**
     * Column keys differ from the property names: uuid goes under virtualEventUUID, name under
     * eventName, and the two dates under the ...Time keys. A null registration date is stored as a
     * null value for its key rather than being left out.
     */
    fun contentValues(): ContentValues {
        val values = ContentValues()
        values.put("virtualEventUUID", uuid)
        values.put("eventName", name)
        values.put("logo", logo)
        values.put("primaryColor", primaryColor)
        values.put("registrationUrl", registrationUrl)
        values.put("registrationStartTime", registrationStartDate)
        values.put("registrationEndTime", registrationEndDate)
        return values
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AvailableVirtualEvent) return false

        if (uuid != other.uuid) return false
        if (name != other.name) return false
        if (logo != other.logo) return false
        if (primaryColor != other.primaryColor) return false
        if (registrationUrl != other.registrationUrl) return false
        if (registrationStartDate != other.registrationStartDate) return false
        if (registrationEndDate != other.registrationEndDate) return false

        return true
    }

    override fun hashCode(): Int {
        var result = uuid.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + logo.hashCode()
        result = 31 * result + primaryColor.hashCode()
        result = 31 * result + registrationUrl.hashCode()
        // A null date adds 0 to the hash, which matches equals treating two nulls as equal.
        result = 31 * result + (registrationStartDate?.hashCode() ?: 0)
        result = 31 * result + (registrationEndDate?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AvailableVirtualEvent(uuid=$uuid, name=$name, logo=$logo, primaryColor=$primaryColor, registrationUrl=$registrationUrl, registrationStartDate=$registrationStartDate, registrationEndDate=$registrationEndDate)"
    }
}
