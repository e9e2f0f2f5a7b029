/*
 * Drives an autocomplete search screen by turning a stream of view events into a stream of
 * ViewModel events. bindToViewEvents subscribes to the view events and routes each one to loading,
 * filtering or selection logic, and every outcome is pushed onto the relay it returns. Subclasses
 * supply the data load and the logging hooks, and fill searchResults, which filtering reads. The
 * current selection is kept here and compared by idx, so a repeated click can clear it when
 * canUnSelect is true. Subscriptions last until onCleared disposes them.
 */
package com.ixmevel.callevel.component.autoCompleteSearch

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.logging.log.LogUtil
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

abstract class AutoCompleteSearchViewModel(
    private val canUnSelect: Boolean
): ViewModel() {
    companion object {
        private const val TAG = "AutoCompleteSearchViewModel"
    }

    /**
     * Protected so subclasses can add their own subscriptions, which onCleared then disposes
     * together with the view-event subscription.
     */
    protected val disposables: CompositeDisposable = CompositeDisposable()
    /**
     * The full, unfiltered list that filterResults narrows down. While it is still empty, every
     * filter shows an empty list.
     */
    protected var searchResults: List<AutoCompleteWrapper> = emptyList()
    /**
     * Null means nothing is selected. Only idx is compared, so a different object with the same
     * idx counts as the same selection.
     */
    private var selectedResult: AutoCompleteWrapper? = null

    /**
     * Each call makes a new relay. A PublishRelay does not replay, so events emitted before the
     * caller subscribes are lost. An error in the view stream is logged and ends that
     * subscription, and later view events are then ignored.
     */
    fun bindToViewEvents(viewEvents: Observable<AutoCompleteSearchEvent.View>): Observable<AutoCompleteSearchEvent.ViewModel> {
        val eventRelay = PublishRelay.create<AutoCompleteSearchEvent.ViewModel>()

        disposables.add(viewEvents.subscribe(
            {
                processViewEvent(it, eventRelay)
            },
            {
                LogUtil.e(
                    TAG,
                    "Error in view event subscription",
                    it
                )
            }
        ))

        return eventRelay
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    protected abstract fun loadData(eventRelay: Relay<AutoCompleteSearchEvent.ViewModel>)

    abstract fun logViewStarted()
    abstract fun logViewCancelled()
    abstract fun logResultSelected()
    abstract fun logResultUnSelected()

    private fun processViewEvent(
        viewEvent: AutoCompleteSearchEvent.View,
        eventRelay: Relay<AutoCompleteSearchEvent.ViewModel>
    ) {
        when (viewEvent) {
            is AutoCompleteSearchEvent.View.Started -> {
                logViewStarted()
                // The same relay is passed so the subclass can emit its loaded results, for
                // example through showResults.
                loadData(eventRelay)
            }
            is AutoCompleteSearchEvent.View.BackPressed -> {
                // A back press only logs. No Close event is sent from here.
                logViewCancelled()
            }
            is AutoCompleteSearchEvent.View.FilterResults -> {
                filterResults(
                    filter = viewEvent.filter,
                    eventRelay = eventRelay
                )
            }
            is AutoCompleteSearchEvent.View.ResultClicked -> {
                onResultClicked(viewEvent.result, eventRelay)
            }
        }
    }

    protected fun showResults(
        filteredResults: List<AutoCompleteWrapper>,
        eventRelay: Relay<AutoCompleteSearchEvent.ViewModel>
    ) {
        eventRelay.accept(AutoCompleteSearchEvent.ViewModel.ShowResults(filteredResults))
    }

    /**
     * With logAndClose false, the selection changes without logging or closing. Example: with idx
     * 5 selected and canUnSelect true, passing idx 5 clears the selection and emits
     * UnSelectResult, then Close. Passing idx 7 emits SetSelectedResult, then Close.
     */
    protected fun setSelectedResult(
        result: AutoCompleteWrapper,
        eventRelay: Relay<AutoCompleteSearchEvent.ViewModel>,
        logAndClose: Boolean
    ) {
        if (canUnSelect && selectedResult?.idx == result.idx) {
            selectedResult = null
            eventRelay.accept(AutoCompleteSearchEvent.ViewModel.UnSelectResult)
            if (logAndClose) {
                logResultUnSelected()
                closeView(eventRelay)
            }
        } else if (selectedResult?.idx != result.idx) {
            selectedResult = result
            eventRelay.accept(AutoCompleteSearchEvent.ViewModel.SetSelectedResult(result))
            if (logAndClose) {
                logResultSelected()
                closeView(eventRelay)
            }
        }
    }

    private fun onResultClicked(
        result: AutoCompleteWrapper,
        eventRelay: Relay<AutoCompleteSearchEvent.ViewModel>
    ) {
        setSelectedResult(result, eventRelay, true)
    }

    private fun closeView(eventRelay: Relay<AutoCompleteSearchEvent.ViewModel>) {
        eventRelay.accept(AutoCompleteSearchEvent.ViewModel.Close)
    }

    private fun filterResults(
        filter: CharSequence?,
        eventRelay: Relay<AutoCompleteSearchEvent.ViewModel>
    ) {
        // A null or whitespace-only filter shows the full list. Otherwise matching is a
        // case-insensitive substring test, so "run" matches "Morning Run".
        val filteredResults = if (filter.isNullOrBlank()) {
            searchResults
        } else {
            searchResults.filter {
                it.displayName.contains(filter, true)
            }
        }

        showResults(filteredResults, eventRelay)
    }
}
