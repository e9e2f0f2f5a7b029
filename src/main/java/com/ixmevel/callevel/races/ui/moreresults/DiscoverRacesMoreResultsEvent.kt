/*
 * Defines the events for the more-results screen as a two-sided sealed hierarchy. ViewModel events
 * tell the view what to show: loading state, no results, applied filters, the sort spinner, loaded
 * registrations and navigation targets. View events report screen start, menu preparation, sort
 * and filter-reset choices, and navigation requests. Because both branches are sealed, a `when`
 * over either one can be exhaustive.
 */
package com.ixmevel.callevel.races.ui.moreresults

import com.ixmevel.callevel.virtualraces.racestab.moreresults.SortType
import com.ixmevel.callevel.virtualraces.model.AvailableEventRegistration
import com.ixmevel.callevel.virtualraces.racestab.filter.DiscoverRacesFilterModel

sealed class DiscoverRacesMoreResultsEvent {

    sealed class ViewModel: DiscoverRacesMoreResultsEvent() {

        object ShowLoading: ViewModel()

        object HideLoading: ViewModel()

        object ShowNoResultsFound: ViewModel()

        /**
         * As a data class it compares by value, so two events carrying equal filter models are
         * equal.
         */
        data class ShowAppliedFilters(val filterModel: DiscoverRacesFilterModel): ViewModel()

        data class ShowSortSpinner(val hasGrantedAllLocationPermissions: Boolean): ViewModel()

        // Nested for grouping only; these events extend ViewModel directly
        sealed class Navigation: ViewModel() {

            /**
             * A `when` branch on `is Navigation` matches none of these classes, because none of
             * them extends Navigation.
             */
            data class GoToRaceRosterEventDetails(
                val raceDetailsUrl: String,
                val raceUuid: String,
                val raceName: String
            ): ViewModel()

            data class GoToRaceRosterRegistration(
                val raceRegistrationUrl: String,
                val raceUuid: String,
                val raceName: String
            ): ViewModel()

            object GoToSearch: ViewModel()

            object GoToFilters: ViewModel()
        }

        /**
         * Carries the loaded registrations, which are the same type the adapter displays.
         */
        data class CompletedLoading(
            val availableEvents: List<AvailableEventRegistration>
        ): ViewModel()

    }

    sealed class View: DiscoverRacesMoreResultsEvent() {

        object Started: View()

        object OnMenuItemsPrepared: View()

        data class SortBy(
            val sortType: SortType
        ): View()

        /**
         * Carries a sort type just as SortBy does, so a reset also states which ordering applies.
         */
        data class ResetFilters(
            val sortType: SortType
        ): View()

        // Nested for grouping only; these events extend View directly
        sealed class Navigation: View() {

            object Back: View()
            object OpenSearch: View()
            object OpenFilters: View()

            /**
             * Carries the whole registration. The matching ViewModel navigation events carry only
             * url, uuid and name strings.
             */
            data class OpenRaceRosterEventDetails(
                val availableEventRegistration: AvailableEventRegistration
            ): View()

        }
    }
}
