/*
 * Keeps the Discover Races filter choices as one mutable data object, created by the constructor
 * or by defaultSettings. appliedAvailableFilters and areFiltersSelected are computed from the same
 * fields, and each is...Selected/unselect... pair reads or resets one group of fields in place.
 */
package com.ixmevel.callevel.virtualraces.racestab.filter

import com.ixmevel.callevel.core.util.DateTimeUtils
import java.util.Calendar
import java.util.Date
import java.util.LinkedHashMap

data class DiscoverRacesFilterModel(
    var shouldShowInPerson: Boolean = false,
    var shouldShowVirtualRaces: Boolean = false,
    var proximity: Double = 0.0,
    var startDate: Date? = null,
    var endDate: Date? = null,
    var raceDistance: MutableMap<RaceDistanceFilterType, Boolean> = LinkedHashMap(),
    var onlyInMyCountry: Boolean = false
) {
    /**
     * Each map helper returns a new insertion-ordered map holding all eight distances, so two
     * models never share one map.
     */
    companion object {
        /**
         * Differs from the no-argument constructor only in raceDistance: every distance is present
         * as false instead of an empty map, and both give isRaceDistanceSelected() false.
         */
        fun defaultSettings() = DiscoverRacesFilterModel(
            shouldShowInPerson = false,
            shouldShowVirtualRaces = false,
            proximity = 0.0,
            startDate = null,
            endDate = null,
            raceDistance = raceDistanceUnselectAll(),
            onlyInMyCountry = false
        )
        fun raceDistanceSelectAll(): MutableMap<RaceDistanceFilterType, Boolean> =
            mutableMapOf(
                RaceDistanceFilterType.ONE_K to true,
                RaceDistanceFilterType.ONE_MILE to true,
                RaceDistanceFilterType.FIVE_K to true,
                RaceDistanceFilterType.FIVE_MILE to true,
                RaceDistanceFilterType.TEN_K to true,
                RaceDistanceFilterType.TEN_MILE to true,
                RaceDistanceFilterType.HALF_MARATHON to true,
                RaceDistanceFilterType.MARATHON to true)

        fun raceDistanceUnselectAll(): MutableMap<RaceDistanceFilterType, Boolean> =
            mutableMapOf(
                RaceDistanceFilterType.ONE_K to false,
                RaceDistanceFilterType.ONE_MILE to false,
                RaceDistanceFilterType.FIVE_K to false,
                RaceDistanceFilterType.FIVE_MILE to false,
                RaceDistanceFilterType.TEN_K to false,
                RaceDistanceFilterType.TEN_MILE to false,
                RaceDistanceFilterType.HALF_MARATHON to false,
                RaceDistanceFilterType.MARATHON to false)
    }

    /**
     * Builds one entry per filter group in a fixed order and keeps those whose isApplied is true;
     * RACE_DATE is listed only when startDate is set, so an endDate alone does not list it.
     */
    val appliedAvailableFilters: List<AvailableFilter> get() {
        return listOf(
            AvailableFilter(FilterType.IN_PERSON, shouldShowInPerson),
            AvailableFilter(FilterType.VIRTUAL, shouldShowVirtualRaces),
            AvailableFilter(FilterType.PROXIMITY, isProximitySelected()),
            AvailableFilter(FilterType.RACE_DATE, startDate != null ),
            AvailableFilter(FilterType.RACE_DISTANCE, isRaceDistanceSelected()),
            AvailableFilter(FilterType.MY_COUNTRY, onlyInMyCountry)
        ).filter{ it.isApplied}
    }

    /**
     * Counts proximity only above zero and counts either date, so with only endDate set this is
     * true while appliedAvailableFilters is empty.
     */
    val areFiltersSelected: Boolean
        get() {
            return shouldShowInPerson
                    || shouldShowVirtualRaces
                    || proximity > 0.0
                    || startDate != null
                    || endDate != null
                    || isRaceDistanceSelected()
                    || onlyInMyCountry
        }

    fun isRaceDateSelected(): Boolean {
        return startDate != null || endDate != null
    }

    fun unselectRaceDate() {
        startDate = null
        endDate = null
    }

    fun isProximitySelected(): Boolean {
        return proximity != 0.0
    }

    fun unselectProximity() {
        proximity = 0.0
    }

    /**
     * Returns true at the first distance mapped to true; an empty map gives false.
     */
    fun isRaceDistanceSelected(): Boolean {
        for (raceDistance  in raceDistance) {
            if (raceDistance.value) {
                return true
            }
        }
        return false
    }

    /**
     * Passes the current Calendar through DateTimeUtils.setTimeZero before reading it, then clears
     * endDate so that only a start date remains.
     */
    fun setDefaultRaceDate() {
        val calendarStartDate = Calendar.getInstance()
        DateTimeUtils.setTimeZero(calendarStartDate)
        startDate = calendarStartDate.time
        endDate = null
    }
}
