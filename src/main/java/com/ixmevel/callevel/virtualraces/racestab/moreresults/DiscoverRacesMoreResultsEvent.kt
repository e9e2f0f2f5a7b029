/*
 * Defines the events of the more-results screen as two sealed branches, View and ViewModel, so a
 * when over either branch can be exhaustive. Each branch groups its navigation events under a
 * Navigation object. The View navigation events OpenFilters, OpenRaceRosterEventDetails and
 * OpenSearch each have a GoTo counterpart in ViewModel, while Back has none.
 */
package com.ixmevel.callevel.virtualraces.racestab.moreresults

import com.ixmevel.callevel.virtualraces.model.AvailableEventRegistration
import com.ixmevel.callevel.virtualraces.racestab.filter.DiscoverRacesFilterModel

sealed class DiscoverRacesMoreResultsEvent {

    sealed class View : DiscoverRacesMoreResultsEvent() {
        object Started : View()
        object OnMenuItemsPrepared : View()
        /**
         * ResetFilters and SortBy both carry a SortType.
         */
        data class ResetFilters(val sortType: SortType) : View()
        data class SortBy(val sortType: SortType) : View()

        // Namespace only; its events extend View directly
        object Navigation {
            object Back : View()
            object OpenFilters : View()
            data class OpenRaceRosterEventDetails(
                val availableEventRegistration: AvailableEventRegistration
            ) : View()
            object OpenSearch : View()
        }
    }

    sealed class ViewModel : DiscoverRacesMoreResultsEvent() {
        object ShowLoading : ViewModel()
        object HideLoading : ViewModel()
        object ShowNoResultsFound : ViewModel()
        /**
         * The list has the same type that DiscoverRacesMoreResultsAdapter.update takes.
         */
        data class CompletedLoading(val availableEvents: List<AvailableEventRegistration>) : ViewModel()
        data class ShowSortSpinner(val hasGrantedAllLocationPermissions: Boolean) : ViewModel()
        data class ShowAppliedFilters(val filterModel: DiscoverRacesFilterModel) : ViewModel()

        // Namespace only; its events extend ViewModel directly
        object Navigation {
            object GoToFilters : ViewModel()
            /**
             * Carries the same registration as its View counterpart, OpenRaceRosterEventDetails.
             */
            data class GoToRaceRosterEventDetails(
                val availableEventRegistration: AvailableEventRegistration
            ) : ViewModel()
            object GoToSearch : ViewModel()
        }
    }
}
