/*
 * Models an event a user has registered for, with its races, in a form that can be serialized and
 * turned into a ContentValues row. contentValues writes the columns every subclass shares, and
 * subclasses that override it add to that row. isExpired depends on the private dateRange, which
 * reduces the races to their earliest start and latest end. isActivityTypeEligible reads no event
 * state.
 */
package com.ixmevel.callevel.races.model

import com.ixmevel.callevel.virtualraces.model.EventType
import com.ixmevel.callevel.virtualraces.model.EventRegistrationStatus
import android.content.ContentValues
import com.ixmevel.callevel.trips.model.ActivityType
import java.io.Serializable
import java.util.Date

sealed class RegisteredEvent(
        open val uuid: String,
        open val externalEventUuid: String,
        open val name: String,
        open val logo: String? = null,
        open val status: EventRegistrationStatus,
        open val subEventName: String,
        open val races: List<VirtualRace>,
        open val primaryColor: String,
        open val registrationUrl: String? = null,
        open val completionDate: Long?,
        open val eventType: EventType = EventType.VIRTUAL,
        open val participantUrl: String? = null,
        open val eventDetailsUrl: String? = null
) : Serializable {
    companion object {
        private const val serialVersionUID: Long = -76L
    }

    open fun contentValues(): ContentValues {
        val contentValues = ContentValues().apply {
            put("registeredEventUUID", uuid)
            put("externalEventUUID", externalEventUuid)
            put("eventName", name)
            put("subEventName", subEventName)
            put("logo", logo)
            put("status", status.name)
            put("primaryColor", primaryColor)
            // lastUpdated is the time of this call rather than of any change to the event, so two
            // calls on the same event give different rows.
            put("lastUpdated", Date().time)
            put("registrationUrl", registrationUrl)
            put("completionDate", completionDate)
            put("eventType", eventType.persistenceValue)
            put("participantUrl", participantUrl)
            put("eventDetailsUrl", eventDetailsUrl)
        }
        return contentValues
    }

    /**
     * Races with no start date are skipped when picking the earliest start. A race missing only its
     * end date is skipped unless every end date is missing. An empty race list also gives null.
     */
    private fun dateRange(): Pair<Long, Long>? {
        // Example: start dates [5, null] and end dates [10, null] give (5, 10); if every end date
        // is null, maxByOrNull picks a race whose end is null, so the result is null.
        return Pair(
                races.mapNotNull { it.startDate }.minOrNull(),
                races.maxByOrNull { it.endDate ?: 0 }?.endDate
        ).let { dateRange ->
            if (dateRange.first != null && dateRange.second != null) {
                // Both parts were checked as non-null just above, so this cast yields the pair.
                dateRange as? Pair<Long, Long>
            } else {
                null
            }
        }
    }

    /**
     * Only these four types qualify, whatever the event's races or status.
     */
    fun isActivityTypeEligible(activityType: ActivityType): Boolean {
        return (activityType == ActivityType.RUN
                || activityType == ActivityType.WALK
                || activityType == ActivityType.NORDIC_WALKING
                || activityType == ActivityType.WHEELCHAIR)
    }

    fun isExpired(): Boolean {
        val dateRange = dateRange()
        // With no usable date range the event counts as not expired, and an end time equal to the
        // current time is not yet expired.
        return dateRange?.second?.let { endTime ->
            endTime < System.currentTimeMillis()
        } ?: false
    }
}
