/*
 * Drives the retired-shoes screen. bindToViewEvents subscribes to the view's events and returns a
 * relay that carries the results back. Created logs a screen view. Started loads the retired shoes
 * with their stats, sorts them and emits Show. SelectShoe logs the tap, stores the id in the
 * shared data holder and emits navigation. Every subscription goes into one CompositeDisposable
 * that is disposed in onCleared.
 */
package com.ixmevel.callevel.shoetracker.presentation.retirement

import androidx.lifecycle.ViewModel

import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.shoes.domain.model.ShoeInfoWrapper
import com.ixmevel.callevel.shoes.domain.repository.ShoesRepository
import com.ixmevel.callevel.shoes.presentation.ShoeTrackerDataHolder
import com.ixmevel.callevel.shoes.ShoeTrackerUtils
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

import java.util.Objects

class RetiredShoesViewModel(
    private val shoeTrackerDataHolder: ShoeTrackerDataHolder,
    private val shoesRepository: ShoesRepository,
    private val shoeTrackerCellUtils: ShoeTrackerUtils.Cell,
    private val eventLogger: EventLogger
) : ViewModel() {
    /**
     * Holds both the view-event subscription and each data load; it is disposed only in onCleared.
     */
    private val disposables = CompositeDisposable()

    /**
     * The id is stored in the data holder before ShoeProfile is emitted, so code reacting to that
     * navigation event can already read the selected shoe.
     */
    private fun didSelectShoe(shoeId: String, eventRelay: Relay<RetiredShoesEvent.ViewModel>) {
        logEvent()
        shoeTrackerDataHolder.shoeId = shoeId
        eventRelay.accept(RetiredShoesEvent.ViewModel.Navigation.ShoeProfile)
    }

    private fun logEvent() {
        ActionEventNameAndProperties
            .RetiredShoeCellPressed()
            .run { eventLogger.logEventExternal(name, properties) }
    }

    private fun logViewEvent() {
        ViewEventNameAndProperties
            .RetiredShoeListViewed()
            .run { eventLogger.logEventExternal(name, properties) }
    }

    /**
     * The when covers each View subtype, and each one maps to exactly one action.
     */
    private fun processViewEvent(event: RetiredShoesEvent.View, eventRelay: Relay<RetiredShoesEvent.ViewModel>) {
        when (event) {
		RetiredShoesEvent.View.Created -> logViewEvent()
            RetiredShoesEvent.View.Started -> showData(eventRelay)
            is RetiredShoesEvent.View.SelectShoe -> didSelectShoe(event.shoeId, eventRelay)
        }
    }

    /**
     * Every Started event adds a new load, so starting the screen twice emits Show twice.
     */
    private fun showData(eventRelay: Relay<RetiredShoesEvent.ViewModel>) {
        disposables.add(
            shoesRepository
                .retiredShoes()
                .flatMap {
                    // flatMapSingle requests the stats for all shoes at once and collects the
                    // wrappers in whatever order they finish. The sort below restores a stable
                    // order.
                    Observable
                        .fromIterable(it)
                        .flatMapSingle { shoe ->
                            shoesRepository
                                .statsForShoeId(shoe.shoeId)
                                .map { stats ->
                                    ShoeInfoWrapper(Objects.requireNonNull(shoe), stats)
                                }
                        }.toList()
                }
                .toObservable()
                .flatMapIterable { it }
                // Most recently retired first, then by title
                .sorted { shoe1, shoe2 ->
                    when (val diff = shoe2.shoe.retirementDate.compareTo(shoe1.shoe.retirementDate)) {
                        // Dates 200 and 100 compare as 100 vs 200, giving a positive result, so
                        // the shoe with date 200 comes first. When dates are equal, titles decide
                        // in ascending order, so "A" comes before "B". A date of 0 sorts after any
                        // positive date.
                        0 -> shoeTrackerCellUtils.titleAndSubtitleForShoe(shoe1.shoe).first.compareTo(
                            shoeTrackerCellUtils.titleAndSubtitleForShoe(shoe2.shoe).first
                        )
                        else -> diff
                    }
                }
                .toList()
                .map(RetiredShoesEvent.ViewModel::Show)
                .subscribe(eventRelay) { LogUtil.e(TAG_LOG, it) }
        )
    }

    /**
     * Each call makes a fresh relay. Results emitted before the caller subscribes to the returned
     * Observable are lost, because a PublishRelay does not replay.
     */
    fun bindToViewEvents(viewEvents: Observable<RetiredShoesEvent.View>): Observable<RetiredShoesEvent.ViewModel> {
        val relay = PublishRelay.create<RetiredShoesEvent.ViewModel>()

        disposables.add(
            viewEvents.subscribe(
                { event ->
                    processViewEvent(event, relay)
                },
                { error ->
                    LogUtil.e(TAG_LOG, "Error in view event subscription", error)
                }
            )
        )
        return relay
    }

    override fun onCleared() {
        // Once disposed, the CompositeDisposable immediately disposes anything added to it later.
        disposables.dispose()
        super.onCleared()
    }

    companion object {
        private const val TAG_LOG = "RetiredShoesViewModel"
    }

}
