/*
 * Splits a registered event's races into active and upcoming lists for the selection screen. Each
 * entry gets a copy of the event's name, sub-event name, logo and colour, with null strings
 * replaced by empty ones.
 */
package com.ixmevel.callevel.virtualraces.racestab.selectrace

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.virtualraces.model.RegisteredEvent
import com.ixmevel.callevel.virtualraces.model.VirtualRace

class VirtualEventRaceSelectionViewModel : ViewModel() {

    fun extractActiveRaces(registeredEvent: RegisteredEvent): List<ActiveVirtualRace> {
        val now = System.currentTimeMillis()
        // Active means the race has started or has no start, and has not yet ended or has no end.
        // Both checks use one clock reading.
        val activeRaces = registeredEvent.races.filter { val start = it.startDate; start == null || start < now }
            .filter { val end = it.endDate; end == null || end > now }
            .map {
                ActiveVirtualRace(
                    it.uuid.orEmpty(),
                    it.eventUUID.orEmpty(),
                    it.name.orEmpty(),
                    registeredEvent.subEventName.orEmpty(),
                    registeredEvent.name.orEmpty(),
                    registeredEvent.logo.orEmpty(),
                    it.distanceMeters,
                    registeredEvent.primaryColor.orEmpty(),
                    it.startDate,
                    it.endDate
                )
            }

        // Sorted by validityEndDate, with a null end treated as Long.MAX_VALUE so it goes last,
        // then by name; ends 5 and null give [5, null].
        return activeRaces.sortedWith(
            compareBy<ActiveVirtualRace> { it.validityEndDate ?: Long.MAX_VALUE }.thenBy { it.name }
        )
    }

    fun extractUpcomingRaces(registeredEvent: RegisteredEvent): List<UpcomingVirtualRace> {
        val now = System.currentTimeMillis()
        // Only races with a known start after now count as upcoming, so the 0 fallback below is
        // never used.
        val upcomingRaces = registeredEvent.races.filter { val start = it.startDate; start != null && start > now }
            .map {
                UpcomingVirtualRace(
                    it.uuid.orEmpty(),
                    it.eventUUID.orEmpty(),
                    it.name.orEmpty(),
                    registeredEvent.subEventName.orEmpty(),
                    registeredEvent.name.orEmpty(),
                    registeredEvent.logo.orEmpty(),
                    registeredEvent.primaryColor.orEmpty(),
                    it.startDate ?: 0,
                    it.endDate
                )
            }

        return upcomingRaces.sortedWith(
            compareBy<UpcomingVirtualRace> { it.validityEndDate ?: Long.MAX_VALUE }.thenBy { it.name }
        )
    }
}
