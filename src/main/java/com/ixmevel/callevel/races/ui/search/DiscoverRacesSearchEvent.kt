/*
 * Sorts the search screen's events into two sealed branches, View and ViewModel, so a `when` over
 * either branch can be exhaustive; View events carry search text, and ViewModel events carry list
 * components or navigation data.
 */
package com.ixmevel.callevel.races.ui.search

import com.ixmevel.callevel.virtualraces.model.AvailableEventRegistration

sealed class DiscoverRacesSearchEvent {

    sealed class View : DiscoverRacesSearchEvent() {
        object Created: View()
        data class ShowSearchSuggestions(val searchTerms: String): View()
        data class ShowSearchResults(val searchTerms: String): View()
        object ResetSearch: View()
        /**
         * Holds the search terms as well as the clicked registration.
         */
        data class SearchResultClicked(
            val searchTerms: String,
            val availableEventRegistration: AvailableEventRegistration
        ): View()
        data class SearchSuggestionClicked(val searchTerms: String, val raceName: String): View()
    }

    sealed class ViewModel : DiscoverRacesSearchEvent() {
        data class CompletedLoading(
            val screenComponents: List<DiscoverRacesSearchListComponent>
        ) : ViewModel()
        /**
         * A `when` over ViewModel must handle Navigation or both of its cases.
         */
        sealed class Navigation : ViewModel() {
            data class GoToRaceRosterRegistration(val raceRegistrationUrl: String, val raceUuid: String, val raceName: String) : Navigation()
            data class GoToRaceRosterEventDetails(val raceDetailsUrl: String, val raceUuid: String, val raceName: String) : Navigation()
        }
    }

}
