/*
 * Holds one event that a user could register for, and turns it into Android ContentValues keyed by
 * storage column names so it can be written as a row. Equality, hashing and the string form all
 * cover the same eighteen constructor properties, so two instances built from the same data
 * compare equal and hash alike. The event type is stored as its integer persistenceValue rather
 * than its name.
 */
package com.ixmevel.callevel.virtualraces.model

import android.content.ContentValues

/**
 * Represents an event that a user can possibly register for
 */
class AvailableEventRegistration(
    val uuid: String,
    val name: String,
    val logo: String?,
    val primaryColor: String,
    val registrationUrl: String,
    val eventDetailsUrl: String?,
    val registrationStartDate: Long?,
    val registrationEndDate: Long?,
    val eventStartDate: Long?,
    val eventEndDate: Long?,
    val eventType: EventType,
    val isFeatured: Boolean,
    val location: String?,
    val country: String?,
    val province: String?,
    val city: String?,
    val tags: String?,
    val searchTerms: String?
) {
    /**
     * Builds a fresh ContentValues map with one entry per property. Nullable properties are put as
     * null values rather than left out. Some keys differ from the property names: uuid goes under
     * availableEventRegistrationUUID, name under eventName, and the registration dates under
     * registrationStartTime and registrationEndTime, so any code reading the row must use these
     * keys.
     */
    fun contentValues(): ContentValues {
        val cv = ContentValues()
        cv.put("availableEventRegistrationUUID", uuid)
        cv.put("eventName", name)
        cv.put("logo", logo)
        cv.put("primaryColor", primaryColor)
        cv.put("registrationUrl", registrationUrl)
        cv.put("eventDetailsUrl", eventDetailsUrl)
        // The property is called a date but is stored under a "Time" key; the Long is copied as
        // is, with no conversion.
        cv.put("registrationStartTime", registrationStartDate)
        cv.put("registrationEndTime", registrationEndDate)
        cv.put("eventStartDate", eventStartDate)
        cv.put("eventEndDate", eventEndDate)
        // Only the integer is stored, for example IN_PERSON becomes 1; EventType.getByValue turns
        // it back into the enum.
        cv.put("eventType", eventType.persistenceValue)
        cv.put("isFeatured", isFeatured)
        cv.put("location", location)
        cv.put("country", country)
        cv.put("province", province)
        cv.put("city", city)
        cv.put("tags", tags)
        cv.put("searchTerms", searchTerms)
        return cv
    }

    /**
     * Value equality: it is true only when the other object is an AvailableEventRegistration and
     * all eighteen properties match, with nulls matching only nulls.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AvailableEventRegistration) return false

        if (uuid != other.uuid) return false
        if (name != other.name) return false
        if (logo != other.logo) return false
        if (primaryColor != other.primaryColor) return false
        if (registrationUrl != other.registrationUrl) return false
        if (eventDetailsUrl != other.eventDetailsUrl) return false
        if (registrationStartDate != other.registrationStartDate) return false
        if (registrationEndDate != other.registrationEndDate) return false
        if (eventStartDate != other.eventStartDate) return false
        if (eventEndDate != other.eventEndDate) return false
        if (eventType != other.eventType) return false
        if (isFeatured != other.isFeatured) return false
        if (location != other.location) return false
        if (country != other.country) return false
        if (province != other.province) return false
        if (city != other.city) return false
        if (tags != other.tags) return false
        if (searchTerms != other.searchTerms) return false

        return true
    }

    /**
     * Combines the same fields that equals compares, multiplying by 31 at each step, so equal
     * objects always get equal hashes; a null field adds 0.
     */
    override fun hashCode(): Int {
        var result = uuid.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + (logo?.hashCode() ?: 0)
        result = 31 * result + primaryColor.hashCode()
        result = 31 * result + registrationUrl.hashCode()
        result = 31 * result + (eventDetailsUrl?.hashCode() ?: 0)
        result = 31 * result + (registrationStartDate?.hashCode() ?: 0)
        result = 31 * result + (registrationEndDate?.hashCode() ?: 0)
        result = 31 * result + (eventStartDate?.hashCode() ?: 0)
        result = 31 * result + (eventEndDate?.hashCode() ?: 0)
        result = 31 * result + eventType.hashCode()
        // The Boolean adds 1 when true and 0 when false.
        result = 31 * result + (if (isFeatured) 1 else 0)
        result = 31 * result + (location?.hashCode() ?: 0)
        result = 31 * result + (country?.hashCode() ?: 0)
        result = 31 * result + (province?.hashCode() ?: 0)
        result = 31 * result + (city?.hashCode() ?: 0)
        result = 31 * result + (tags?.hashCode() ?: 0)
        result = 31 * result + (searchTerms?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AvailableEventRegistration(uuid=$uuid, name=$name, logo=$logo, primaryColor=$primaryColor," +
            " registrationUrl=$registrationUrl, eventDetailsUrl=$eventDetailsUrl," +
            " registrationStartDate=$registrationStartDate, registrationEndDate=$registrationEndDate," +
            " eventStartDate=$eventStartDate, eventEndDate=$eventEndDate, eventType=$eventType," +
            " isFeatured=$isFeatured, location=$location, country=$country, province=$province," +
            " city=$city, tags=$tags, searchTerms=$searchTerms)"
    }

}
