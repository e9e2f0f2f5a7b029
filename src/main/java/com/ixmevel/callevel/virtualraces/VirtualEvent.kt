/*
 * A serializable sealed base for virtual events, each holding its own list of races. contentValues
 * flattens the event's fields into ContentValues keyed by column name and stamps lastUpdated with
 * the current time. isExpired compares now with the end of a date range built from the races. The
 * races themselves are not written by contentValues.
 */
package com.ixmevel.callevel.virtualraces

import com.ixmevel.callevel.virtualraces.model.VirtualRace
import android.content.ContentValues
import com.ixmevel.callevel.trips.model.ActivityType
import java.io.Serializable
import java.util.Date

sealed class VirtualEvent(
    open val uuid: String,
    open val externalEventUuid: String,
    open val name: String?,
    open val logo: String?,
    open val status: VirtualEventRegistrationStatus,
    open val subEventName: String?,
    open val races: List<VirtualRace>,
    open val primaryColor: String?,
    open val registrationUrl: String?,
    open val completionDate: Long?
) : Serializable {

    /**
     * Status is stored by its enum name. Because lastUpdated is read from the clock on each call,
     * two calls on the same event give different rows.
     */
    open fun contentValues(): ContentValues {
        val contentValues = ContentValues()
        contentValues.put("virtualEventUUID", uuid)
        contentValues.put("externalEventUUID", externalEventUuid)
        contentValues.put("eventName", name)
        contentValues.put("subEventName", subEventName)
        contentValues.put("logo", logo)
        contentValues.put("status", status.name)
        contentValues.put("primaryColor", primaryColor)
        contentValues.put("lastUpdated", Date().time)
        contentValues.put("registrationUrl", registrationUrl)
        contentValues.put("completionDate", completionDate)
        return contentValues
    }

    /**
     * The event's own data is never read, so every event gives the same answer: true only for run,
     * walk, nordic walking and wheelchair.
     */
    fun isActivityTypeEligible(activityType: ActivityType) : Boolean {
        return (activityType === ActivityType.RUN ||
            activityType === ActivityType.WALK ||
            activityType === ActivityType.NORDIC_WALKING ||
            activityType === ActivityType.WHEELCHAIR)
    }

    /**
     * For example, a last end date of 1000 ms with the clock at 2000 ms means expired. An event
     * whose races give no range is never expired.
     */
    val isExpired: Boolean get() {
        val dateRange = dateRange()
        return (dateRange != null &&
            dateRange.second != null &&
            dateRange.second!! < System.currentTimeMillis())
    }

    private fun dateRange(): Pair<Long, Long>? {
        // Races with no start date are skipped when picking the first date.
        val firstDate = races.mapNotNull { it.startDate }.minOrNull()
        // A missing end date counts as 0 when picking the latest race. If no race has an end date,
        // that race's endDate is null and no range is formed.
        val lastDate = races.maxByOrNull { it.endDate ?: 0 }?.endDate
        return if (firstDate != null && lastDate != null) {
            Pair(firstDate, lastDate)
        } else {
            null
        }
    }

    companion object {
        private const val serialVersionUID : Long = -0x4c
    }
}
