/*
 * Describes the rows a race search list can show (a block of results, a single suggestion, an
 * empty state with its reason, or a loading row) and the click events those rows send back. The
 * adapter turns each row subtype into a SearchListComponentTypes int for its view type, then turns
 * that int back into a matching view holder.
 */
package com.ixmevel.callevel.races.ui.search

import com.ixmevel.callevel.virtualraces.racestab.search.SearchableAvailableEventRegistration
import com.ixmevel.callevel.virtualraces.model.AvailableEventRegistration

sealed class DiscoverRacesSearchListComponent {
    /**
     * Each intValue must stay distinct, because from returns the first entry whose value matches.
     */
    enum class SearchListComponentTypes(val intValue: Int) {
        EMPTY_SEARCH_RESULT(0),
        RACE_SEARCH_RESULTS(1),
        RACE_SEARCH_SUGGESTION(2),
        RACE_SEARCH_LOADING(3);

        companion object {
            // Returns null when no type has the given int value
            fun from(type: Int) = entries.find { it.intValue == type }
        }
    }

    sealed class SearchListComponentEvents {
        data class ClickedRace(val race: AvailableEventRegistration) : SearchListComponentEvents()

        data class ClickedRaceSuggestion(val raceName: String) : SearchListComponentEvents()
    }

    data class RaceSearchResultsView(
        val searchTerms: String,
        val races: List<SearchableAvailableEventRegistration>
    ) : DiscoverRacesSearchListComponent()

    data class RaceSearchSuggestionCell(
        val searchTerms: String,
        val race: SearchableAvailableEventRegistration
    ) : DiscoverRacesSearchListComponent()

    data class EmptySearchView(val searchTerms: String, val type: EmptySearchViewType) :
        DiscoverRacesSearchListComponent()

    object LoadingRaceSearchResultsView : DiscoverRacesSearchListComponent()

    enum class EmptySearchViewType {
        EMPTY_SUGGESTIONS,
        EMPTY_RESULTS,
        EMPTY_SEARCHED_STRING
    }
}
