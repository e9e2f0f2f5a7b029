/*
 * A sealed hierarchy of filter-screen events with separate View and ViewModel branches, so a when
 * over either branch can be checked by the compiler to cover every case.
 */
package com.ixmevel.callevel.races.ui.filter

import com.ixmevel.callevel.virtualraces.racestab.filter.DiscoverRacesFilterModel
import com.ixmevel.callevel.virtualraces.racestab.filter.FilterType
import com.ixmevel.callevel.virtualraces.racestab.filter.RaceDistanceFilterType
import java.util.Date

sealed class DiscoverRacesFilterEvent {

    sealed class View: DiscoverRacesFilterEvent() {
        object Created: View()
        object OptionsMenuCreated: View()
        data class ToggleFilter(val filterType: FilterType): View()
        object Back: View()
        object Reset: View()
        object Apply: View()
        /**
         * Both dates are nullable, so either end of the range may be unset.
         */
        data class SelectRaceDate(val startDate: Date?, val endDate: Date?): View()
        data class SelectProximity(val proximity: Double): View()
        data class ToggleRaceDistanceFilter(val raceDistanceFilterType: RaceDistanceFilterType): View()
    }
    sealed class ViewModel: DiscoverRacesFilterEvent() {
        data class SyncFilterAndBtn(val filters: DiscoverRacesFilterModel): ViewModel()
        /**
         * Unlike SyncFilterAndBtn, this event also carries a flag saying whether to show the apply
         * button.
         */
        data class UpdateFilter(val filters: DiscoverRacesFilterModel, val shouldDisplayApplyBtn: Boolean): ViewModel()
        data class ExpandOrCollapseFilter(val filterType: FilterType): ViewModel()
        object DisableProximityFilter: ViewModel()
    }
}
