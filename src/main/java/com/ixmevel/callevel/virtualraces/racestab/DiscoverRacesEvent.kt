/*
 * Declares every event the discover-races screen and its view model can pass, split into two
 * sealed branches, so a `when` over View or ViewModel can be exhaustive without an else branch.
 * View covers lifecycle, refresh, filter reset and navigation requests. ViewModel covers loading,
 * toolbar, content, filters and navigation targets.
 */
package com.ixmevel.callevel.virtualraces.racestab

import com.ixmevel.callevel.virtualraces.model.AvailableEventRegistration
import com.ixmevel.callevel.virtualraces.racestab.filter.DiscoverRacesFilterModel

sealed class DiscoverRacesEvent {

    sealed class View : DiscoverRacesEvent() {
        object Created : View()
        object Started : View()
        object ResetFilters : View()
        object OnMenuItemsPrepared : View()
        /**
         * The default of false makes RefreshData() and RefreshData(false) equal data class values.
         */
        data class RefreshData(val shouldInvalidateCache: Boolean = false) : View()
        /**
         * Data class equality compares both fields, so the same race with a different
         * isViewResumed is a distinct event.
         */
        data class CarouselRaceViewed(val isViewResumed: Boolean, val raceName: String) : View()

        // Groups the navigation events; each one is still a direct View event.
        object Navigation {
            object OpenSearch : View()
            object OpenFilters : View()
            data class OpenMoreResults(val racesSectionType: DiscoverRacesSectionType) : View()
            data class OpenRaceRosterEventDetails(val availableEventRegistration: AvailableEventRegistration) : View()
            /**
             * Only this event carries a carousel position; GoToRaceRosterEventDetails holds just
             * the registration.
             */
            data class OpenRaceRosterEventDetailsFromCarousel(
                val availableEventRegistration: AvailableEventRegistration,
                val lastKnownCarouselPosition: Int
            ) : View()
            object OpenRaceRosterSearch : View()
            object OpenLocationPermissionModal : View()
            /**
             * One flag here, while ViewModel splits the outcome into GoToActiveRaceRegistrations
             * and GoToCompletedRacesHistory.
             */
            data class OpenActiveRaceRegistrationsOrHistory(val hasEventRegistrations: Boolean) : View()
        }
    }

    sealed class ViewModel : DiscoverRacesEvent() {
        object ShowLoading : ViewModel()
        object HideLoading : ViewModel()
        /**
         * Both flags default to false, so any flag left out reads as not shown.
         */
        data class ShowToolbarMenuItems(
            val shouldShowSearchBtn: Boolean = false,
            val shouldShowFilterBtn: Boolean = false
        ) : ViewModel()
        data class CompletedLoading(val screenComponents: List<DiscoverRacesListComponents>) : ViewModel()
        data class ShowAppliedFilters(val filterModel: DiscoverRacesFilterModel) : ViewModel()

        // Groups the navigation events; each one is still a direct ViewModel event.
        object Navigation {
            object GoToSearch : ViewModel()
            object GoToFilters : ViewModel()
            data class GoToMoreResults(val racesSectionType: DiscoverRacesSectionType) : ViewModel()
            data class GoToRaceRosterEventDetails(val availableEventRegistration: AvailableEventRegistration) : ViewModel()
            object GoToRaceRosterSearch : ViewModel()
            object GoToActiveRaceRegistrations : ViewModel()
            object GoToCompletedRacesHistory : ViewModel()
            object ShowLocationPermissionModal : ViewModel()
        }
    }
}
