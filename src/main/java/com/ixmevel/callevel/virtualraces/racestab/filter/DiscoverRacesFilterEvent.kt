/*
 * Defines a closed set of filter-screen events in two sealed branches, so a `when` over either
 * branch can be exhaustive; singleton objects carry no data, and data classes carry the chosen
 * value or filter model.
 */
package com.ixmevel.callevel.virtualraces.racestab.filter

import java.util.Date

sealed class DiscoverRacesFilterEvent {

    sealed class View: DiscoverRacesFilterEvent() {
        object Created: View()
        object OptionsMenuCreated: View()
        object Back: View()
        object Apply: View()
        object Reset: View()
        data class ToggleFilter(val filterType: FilterType): View()
        data class ToggleRaceDistanceFilter(val raceDistanceFilterType: RaceDistanceFilterType): View()
        data class SelectProximity(val proximity: Double): View()
        /**
         * Both bounds are nullable, so either end of the date range can be absent.
         */
        data class SelectRaceDate(val startDate: Date?, val endDate: Date?): View()
    }

    /**
     * These events carry a whole DiscoverRacesFilterModel or a FilterType rather than single user
     * selections.
     */
    sealed class ViewModel: DiscoverRacesFilterEvent() {
        object DisableProximityFilter: ViewModel()
        data class SyncFilterAndBtn(val filters: DiscoverRacesFilterModel): ViewModel()
        data class UpdateFilter(val filters: DiscoverRacesFilterModel, val shouldDisplayApplyBtn: Boolean): ViewModel()
        data class ExpandOrCollapseFilter(val filterType: FilterType): ViewModel()
    }

}
