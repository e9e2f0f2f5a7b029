/*
 * Turns shoe-tracker view events from the start screen into shoe lookups and sends the results
 * back as view-model events. bindToViewEvents subscribes to the view stream and returns the relay,
 * and processViewEvent routes each event either to a repository fetch or to a change of the
 * temporary shoe state. Fetches run on the io scheduler and deliver on the main thread as
 * ShoeData. While a temporary shoe state is set, active-shoe lookups are skipped; when a trip
 * starts, that state goes to SaveTripView and is reset. Every subscription shares one
 * CompositeDisposable, which is disposed in onCleared.
 */
package com.ixmevel.callevel.startscreen.shoetracker

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.logging.log.logD
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.shoes.Shoe
import com.ixmevel.callevel.shoes.domain.repository.ShoesRepository
import com.ixmevel.callevel.shoetracker.ui.tripSummary.TempShoeSummaryState
import com.ixmevel.callevel.shoes.ShoeTrackerCellUtils
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.trips.tripSummary.save.SaveTripView
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * ShoeTrackerView Model class
 */
class StartScreenShoeTrackerViewModel(
    private val shoesRepository: ShoesRepository,
    private val shoeTrackerCellUtils: ShoeTrackerCellUtils
) : ViewModel() {

    /**
     * Pairs a shoe with the string from imageUrlForShoe, which may be null, and the Int that
     * shoeIconForColor gives for its color.
     */
    data class ShoeData(
        val shoe: Shoe,
        val shoeImage: String?,
        val shoeIconForColor: Int,
    )

    private val disposables = CompositeDisposable()
    /**
     * A PublishRelay has no replay, so a result sent before the view subscribes to the returned
     * relay is lost.
     */
    private val eventRelay: PublishRelay<StartScreenShoeTrackerEvents.ViewModel> = PublishRelay.create()
    /**
     * Holds None after a SetTemporaryShoe with a null id and Shoe(id) after one with an id; either
     * of these blocks the active-shoe fetch.
     */
    private var tempShoeSummaryState: TempShoeSummaryState = TempShoeSummaryState.DefaultBehaviour

    private fun fetchShoeByActivityType(activityType: ActivityType) {
        // A temporary shoe chosen for the upcoming trip takes precedence over the active one
        if (tempShoeSummaryState is TempShoeSummaryState.DefaultBehaviour) {
            // With None or Shoe set, no fetch runs and no event is sent, so the view keeps what it
            // already shows.
            disposables.add(
                shoesRepository.currentActiveShoe(activityType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ shoe ->
                        val data = ShoeData(
                            shoe,
                            shoeTrackerCellUtils.imageUrlForShoe(shoe),
                            shoeTrackerCellUtils.shoeIconForColor(shoe.color)
                        )
                        eventRelay.accept(StartScreenShoeTrackerEvents.ViewModel.OnShoeFound(data))
                    }, {
                        // The error becomes an event because relays never terminate, so later
                        // fetches can still emit.
                        logE(this, "Error getting active shoe", it)
                        eventRelay.accept(StartScreenShoeTrackerEvents.ViewModel.OnShoeFoundError)
                    }
                    )
            )
        }
    }

    /**
     * Runs whatever the temporary state is, and leaves that state unchanged.
     */
    private fun fetchShoeById(shoeId: String) {
        disposables.add(
            shoesRepository.shoeById(shoeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ shoe ->
                    val data = ShoeData(
                        shoe,
                        shoeTrackerCellUtils.imageUrlForShoe(shoe),
                        shoeTrackerCellUtils.shoeIconForColor(shoe.color)
                    )
                    eventRelay.accept(StartScreenShoeTrackerEvents.ViewModel.OnShoeFound(data))
                }, {
                    logE(this, "Error picking new shoe", it)
                    eventRelay.accept(StartScreenShoeTrackerEvents.ViewModel.OnShoeFoundError)
                }
                )
        )
    }

    fun bindToViewEvents(viewEvents: Observable<StartScreenShoeTrackerEvents.View>): Observable<StartScreenShoeTrackerEvents.ViewModel> {
        disposables.add(
            viewEvents.subscribe({
                processViewEvent(it)
            }, {
                // After an error the view subscription ends, and later view events are ignored
                // until bindToViewEvents is called again.
                logD(this, "Error in view event subscription")
            })
        )
        return eventRelay
    }

    override fun onCleared() {
        // Cancels in-flight repository calls, so no result reaches the relay after the ViewModel
        // is cleared.
        disposables.dispose()
        super.onCleared()
    }

    private fun processViewEvent(event: StartScreenShoeTrackerEvents.View) {
        when (event) {
            is StartScreenShoeTrackerEvents.View.OnUiRefreshed -> {
                // A null activity type skips the fetch and emits no event.
                event.activityType?.let { fetchShoeByActivityType(it) }
            }

            is StartScreenShoeTrackerEvents.View.OnShoeChanged -> {
                fetchShoeById(event.shoeId)
            }

            is StartScreenShoeTrackerEvents.View.OnTripStarted -> {
                saveShoeStateInMemory()
            }

            is StartScreenShoeTrackerEvents.View.ResetTemporaryShoe -> {
                resetTemporaryShoe()
            }

            is StartScreenShoeTrackerEvents.View.SetTemporaryShoe -> {
                setTemporaryShoe(shoeId = event.shoeId)
            }
        }
    }

    private fun resetTemporaryShoe() {
        tempShoeSummaryState = TempShoeSummaryState.DefaultBehaviour
    }

    /**
     * The order matters: with Shoe("a") set, SaveTripView receives Shoe("a"); resetting first
     * would pass DefaultBehaviour instead.
     */
    private fun saveShoeStateInMemory() {
        SaveTripView.setTempShoeState(tempShoeSummaryState)
        resetTemporaryShoe()
    }

    private fun setTemporaryShoe(shoeId: String?) {
        // For example, shoeId "a" gives Shoe("a") and null gives None; only ResetTemporaryShoe or
        // a trip start returns to DefaultBehaviour.
        tempShoeSummaryState = if (shoeId == null) {
            TempShoeSummaryState.None
        } else {
            TempShoeSummaryState.Shoe(shoeId)
        }
    }
}
