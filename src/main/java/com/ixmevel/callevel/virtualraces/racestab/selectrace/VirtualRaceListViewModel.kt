/*
 * Splits a virtual event's races into an upcoming list and an active list by comparing each race's
 * start and end times with the current clock. Each item copies event-level fields (event name,
 * sub-event name, logo, color) from the event. Both methods sort by end time, then by name. A race
 * whose start time equals now, or whose end time has passed, appears in neither list.
 */
package com.ixmevel.callevel.virtualraces.racestab.selectrace

import androidx.lifecycle.ViewModel

import com.ixmevel.callevel.virtualraces.VirtualEvent
import com.ixmevel.callevel.virtualraces.model.VirtualRace

class VirtualRaceListViewModel : ViewModel() {
    fun extractUpcomingRaces(virtualEvent: VirtualEvent): List<UpcomingVirtualRace> {
        // Read once, so every race in this call is judged against the same instant.
        val now = System.currentTimeMillis()
        return virtualEvent
            .races
            .filter {
                val startDate = it.startDate
                // Start must be strictly later than now, so races without a start date are never
                // upcoming.
                startDate != null && startDate > now
            }
            .map {
                // The filter above guarantees a non-null startDate here, so the 0 fallback below
                // is never taken.
                UpcomingVirtualRace(
                    uuid = it.uuid,
                    eventUUID = it.eventUUID,
                    name = it.name,
                    subEventName = virtualEvent.subEventName,
                    eventName = virtualEvent.name,
                    eventArt = virtualEvent.logo,
                    primaryColor = virtualEvent.primaryColor,
                    validityStartDate = it.startDate ?: 0,
                    validityEndDate = it.endDate
                )
            }
            // Show the race ending soonest first (races without an end date last), with ties broken by name
            .sortedWith(compareBy({ it.validityEndDate ?: Long.MAX_VALUE }, { it.name }))
    }

    fun extractActiveRaces(virtualEvent: VirtualEvent): List<ActiveVirtualRace> {
        val now = System.currentTimeMillis()
        return virtualEvent
            .races
            .filter {
                // A race is active if it has started (or has no start date) and has not ended (or has no end date)
                val startDate = it.startDate
                // Both bounds are strict: with now = 1000, a start of 1000 fails both this check
                // and the upcoming check, and an end of 1000 counts as ended.
                val endDate = it.endDate
                (startDate == null || startDate < now) && (endDate == null || endDate > now)
            }
            .map {
                // Unlike the upcoming item, this keeps the distance and passes a possibly null
                // start date through unchanged.
                ActiveVirtualRace(
                    uuid = it.uuid,
                    eventUUID = it.eventUUID,
                    name = it.name,
                    subEventName = virtualEvent.subEventName,
                    eventName = virtualEvent.name,
                    eventArt = virtualEvent.logo,
                    distanceMeters = it.distanceMeters,
                    primaryColor = virtualEvent.primaryColor,
                    validityStartDate = it.startDate,
                    validityEndDate = it.endDate
                )
            }
            .sortedWith(compareBy({ it.validityEndDate ?: Long.MAX_VALUE }, { it.name }))
    }
}
