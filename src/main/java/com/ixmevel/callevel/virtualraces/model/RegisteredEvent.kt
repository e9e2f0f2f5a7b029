/*
 * Holds an event's identity, display data and races, and flattens them into ContentValues for a
 * database row. dateRange derives a span from the races' earliest start and latest end. isExpired
 * checks that end against the current clock and treats a missing span as not expired.
 * contentValues is open, so subclasses can change the columns.
 */
package com.ixmevel.callevel.virtualraces.model

import android.content.ContentValues
import com.ixmevel.callevel.trips.model.ActivityType
import java.io.Serializable
import java.util.Date

sealed class RegisteredEvent (
    open val uuid: String,

    open val externalEventUuid: String,

    open val name: String,

    open val logo: String,

    open val status: EventRegistrationStatus,

    open val subEventName: String,

    open val races: List<VirtualRace>,

    open val primaryColor: String,

    open val registrationUrl: String?,

    open val completionDate: Long?,

    open val eventType: EventType,

    open val participantUrl: String?,

    open val eventDetailsUrl: String?
): Serializable {
    /**
     * Returns null when races is empty or no race has a start date. It also returns null when the
     * race picked as latest has a null end date. Example: ends 100, null and 300 give 300, but
     * all-null ends pick a race whose end is null, so the result is null.
     */
    private fun dateRange(): Pair<Long, Long>? {
        // Races with no start date are skipped when picking the earliest start; a null end date
        // counts as 0 only while picking.
        val earliestDate = races.mapNotNull { it.startDate }.minOrNull()
        val latestDate = races.maxByOrNull { it.endDate ?: 0L }?.endDate

        return if (earliestDate != null && latestDate != null) {
            Pair(earliestDate, latestDate)
        } else {
            null
        }
    }

    open fun contentValues(): ContentValues {
        val values = ContentValues()
        values.put("registeredEventUUID", uuid)
        values.put("externalEventUUID", externalEventUuid)
        values.put("eventName", name)
        values.put("subEventName", subEventName)
        values.put("logo", logo)
        // Stored by enum constant name, so renaming a constant changes the stored text.
        values.put("status", status.name)
        values.put("primaryColor", primaryColor)
        // Stamps the time of this call, not a time from the event data.
        values.put("lastUpdated", Date().time)
        values.put("registrationUrl", registrationUrl)
        values.put("completionDate", completionDate)
        // Stored through persistenceValue rather than the enum name.
        values.put("eventType", eventType.persistenceValue)
        values.put("participantUrl", participantUrl)
        values.put("eventDetailsUrl", eventDetailsUrl)
        return values
    }

    /**
     * Ignores the event's own data: only these four activity types qualify, for every event.
     */
    fun isActivityTypeEligible(activityType: ActivityType): Boolean {
        return ((activityType == ActivityType.RUN) || (activityType == ActivityType.WALK) ||
          (activityType == ActivityType.NORDIC_WALKING) || (activityType == ActivityType.WHEELCHAIR))
    }

    /**
     * True only when the latest end time is strictly before System.currentTimeMillis(); false
     * whenever dateRange is null.
     */
    val isExpired: Boolean get() {
        return dateRange()?.let {
            val endDate = it.second
            endDate < System.currentTimeMillis()
        } ?: false
    }

    companion object {
        private const val serialVersionUID = -76L
    }
}
