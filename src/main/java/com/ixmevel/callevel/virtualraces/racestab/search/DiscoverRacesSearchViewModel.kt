/*
 * Turns view events into view-model events for the race search screen. bindToViewEvents subscribes
 * to the view event stream and sends each event through processViewEvent, which logs analytics and
 * then pushes list states or a navigation event into a relay returned to the caller. Created must
 * come first: it fetches the available event registrations, wraps each as searchable, caches them
 * in searchableAvailableEventRegistrationList and emits the starting empty-search state. Searches
 * and suggestions run against that cached list, which is empty until loading finishes. Every
 * subscription goes into one CompositeDisposable that onCleared clears.
 */
package com.ixmevel.callevel.virtualraces.racestab.search

import androidx.lifecycle.ViewModel

import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.virtualraces.VirtualEventProvider
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class DiscoverRacesSearchViewModel(
    private val eventProvider: VirtualEventProvider,
    private val eventLogger: EventLogger
) : ViewModel() {

    /**
     * Holds the view event subscription and every data subscription, all cleared together in
     * onCleared.
     */
    private val disposables = CompositeDisposable()
    /**
     * Set by loadScreenData on an io thread and read each time a search or suggestion starts; it
     * stays an empty list until the load from Created completes.
     */
    private var searchableAvailableEventRegistrationList = listOf<SearchableAvailableEventRegistration>()
    /**
     * Created on the first search or suggestion request, not when the view model is built.
     */
    private val searchedEventsProvider: DiscoverRacesSearchedEventsProvider by lazy {
        DiscoverRacesSearchedEventsProvider()
    }

    /**
     * Emits a list with only the loading row, which the adapter shows as the loading view while a
     * search runs.
     */
    private fun addLoadingScreenComponent(dataLoadedRelay: Relay<DiscoverRacesSearchEvent.ViewModel>) {
        val listItems = mutableListOf<DiscoverRacesSearchListComponent>().apply {
            add(DiscoverRacesSearchListComponent.LoadingRaceSearchResultsView)
        }
        dataLoadedRelay.accept(DiscoverRacesSearchEvent.ViewModel.CompletedLoading(listItems))
    }

    /**
     * Builds the results screen: emits the loading state on subscribe, then a single results row
     * holding every match, or one EMPTY_RESULTS empty view. For example, terms matching three
     * races give one RaceSearchResultsView with all three; no matches give one EmptySearchView. A
     * search error is only logged, and no further state is emitted.
     */
    private fun addResultScreenComponent(dataLoadedRelay: Relay<DiscoverRacesSearchEvent.ViewModel>, searchTerms: String) {
        val listItems = mutableListOf<DiscoverRacesSearchListComponent>()
        disposables.add(
            searchedEventsProvider.searchAvailableEventRegistrations(searchTerms, searchableAvailableEventRegistrationList)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe {
                    // subscribeOn sits upstream, so this runs on the thread that delivered the
                    // view event, before the search itself starts.
                    addLoadingScreenComponent(dataLoadedRelay)
                }
                .subscribe(
                    { searchResultsEvents ->
                        searchResultsEvents.takeUnless { it.isEmpty() }
                            ?.let { listItems.add(DiscoverRacesSearchListComponent.RaceSearchResultsView(searchTerms, searchResultsEvents)) }
                            ?: run {
                                listItems.add(
                                    DiscoverRacesSearchListComponent.EmptySearchView(
                                        searchTerms,
                                        DiscoverRacesSearchListComponent.EmptySearchViewType.EMPTY_RESULTS
                                    )
                                )
                            }
                        // Emitted on the thread the search emits on, io unless the provider
                        // changes it; nothing here moves it to the main thread.
                        dataLoadedRelay.accept(DiscoverRacesSearchEvent.ViewModel.CompletedLoading(listItems))
                    },
                    { throwable -> LogUtil.e(TAG_LOG, "Error loading available events", throwable) }

                )
        )
    }

    /**
     * Builds the suggestion list: one RaceSearchSuggestionCell per suggested item, each carrying
     * the typed value, or a single EMPTY_SUGGESTIONS empty view. For example, two suggestions give
     * two cells. Unlike results, no loading state is emitted first, and errors are only logged.
     */
    private fun addSearchSuggestionItems(dataLoadedRelay: Relay<DiscoverRacesSearchEvent.ViewModel>, suggestedValue: String) {
        val listItems = mutableListOf<DiscoverRacesSearchListComponent>()
        disposables.add(
            searchedEventsProvider.suggestedAvailableEventRegistrations(suggestedValue, this.searchableAvailableEventRegistrationList)
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { suggestedList ->
                        suggestedList.takeIf { it.isEmpty() }?.let {
                            listItems.add(
                                DiscoverRacesSearchListComponent.EmptySearchView(
                                    suggestedValue,
                                    DiscoverRacesSearchListComponent.EmptySearchViewType.EMPTY_SUGGESTIONS
                                )
                            )
                        } // If no suggestions were found display empty search view suggestions
                            ?: run {
                                // The run branch is reached only for a non-empty list, because
                                // listItems.add in the let branch returns a non-null Boolean.
                                suggestedList.forEach { item ->
                                    listItems.add(
                                        DiscoverRacesSearchListComponent.RaceSearchSuggestionCell(suggestedValue, item)
                                    )
                                }
                                // Create a suggestion item for each event and inject the event in the item
                            }
                        dataLoadedRelay.accept(DiscoverRacesSearchEvent.ViewModel.CompletedLoading(listItems))
                    },
                    { throwable ->
                        LogUtil.e(TAG_LOG, "Error loading search suggestions", throwable)
                    }
                )
        )
    }

    /**
     * The starting state is an EMPTY_SEARCHED_STRING empty view with blank search terms.
     */
    private fun addStartingSearchComponent(listToAddTo: MutableList<DiscoverRacesSearchListComponent>) {
        listToAddTo.add(
            DiscoverRacesSearchListComponent.EmptySearchView(
                searchTerms = "",
                type = DiscoverRacesSearchListComponent.EmptySearchViewType.EMPTY_SEARCHED_STRING
            )
        )
    }

    /**
     * Collects every available registration into one list through toList. A fetch error is logged
     * and replaced with an empty list, so the starting state is still emitted; loadScreenData then
     * caches the list and builds that state, and the relay receives it as the success value.
     */
    private fun loadData(dataLoadedRelay: Relay<DiscoverRacesSearchEvent.ViewModel>) {
        disposables.add(
            eventProvider.availableEventsRegistration
                .map { SearchableAvailableEventRegistration(it) }
                .toList()
                .doOnError { throwable -> LogUtil.e(TAG_LOG, "Error fetching available events", throwable) }
                .onErrorReturn { listOf() }
                .map { loadScreenData(it) }
                .subscribeOn(Schedulers.io())
                .subscribe(dataLoadedRelay) { throwable -> LogUtil.e(TAG_LOG, "Error loading available events", throwable) }
        )
    }

    /**
     * Runs on the io thread and, besides building the starting state, overwrites the cached list
     * that later searches use.
     */
    private fun loadScreenData(searchableEvents: List<SearchableAvailableEventRegistration>): DiscoverRacesSearchEvent.ViewModel {
        val listItems = mutableListOf<DiscoverRacesSearchListComponent>()
        this.searchableAvailableEventRegistrationList = searchableEvents
        addStartingSearchComponent(listItems)
        return DiscoverRacesSearchEvent.ViewModel.CompletedLoading(listItems)
    }

    /**
     * The CTA's buttonType, the item name and the typed terms become the button-press event's
     * fields; the search button passes an empty name.
     */
    private fun logButtonPressEvent(cta: CTA, name: String, searchTerms: String) {
        ActionEventNameAndProperties.RaceSearchPageButtonPressed(cta.buttonType, name, searchTerms).apply {
            eventLogger.logEventExternal(this.name, this.properties)
        }
    }

    private fun logViewEvent() {
        ViewEventNameAndProperties.RaceSearchPageViewed().apply {
            eventLogger.logEventExternal(this.name, this.properties)
        }
    }

    /**
     * View events not listed here fall to the empty else branch and are ignored.
     */
    private fun processViewEvent(
        incomingEvent: DiscoverRacesSearchEvent.View,
        dataLoadedRelay: Relay<DiscoverRacesSearchEvent.ViewModel>
    ) = when (incomingEvent) {
        is DiscoverRacesSearchEvent.View.Created -> {
            logViewEvent()
            loadData(dataLoadedRelay)
        }
        is DiscoverRacesSearchEvent.View.ShowSearchResults -> {
            logButtonPressEvent(CTA.SEARCH, "", incomingEvent.searchTerms)
            addResultScreenComponent(dataLoadedRelay, incomingEvent.searchTerms)
        }
        is DiscoverRacesSearchEvent.View.ShowSearchSuggestions -> addSearchSuggestionItems(
            dataLoadedRelay,
            incomingEvent.searchTerms
        )
        is DiscoverRacesSearchEvent.View.ResetSearch -> resetSearch(dataLoadedRelay)
        is DiscoverRacesSearchEvent.View.SearchSuggestionClicked -> {
            logButtonPressEvent(CTA.RACE_CELL, incomingEvent.raceName, incomingEvent.searchTerms)
            // Picking a suggestion runs a full search with the race name as the terms, while the
            // log keeps the terms the user typed.
            addResultScreenComponent(dataLoadedRelay, incomingEvent.raceName)
        }
        is DiscoverRacesSearchEvent.View.SearchResultClicked -> {
            logButtonPressEvent(CTA.RACE_CELL, incomingEvent.availableEventRegistration.name, incomingEvent.searchTerms)
            // Navigation goes out through the same relay as list states, so the caller must tell
            // them apart by type.
            dataLoadedRelay.accept(
                DiscoverRacesSearchEvent.ViewModel.Navigation.GoToRaceRosterEventDetails(incomingEvent.availableEventRegistration)
            )
        }
        else -> {}
    }

    /**
     * Returns to the starting state without reloading data, so the cached registration list is
     * kept.
     */
    private fun resetSearch(dataLoadedRelay: Relay<DiscoverRacesSearchEvent.ViewModel>) {
        val listItems = mutableListOf<DiscoverRacesSearchListComponent>()
        addStartingSearchComponent(listItems)
        dataLoadedRelay.accept(DiscoverRacesSearchEvent.ViewModel.CompletedLoading(listItems))
    }

    /**
     * Each call creates a new PublishRelay and adds another view event subscription that lasts
     * until onCleared. States emitted before the caller subscribes to the returned Observable are
     * dropped, so the caller should subscribe before view events start flowing.
     */
    fun bindToViewEvents(
        incomingViewEvents: Observable<DiscoverRacesSearchEvent.View>
    ): Observable<DiscoverRacesSearchEvent.ViewModel> {
        val viewModelRelay = PublishRelay.create<DiscoverRacesSearchEvent.ViewModel>()
        disposables.add(
            incomingViewEvents
                .subscribe(
                    { processViewEvent(it, viewModelRelay) },
                    { throwable -> LogUtil.e(TAG_LOG, "Error in view event subscription", throwable) }
                )
        )
        return viewModelRelay
    }

    override fun onCleared() {
        super.onCleared()
        // clear disposes every subscription but leaves the CompositeDisposable usable.
        disposables.clear()
    }

    companion object {
        private val TAG_LOG = DiscoverRacesSearchViewModel::class.java.simpleName
    }

    /**
     * The buttonType strings are the values written into the button-press analytics events.
     */
    enum class CTA(val buttonType: String) {
        SEARCH("Search"),
        RACE_CELL("Race Cell")
    }
}
