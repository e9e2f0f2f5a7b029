/*
 * Turns the retired-shoes screen's view events into view-model events. bindToViewEvents subscribes
 * to the view stream and routes each event: Created logs a screen-viewed event, Started loads the
 * retired shoes with their trip stats and emits one sorted Show, and SelectShoe logs a press,
 * stores the id and emits a navigation event. Every subscription goes into one CompositeDisposable
 * that is disposed in onCleared.
 */
package com.ixmevel.callevel.shoes.presentation.retirement

import androidx.lifecycle.ViewModel

import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.shoes.ShoeTrackerUtils
import com.ixmevel.callevel.shoes.domain.model.ShoeInfoWrapper
import com.ixmevel.callevel.shoes.domain.repository.ShoesRepository
import com.ixmevel.callevel.shoes.presentation.ShoeTrackerDataHolder
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

class RetiredShoesViewModel(private val shoeTrackerDataHolder: ShoeTrackerDataHolder,
                            private val shoesRepository: ShoesRepository,
                            private val shoeTrackerCellUtils: ShoeTrackerUtils.Cell,
                            private val eventLogger: EventLogger) : ViewModel() {

    companion object {
        private const val TAG = "RetiredShoesViewModel"
    }

    private val disposables = CompositeDisposable()

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    /**
     * Each call makes a new relay; because a PublishRelay does not replay, an event is only
     * received by subscribers already attached when it is emitted.
     */
    fun bindToViewEvents(viewEvents: Observable<RetiredShoesEvent.View>): Observable<RetiredShoesEvent.ViewModel> {
        val viewModelEvents: PublishRelay<RetiredShoesEvent.ViewModel> = PublishRelay.create()

        disposables.add(viewEvents.subscribe(
            { viewEvent ->
                processViewEvent(viewEvent, viewModelEvents)
            },
            {  error ->
                LogUtil.e(TAG, "Error in view event subscription", error)
            }
        ))

        return viewModelEvents
    }

    /**
     * The id is written to the data holder before the navigation event is emitted, so anything
     * reacting to that event already sees it.
     */
    private fun didSelectShoe(shoeId: String, relay: Relay<RetiredShoesEvent.ViewModel>) {
        logEvent()
        shoeTrackerDataHolder.shoeId = shoeId

        relay.accept(RetiredShoesEvent.ViewModel.Navigation.ShoeProfile)
    }

    private fun logEvent() {
        with (ActionEventNameAndProperties.RetiredShoeCellPressed()) {
            eventLogger.logEventExternal(name, properties)
        }
    }

    private fun logViewEvent() {
        with (ViewEventNameAndProperties.RetiredShoeListViewed()) {
            eventLogger.logEventExternal(name, properties)
        }
    }

    private fun processViewEvent(viewEvent: RetiredShoesEvent.View, viewModelEvents: Relay<RetiredShoesEvent.ViewModel>) {
        when(viewEvent) {
            is RetiredShoesEvent.View.Created -> {
                logViewEvent()
            }
            is RetiredShoesEvent.View.Started -> {
                showData(viewModelEvents)
            }
            is RetiredShoesEvent.View.SelectShoe -> {
                didSelectShoe(viewEvent.shoeId, viewModelEvents)
            }
        }
    }

    /**
     * Every Started reloads and adds another subscription. Each retired shoe's stats are fetched
     * with flatMapSingle, so arrival order is not kept, which is why the list is sorted
     * afterwards. An empty list still emits Show with no items, and a failure in any stats lookup
     * only logs, with no Show emitted.
     */
    private fun showData(viewModelEvents: Relay<RetiredShoesEvent.ViewModel>) {
        disposables.add(shoesRepository.retiredShoes().flatMap { Observable.fromIterable(it).flatMapSingle { shoe ->
                shoesRepository.statsForShoeId(shoe.shoeId).map { shoeTripStats ->
                    ShoeInfoWrapper(shoe, shoeTripStats)
                }
            }.toList()
        }.toObservable().flatMapIterable {
            it
        }.sorted { shoeWithStats, shoeWithStats2 ->
            // Newest retirement first, then by title
            val compare = shoeWithStats2.shoe.retirementDate.compareTo(shoeWithStats.shoe.retirementDate)
            // The date comparison is reversed for newest first: dates 100 and 200 give
            // 200.compareTo(100) = 1, so the shoe retired at 100 goes after the other. On equal
            // dates, titles compare in ascending order.
            when (compare == 0) {
                true -> shoeTrackerCellUtils.titleAndSubtitleForShoe(shoeWithStats.shoe).first.compareTo(shoeTrackerCellUtils.titleAndSubtitleForShoe(shoeWithStats2.shoe).first)
                false -> compare
            }
        }.toList().map {
            RetiredShoesEvent.ViewModel.Show(it)
        }.subscribe(viewModelEvents, { e -> LogUtil.e(TAG, e)}))
    }
}
