/*
 * Defines the closed set of events passed between the Discover search screen's view and its view
 * model. ViewModel events carry loaded list components or a navigation request, and View events
 * carry user actions and search-text changes. Because each branch is sealed, a `when` over these
 * events can be exhaustive without an else branch.
 */
package com.ixmevel.callevel.virtualraces.racestab.search

import com.ixmevel.callevel.virtualraces.model.AvailableEventRegistration

/**@brief Events related to view manipulation in Discover fragment*/
sealed class DiscoverRacesSearchEvent {

    //View models
    sealed class ViewModel: DiscoverRacesSearchEvent() {

        data class CompletedLoading(val screenComponents: List<DiscoverRacesSearchListComponent>): ViewModel()

        /**
         * Navigation holds no state and only groups the navigation event. That event still extends
         * ViewModel, so it stays inside the sealed hierarchy.
         */
        object Navigation {

            data class GoToRaceRosterEventDetails(val availableEventRegistration: AvailableEventRegistration): ViewModel()
        }
    }

    //View
    sealed class View: DiscoverRacesSearchEvent() {

        object Created: View()

        data class SearchResultClicked(val searchTerms: String, val availableEventRegistration: AvailableEventRegistration): View()

        object ResetSearch: View()

        data class ShowSearchResults(val searchTerms: String): View()

        data class ShowSearchSuggestions(val searchTerms: String): View()

        /**
         * A plain class whose hand-written equals, hashCode and toString compare and print both
         * strings, as a data class would. The private setters stop callers outside the class from
         * changing either value.
         */
        class SearchSuggestionClicked(searchTerms: String, raceName: String): View() {

            var searchTerms: String = searchTerms
                private set
            var raceName: String = raceName
                private set

            override fun equals(other: Any?): Boolean {
                if (this === other) {
                    return true
                }
                if (other !is SearchSuggestionClicked) {
                    return false
                }
                if (searchTerms != other.searchTerms) {
                    return false
                }
                return raceName == other.raceName
            }

            /**
             * Both fields feed the hash, so instances that are equal hash equally; for example,
             * field hashes 2 and 3 give 2 * 31 + 3 = 65.
             */
            override fun hashCode(): Int = searchTerms.hashCode() * 31 + raceName.hashCode()

            override fun toString(): String = "SearchSuggestionClicked(searchTerms=$searchTerms, raceName=$raceName)"
        }
    }
}
