package com.ixmevel.callevel.virtualraces.racestab

import android.location.Location
import com.ixmevel.callevel.virtualraces.model.AvailableEventRegistration
import com.ixmevel.callevel.virtualraces.model.EventType
import com.ixmevel.callevel.virtualraces.racestab.filter.DiscoverRacesFilterModel
import com.ixmevel.callevel.virtualraces.racestab.filter.DiscoverRacesFiltersPersistor
import com.ixmevel.callevel.virtualraces.racestab.moreresults.SortType
import com.ixmevel.callevel.virtualraces.util.VirtualRaceUtils.Common
import com.ixmevel.callevel.virtualraces.util.mapTagsToVirtualEventTags
import com.google.common.base.Optional

/**
 * Class responsible for filtering and sorting available event registrations based on
 * user selected filters.
 *
 * @property filtersPersistor persistor to load users saved filters
 * @property virtualRaceCommonUtils class with common functionality to be used by other classes in the module
 */
class DiscoverRacesFilteredEventsProvider(
    private val filtersPersistor: DiscoverRacesFiltersPersistor,
    private val virtualRaceCommonUtils: Common
) : DiscoverRacesFilteredEventsType {
    /**
     * This getter calls filtersPersistor.getFilters() on every read, so saved filters are reloaded
     * several times for each event in applySelectedFilters. Reading it once into a local would
     * freeze the filters for the whole pass.
     */
    private val filterModel: DiscoverRacesFilterModel
        get() = filtersPersistor.getFilters()

    /**
     * Filter list of available event registration models based on any user applied filters
     *  and sort by given sort type
     * @param userLocation The user's current location
     * @param userISOCountryCode The user's current ISO country code
     * @return list of available event registration models
     */
    override fun filterClosestToYouEvents(
        userLocation: Optional<Location>,
        userISOCountryCode: String,
        availableEventRegistrations: List<AvailableEventRegistration>,
        sortType: SortType
    ): List<AvailableEventRegistration> {
        // filter for in person events
        val inPersonEvents = availableEventRegistrations.filter {
            (it.eventType == EventType.IN_PERSON || it.eventType == EventType.IN_PERSON_AND_VIRTUAL)
        }

        // filter by distance to user (within 482 km)
        val closestEvents = inPersonEvents.filter {
            val latitude = (it.location?.split(","))?.first()
            val longitude = (it.location?.split(","))?.last()
            // An event is dropped when the user location is absent or the event has no location.
            // The limit is inclusive, so an event exactly 482.0 km away is kept.
            if (userLocation.isPresent &&
                latitude != null && longitude != null &&
                virtualRaceCommonUtils.getKmDistanceFromEvent(
                    userLocation.get().latitude, userLocation.get().longitude,
                    latitude.toDouble(), longitude.toDouble()
                ) <= 482.0
            ) {
                true
            } else false
        }
        // User filters run only on events already within range, and sorting runs last.
        return sortBy(applySelectedFilters(closestEvents, userLocation, userISOCountryCode), userLocation, sortType)
    }

    /**
     * Filter list of available event registration models based on any user applied filters
     * @param userLocation The user's current location
     * @param userISOCountryCode The user's current ISO country code
     * @return list of available event registration models
     */
    override fun filterFeaturedEvents(
        userLocation: Optional<Location>,
        userISOCountryCode: String,
        availableEventRegistrations: List<AvailableEventRegistration>
    ): List<AvailableEventRegistration> {
        return sortByEventStartDateThenName(
            applySelectedFilters(
                availableEventRegistrations.filter {
                    it.isFeatured
                },
                userLocation,
                userISOCountryCode
            )
        )
    }

    /**
     * Filter list of available event registration models based on any user applied filters
     * @param userLocation The user's current location
     * @param userISOCountryCode The user's current ISO country code
     * @return list of available event registration models
     */
    override fun filterVirtualEvents(
        userLocation: Optional<Location>,
        userISOCountryCode: String,
        availableEventRegistrations: List<AvailableEventRegistration>
    ): List<AvailableEventRegistration> {
        return sortByEventStartDateThenName(
            applySelectedFilters(
                availableEventRegistrations.filter {
                    it.eventType == EventType.VIRTUAL || it.eventType == EventType.IN_PERSON_AND_VIRTUAL
                },
                userLocation,
                userISOCountryCode
            )
        )
    }

    /**
     * Filter in person events that are not within 482 km of the user, based on any user applied filters,
     * and sort by given sort type
     * @param userLocation The user's current location
     * @param userISOCountryCode The user's current ISO country code
     * @return list of available event registration models
     */
    override fun filterYouMightAlsoLikeEvents(
        userLocation: Optional<Location>,
        userISOCountryCode: String,
        availableEventRegistrations: List<AvailableEventRegistration>,
        sortType: SortType
    ): List<AvailableEventRegistration> {
        return sortBy(
            applySelectedFilters(
                availableEventRegistrations.filter {
                    it.eventType == EventType.IN_PERSON || it.eventType == EventType.IN_PERSON_AND_VIRTUAL
                }.filter {
                    val latitude = (it.location?.split(","))?.first()
                    val longitude = (it.location?.split(","))?.last()
                    // This is the complement of the closest filter, so events with no location,
                    // and all events when the user location is absent, land here. Because both
                    // checks are inclusive, an event exactly 482.0 km away appears in both lists.
                    if (!userLocation.isPresent ||
                        latitude == null || longitude == null ||
                        virtualRaceCommonUtils.getKmDistanceFromEvent(
                            userLocation.get().latitude,
                            userLocation.get().longitude, latitude.toDouble(), longitude.toDouble()
                        ) >= 482.0
                    ) {
                        true
                    } else false
                },
                userLocation,
                userISOCountryCode
            ),
            userLocation,
            sortType
        )
    }

    private fun applySelectedFilters(
        availableEventsList: List<AvailableEventRegistration>,
        userLocation: Optional<Location>,
        userISOCountryCode: String
    ): List<AvailableEventRegistration> {
        return availableEventsList.asSequence()
            .filter {
                // keep only in person races when the in person filter is set
                !filterModel.shouldShowInPerson || it.eventType == EventType.IN_PERSON || it.eventType == EventType.IN_PERSON_AND_VIRTUAL
            }.filter {
                // keep only virtual races when the virtual filter is set
                !filterModel.shouldShowVirtualRaces || it.eventType == EventType.VIRTUAL || it.eventType == EventType.IN_PERSON_AND_VIRTUAL
            }.filter {
                // The proximity filter applies only when a user location exists. Events without
                // coordinates always pass it.
                if (!filterModel.isProximitySelected() || !userLocation.isPresent) {
                    true
                } else {
                    val latitude = (it.location?.split(","))?.first()
                    val longitude = (it.location?.split(","))?.last()
                    // proximity is divided by 1000 to compare in km, so a proximity of 50000 keeps
                    // events within 50 km.
                    latitude == null || longitude == null || virtualRaceCommonUtils.getKmDistanceFromEvent(
                        userLocation.get().latitude,
                        userLocation.get().longitude,
                        latitude.toDouble(),
                        longitude.toDouble()
                    ) <= (filterModel.proximity / 1000.0)
                }
            }.filter {
                // Events with no start date always pass the date filter. A missing filter end date
                // leaves the range open-ended through Long.MAX_VALUE.
                if (!filterModel.isRaceDateSelected() ||
                    filterModel.startDate == null ||
                    it.eventStartDate == null ||
                    it.eventEndDate == null
                ) {
                    // This branch is reached only when the event has a start date but no end date.
                    // Such an event passes when its start falls inside the filter range.
                    if (!filterModel.isRaceDateSelected() ||
                        filterModel.startDate == null ||
                        it.eventStartDate == null ||
                        it.eventEndDate != null
                    ) {
                        true
                    } else {
                        val filterStartDateMS = filterModel.startDate!!.time
                        val filterEndDateMS = filterModel.endDate?.time ?: Long.MAX_VALUE

                        if (filterStartDateMS <= it.eventStartDate!! && filterEndDateMS >= it.eventStartDate!!) true else false
                    }
                } else {
                    val filterStartDateMS = filterModel.startDate!!.time
                    val filterEndDateMS = filterModel.endDate?.time ?: Long.MAX_VALUE

                    // With both event dates known, the event passes if its span overlaps the
                    // filter range. For example, a filter from day 10 to day 20 keeps an event
                    // running from day 5 to day 12.
                    if (filterStartDateMS <= it.eventEndDate!! && filterEndDateMS >= it.eventStartDate!!) true else false
                }
            }.filter {
                if (!filterModel.isRaceDistanceSelected()) {
                    true
                } else {
                    val eventDistances = it.mapTagsToVirtualEventTags().map { tag ->
                        tag.raceDistance
                    }
                    val userFilterDistances = filterModel.raceDistance
                    // If the distance filter is on but no distances are stored, every event is
                    // excluded. Otherwise an event needs at least one distance tag whose entry is
                    // set to true.
                    if (userFilterDistances.isEmpty()) {
                        false
                    } else {
                        userFilterDistances.any { entry ->
                            eventDistances.contains(entry.key) && entry.value
                        }
                    }
                }
            }.filter {
                // An empty country code turns the country filter off instead of matching nothing.
                if (!filterModel.onlyInMyCountry || userISOCountryCode.isEmpty()) {
                    true
                } else {
                    it.country == userISOCountryCode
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

    /**
     * Kotlin's compareBy orders null before non-null, so events without a start date come first.
     * Events with equal start dates are ordered by name.
     */
    private fun sortByEventStartDateThenName(events: List<AvailableEventRegistration>): List<AvailableEventRegistration> {
        return events.sortedWith(
            compareBy<AvailableEventRegistration> { it.eventStartDate }.then(compareBy { it.name })
        )
    }

    private fun sortByNearestToFarthestThenName(
        events: List<AvailableEventRegistration>,
        userLocation: Optional<Location>
    ): List<AvailableEventRegistration> {
        return events.sortedWith(
            compareBy<AvailableEventRegistration> {
                val latitude = (it.location?.split(","))?.first()
                val longitude = (it.location?.split(","))?.last()
                // Events without coordinates, and every event when the user location is absent,
                // get Double.MAX_VALUE. That sorts them last, and name breaks the tie between
                // them.
                if (userLocation.isPresent &&
                    latitude != null && longitude != null
                ) {
                    virtualRaceCommonUtils.getKmDistanceFromEvent(
                        userLocation.get().latitude,
                        userLocation.get().longitude,
                        latitude.toDouble(),
                        longitude.toDouble()
                    )
                } else Double.MAX_VALUE
            }.then(compareBy { it.name })
        )
    }
}
