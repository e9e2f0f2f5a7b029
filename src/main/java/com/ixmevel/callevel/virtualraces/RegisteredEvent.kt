package com.ixmevel.callevel.virtualraces

import com.ixmevel.callevel.virtualraces.model.EventRegistrationStatus
import com.ixmevel.callevel.virtualraces.model.VirtualRace
import android.content.ContentValues
import com.ixmevel.callevel.trips.model.ActivityType
import java.io.Serializable
import java.util.Date

/**
 * A base class containing the minimum amount of information needed to continue forward with a user's registered race
 */
sealed class RegisteredEvent(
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
): Serializable {

    companion object {
        private const val serialVersionUID = -76L
    }

    open fun contentValues(): ContentValues {
        return ContentValues().apply {
            put("registeredEventUUID", uuid)
            put("externalEventUUID", externalEventUuid)
            put("eventName", name)
            put("subEventName", subEventName)
            put("logo", logo)
            put("status", status.name)
            put("primaryColor", primaryColor)
            // Stamped with the time of each call, not taken from the event, so two calls give
            // different rows.
            put("lastUpdated", Date().time)
            put("registrationUrl", registrationUrl)
            put("completionDate", completionDate)
        }
    }

    /***
     * Assessment of whether this [ActivityType] is Eligible to be recorded for the given
     * [RegisteredEvent].
     */
    fun isActivityTypeEligible(activityType: ActivityType): Boolean {
        val validActivityTypes = setOf(
            ActivityType.RUN,
            ActivityType.WALK,
            ActivityType.NORDIC_WALKING,
            ActivityType.WHEELCHAIR
        )
        return validActivityTypes.contains(activityType)
    }

    /**
     * Examines races for the latest end date to determine if it's past
     */
    fun isExpired(): Boolean {
        // Races without a usable end date give no range, and then the event counts as not expired.
        return dateRange()?.second?.let { end ->
             end < Date().time
        } ?: false
    }

    /**
     * @returns a pair containing the earliest start date and latest end date for all races or null if these values can't be determined
     */
    private fun dateRange(): Pair<Long, Long>? {
        // Races with no start date are skipped when picking the earliest start.
        val start = races.mapNotNull { race -> race.startDate }.minOrNull()
        // A null end ranks lowest, so end is null only when no race has an end date or the list is
        // empty.
        val end = races.maxByOrNull { race -> race.endDate ?: 0 }?.endDate

        if (start == null || end == null) {
            return null
        }

        return Pair(start, end)
    }

}
