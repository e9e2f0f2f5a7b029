/*
 * Models the rows a Discover search list can show (loading, empty, result list and suggestion
 * cell) and the click events those rows emit. Each row kind has an integer tag that can be mapped
 * back to its enum entry.
 */
package com.ixmevel.callevel.virtualraces.racestab.search

import com.ixmevel.callevel.virtualraces.model.AvailableEventRegistration

/**@brief List component within discover fragment*/
sealed class DiscoverRacesSearchListComponent {

    /**
     * Each row kind has a distinct integer. The from function scans the entries in order and
     * returns null when no value matches; for example, from(4) is null.
     */
    enum class SearchListComponentTypes(val intValue: Int)  {
        EMPTY_SEARCH_RESULT(0),
        RACE_SEARCH_RESULTS(1),
        RACE_SEARCH_SUGGESTION(2),
        RACE_SEARCH_LOADING(3);

        companion object {
            fun from(findValue: Int): SearchListComponentTypes? = values().find { it.intValue == findValue }
        }
    }

    object LoadingRaceSearchResultsView: DiscoverRacesSearchListComponent()

    /**
     * Selects which of three empty states an EmptySearchView stands for.
     */
    enum class EmptySearchViewType {
        EMPTY_SUGGESTIONS,
        EMPTY_RESULTS,
        EMPTY_SEARCHED_STRING
    }

    data class EmptySearchView(val searchTerms: String, val type: EmptySearchViewType): DiscoverRacesSearchListComponent()

    data class RaceSearchResultsView(val searchTerms: String, val races: List<SearchableAvailableEventRegistration>): DiscoverRacesSearchListComponent()

    data class RaceSearchSuggestionCell(val searchTerms: String, val race: SearchableAvailableEventRegistration): DiscoverRacesSearchListComponent()

    //Events emitted by the component
    sealed class SearchListComponentEvents {

        /**
         * A suggestion click carries only the race name, while a result click carries the whole
         * registration.
         */
        data class ClickedRaceSuggestion(val raceName: String): SearchListComponentEvents()

        data class ClickedRace(val race: AvailableEventRegistration): SearchListComponentEvents()
    }
}
