/*
 * Narrows a list of race registrations into the lists a discovery screen shows: closest to you,
 * you might also like, featured and virtual. Each public method first selects its category, then
 * passes the result through applySelectedFilters, which applies the filters currently held by the
 * persistor, and finally sorts it. The closest and you-might-also-like lists sort according to the
 * given SortType, while featured and virtual always sort by start date and then name. Coordinates
 * come from parsing each event's location string, and distances come from virtualRaceCommonUtils.
 */
package com.ixmevel.callevel.races.ui

import com.ixmevel.callevel.virtualraces.racestab.DiscoverRacesFilteredEventsType
import android.location.Location
import com.ixmevel.callevel.virtualraces.model.AvailableEventRegistration
import com.ixmevel.callevel.virtualraces.model.EventType
import com.ixmevel.callevel.virtualraces.racestab.filter.DiscoverRacesFilterModel
import com.ixmevel.callevel.virtualraces.racestab.filter.DiscoverRacesFiltersPersistor
import com.ixmevel.callevel.virtualraces.racestab.moreresults.SortType
import com.ixmevel.callevel.virtualraces.util.VirtualRaceUtils
import com.ixmevel.callevel.virtualraces.util.mapTagsToVirtualEventTags
import com.google.common.base.Optional

class DiscoverRacesFilteredEventsProvider(
    private val filtersPersistor: DiscoverRacesFiltersPersistor,
    private val virtualRaceCommonUtils: VirtualRaceUtils.Common
) : DiscoverRacesFilteredEventsType {
    /**
     * Reads filtersPersistor.filters on every access, so each filter lambda below fetches the
     * current filters per event instead of a copy taken once.
     */
    private val filterModel: DiscoverRacesFilterModel
        get() = filtersPersistor.filters

    /**
     * Keeps in-person and hybrid events within CLOSEST_TO_YOU_MAX_DISTANCE of the user; an event
     * is dropped when there is no user location, no event location, or the distance is beyond that
     * limit.
     */
    private fun getClosestToYouEvents(
        events: List<AvailableEventRegistration>,
        userLocation: Optional<Location>
    ): List<AvailableEventRegistration> {
        return events
            .filter { it.eventType == EventType.IN_PERSON || it.eventType == EventType.IN_PERSON_AND_VIRTUAL }
            .filter { event ->
                val lat = event.location?.split(",")?.first()
                val long = event.location?.split(",")?.last()
                userLocation.isPresent &&
                        lat != null &&
                        long != null &&
                        virtualRaceCommonUtils.getKmDistanceFromEvent(
                            userLat = userLocation.get().latitude,
                            userLong = userLocation.get().longitude,
                            eventLat = lat.toDouble(),
                            eventLong = long.toDouble()
                        ) <= CLOSEST_TO_YOU_MAX_DISTANCE
            }
    }

    /**
     * Applies the same category test as getClosestToYouEvents, negated. For in-person and hybrid
     * events the two lists are exact complements, so an event with no location, or any event when
     * the user location is absent, lands here.
     */
    private fun getYouMightAlsoLikeEvents(
        events: List<AvailableEventRegistration>,
        userLocation: Optional<Location>
    ): List<AvailableEventRegistration> {
        return events
            .filter { it.eventType == EventType.IN_PERSON || it.eventType == EventType.IN_PERSON_AND_VIRTUAL }
            .filter { event ->
                val lat = event.location?.split(",")?.first()
                val long = event.location?.split(",")?.last()
                !(userLocation.isPresent &&
                        lat != null &&
                        long != null &&
                        virtualRaceCommonUtils.getKmDistanceFromEvent(
                            userLat = userLocation.get().latitude,
                            userLong = userLocation.get().longitude,
                            eventLat = lat.toDouble(),
                            eventLong = long.toDouble()
                        ) <= CLOSEST_TO_YOU_MAX_DISTANCE)
            }
    }

    /**
     * Hybrid events pass this check, so they can appear in both the virtual list and one of the
     * in-person lists.
     */
    private fun getVirtualEvents(events: List<AvailableEventRegistration>) =
        events.filter { it.eventType == EventType.VIRTUAL || it.eventType == EventType.IN_PERSON_AND_VIRTUAL }

    private fun applySelectedFilters(
        events: List<AvailableEventRegistration>,
        userLocation: Optional<Location>,
        userISOCountryCode: String
    ): List<AvailableEventRegistration> {
        // The filters are chained on a lazy sequence, so an event goes through each test in turn
        // and stops at its first failure. If both type switches are on, only IN_PERSON_AND_VIRTUAL
        // events survive, because the two conditions combine as an intersection.
        return events.asSequence().filter {
            if (filterModel.shouldShowInPerson) {
                it.eventType == EventType.IN_PERSON || it.eventType == EventType.IN_PERSON_AND_VIRTUAL
            } else {
                true
            }
        }.filter {
            if (filterModel.shouldShowVirtualRaces) {
                it.eventType == EventType.VIRTUAL || it.eventType == EventType.IN_PERSON_AND_VIRTUAL
            } else {
                true
            }
        }.filter { event ->
            val lat = event.location?.split(",")?.first()
            val long = event.location?.split(",")?.last()
            // The getKmDistanceFromEvent result is compared with proximity divided by 1000; for
            // example, a proximity of 50000 allows events within 50.0. Without a user location or
            // parseable coordinates, the event is dropped whenever proximity is selected.
            when (filterModel.isProximitySelected()) {
                true -> userLocation.isPresent &&
                        lat != null &&
                        long != null &&
                        virtualRaceCommonUtils.getKmDistanceFromEvent(
                            userLat = userLocation.get().latitude,
                            userLong = userLocation.get().longitude,
                            eventLat = lat.toDouble(),
                            eventLong = long.toDouble()
                        ) <= filterModel.proximity / 1000.0
                false -> true
            }
        }.filter { event ->
            val isRaceDateSelected = filterModel.isRaceDateSelected()
            val startDate = filterModel.startDate
            val endDate = filterModel.endDate
            val eventStart = event.eventStartDate
            val eventEnd = event.eventEndDate
            if (isRaceDateSelected && startDate != null && eventStart != null && eventEnd != null) {
                startDate.time <= eventEnd && (endDate?.time ?: Long.MAX_VALUE) >= eventStart
            } else if (isRaceDateSelected && startDate != null && eventStart != null && eventEnd == null) {
                startDate.time <= eventStart && (endDate?.time ?: Long.MAX_VALUE) >= eventStart
            } else {
                true
            }
        }.filter { event ->
            if (filterModel.isRaceDistanceSelected()) {
                // The event is kept only if at least one filter entry marked true has a key that
                // matches one of the event's tag distances. If distance is selected but the map is
                // empty, every event is dropped.
                val distances = event.mapTagsToVirtualEventTags().map { it.raceDistance }
                val filterModelDistances = filterModel.raceDistance
                (filterModelDistances.isNotEmpty() && filterModelDistances.any { it.value == true && distances.contains(it.key) })
            } else {
                true
            }
        }.filter {
            // An empty country code turns this test off, so events from any country pass.
            if (filterModel.onlyInMyCountry && userISOCountryCode.length > 0) {
                it.country == userISOCountryCode
            } else {
                true
            }
        }.toList()
    }

    private fun sortBy(
        events: List<AvailableEventRegistration>,
        userLocation: Optional<Location>,
        sortType: SortType
    ): List<AvailableEventRegistration> {
        return when (sortType) {
            SortType.NEAREST_TO_FARTHEST -> {
                sortByNearestToFarthestThenName(events, userLocation)
            }
            SortType.DATE -> {
                sortByEventStartDateThenName(events)
            }
        }
    }

    private fun sortByEventStartDateThenName(events: List<AvailableEventRegistration>): List<AvailableEventRegistration> {
        // compareBy puts null values before non-null ones, so events without a start date sort
        // first. Events that share a start date are ordered by name.
        return events.sortedWith(compareBy<AvailableEventRegistration> { it.eventStartDate }.thenBy { it.name })
    }

    private fun sortByNearestToFarthestThenName(
        events: List<AvailableEventRegistration>,
        userLocation: Optional<Location>
    ): List<AvailableEventRegistration> {
        // Events are ordered by distance from the user and then by name. An event gets
        // Double.MAX_VALUE when either the user location or the event location is missing, which
        // puts it at the end. Without any user location, the whole list ends up sorted by name.
        return events.sortedWith(
            compareBy<AvailableEventRegistration> { event ->
                val lat = event.location?.split(",")?.first()
                val long = event.location?.split(",")?.last()
                if (userLocation.isPresent &&
                    lat != null &&
                    long != null
                ) {
                    virtualRaceCommonUtils.getKmDistanceFromEvent(
                        userLat = userLocation.get().latitude,
                        userLong = userLocation.get().longitude,
                        eventLat = lat.toDouble(),
                        eventLong = long.toDouble()
                    )
                } else {
                    Double.MAX_VALUE
                }
            }.thenBy { event ->
                event.name
            })
    }

    /**
     * Selects the nearby events before applying the user's filters, so a proximity filter can only
     * narrow this list further.
     */
    override fun filterClosestToYouEvents(
        userLocation: Optional<Location>,
        userISOCountryCode: String,
        availableEventRegistrations: List<AvailableEventRegistration>,
        sortType: SortType
    ): List<AvailableEventRegistration> {
        val closestToYouEvents = getClosestToYouEvents(availableEventRegistrations, userLocation)
        return sortBy(
            applySelectedFilters(
                closestToYouEvents,
                userLocation,
                userISOCountryCode
            ), userLocation, sortType
        )
    }

    /**
     * Uses only the isFeatured flag to select events, so featured events of every type go through
     * the filters. The sort is always by date, whatever the screen's SortType.
     */
    override fun filterFeaturedEvents(
        userLocation: Optional<Location>,
        userISOCountryCode: String,
        availableEventRegistrations: List<AvailableEventRegistration>
    ): List<AvailableEventRegistration> {
        return sortByEventStartDateThenName(
            applySelectedFilters(
                availableEventRegistrations.filter { it.isFeatured },
                userLocation,
                userISOCountryCode
            )
        )
    }

    /**
     * Runs the same filter chain as the other lists, so if shouldShowInPerson is on, only hybrid
     * events remain here.
     */
    override fun filterVirtualEvents(
        userLocation: Optional<Location>,
        userISOCountryCode: String,
        availableEventRegistrations: List<AvailableEventRegistration>
    ): List<AvailableEventRegistration> {
        val virtualEvents = getVirtualEvents(availableEventRegistrations)
        return sortByEventStartDateThenName(
            applySelectedFilters(
                virtualEvents,
                userLocation,
                userISOCountryCode
            )
        )
    }

    /**
     * Works like filterClosestToYouEvents but starts from the complement set. Distance sorting
     * still applies, so events with no location end up last.
     */
    override fun filterYouMightAlsoLikeEvents(
        userLocation: Optional<Location>,
        userISOCountryCode: String,
        availableEventRegistrations: List<AvailableEventRegistration>,
        sortType: SortType
    ): List<AvailableEventRegistration> {
        val youMightAlsoLikeEvents = getYouMightAlsoLikeEvents(availableEventRegistrations, userLocation)
        return sortBy(
            applySelectedFilters(
                youMightAlsoLikeEvents,
                userLocation,
                userISOCountryCode
            ), userLocation, sortType
        )
    }

    companion object {
        // Distance in km that separates nearby in-person events from the rest
        private const val CLOSEST_TO_YOU_MAX_DISTANCE: Double = 482.0
    }
}
