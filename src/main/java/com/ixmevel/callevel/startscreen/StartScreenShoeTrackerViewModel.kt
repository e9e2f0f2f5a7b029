package com.ixmevel.callevel.startscreen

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
 * Currently the Start Screen Shoe Tracker works by saving the TempShoeSummaryState in memory to
 * ensure that it retains the correct state. This is to allow the shoe tracker on the start screen
 * to be able to update the shoe assigned and have the mileage saved to the correct shoe only on
 * the trip summary (or use the default behaviour of the active shoe).
 */
class StartScreenShoeTrackerViewModel internal constructor(
    private val shoesRepository: ShoesRepository,
    private val shoeTrackerCellUtils: ShoeTrackerCellUtils
) : ViewModel() {

    private val disposables = CompositeDisposable()
    private val eventRelay: PublishRelay<StartScreenShoeTrackerEvents.ViewModel> = PublishRelay.create()

    /**
     * tempShoeSummaryState is either a specific shoe or no shoe when the user updates their
     * assigned shoe on the start screen or in the trip summary. Otherwise it is the default
     * behaviour, which is to save the mileage to the current active shoe.
     */
    private var tempShoeSummaryState: TempShoeSummaryState = TempShoeSummaryState.DefaultBehaviour

    data class ShoeData(val shoe: Shoe, val shoeImage: String?, val shoeIconForColor: Int)

    fun bindToViewEvents(viewEvents: Observable<StartScreenShoeTrackerEvents.View>): Observable<StartScreenShoeTrackerEvents.ViewModel> {
        /**
         * A view stream error is only logged. That ends this subscription, and later view events
         * are not processed.
         */
        disposables.add(
            viewEvents.subscribe(
                { event ->
                    processViewEvent(event)
                },
                { logD("Error in view event subscription") }
            )
        )

        /**
         * A PublishRelay does not replay, so subscribers only see results emitted after they
         * subscribe.
         */
        return eventRelay
    }

    private fun processViewEvent(event: StartScreenShoeTrackerEvents.View) = when (event) {
        is StartScreenShoeTrackerEvents.View.OnUiRefreshed -> fetchShoeByActivityType(event.activityType)
        is StartScreenShoeTrackerEvents.View.OnShoeChanged -> fetchShoeById(event.shoeId)
        is StartScreenShoeTrackerEvents.View.OnTripStarted -> saveShoeStateInMemory()
        is StartScreenShoeTrackerEvents.View.ResetTemporaryShoe -> resetTemporaryShoe()
        is StartScreenShoeTrackerEvents.View.SetTemporaryShoe -> setTemporaryShoe(event.shoeId)
    }

    /**
     * This only displays the chosen shoe. The trip's shoe state changes only through
     * SetTemporaryShoe.
     */
    private fun fetchShoeById(shoeId: String) {
        shoesRepository.shoeById(shoeId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { shoe ->
                    val shoeData = ShoeData(
                        shoe = shoe,
                        shoeImage = shoeTrackerCellUtils.imageUrlForShoe(shoe),
                        shoeIconForColor = shoeTrackerCellUtils.shoeIconForColor(shoe.color)
                    )
                    eventRelay.accept(StartScreenShoeTrackerEvents.ViewModel.OnShoeFound(shoeData))
                },
                { error ->
                    logE("Error picking new shoe", error)
                    // Failures are sent as an event instead of an error, so the relay stream stays
                    // usable for later fetches.
                    eventRelay.accept(StartScreenShoeTrackerEvents.ViewModel.OnShoeFoundError)
                }
            )
            .let { disposables.add(it) }
    }

    private fun fetchShoeByActivityType(activityType: ActivityType?) {
        /**
         * Only update the shoe automatically if the tempShoeSummaryState is currently set to
         * DefaultBehaviour. Having a tempShoeSummaryState set to anything but DefaultBehaviour
         * suggests that the shoe was previously manually chosen by the user in the start screen or
         * trip summary for that trip. In that case, the start screen shoe tracker should not
         * refresh to the default shoe until the state is reset.
         */
        if (tempShoeSummaryState is TempShoeSummaryState.DefaultBehaviour) {
            // OnUiRefreshed must carry a non-null activity type whenever the state is
            // DefaultBehaviour, because `!!` throws on null.
            shoesRepository.currentActiveShoe(activityType!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { shoe ->
                        val shoeData = ShoeData(
                            shoe = shoe,
                            shoeImage = shoeTrackerCellUtils.imageUrlForShoe(shoe),
                            shoeIconForColor = shoeTrackerCellUtils.shoeIconForColor(shoe.color)
                        )
                        eventRelay.accept(StartScreenShoeTrackerEvents.ViewModel.OnShoeFound(shoeData))
                    },
                    { error ->
                        logE("Error getting active shoe", error)
                        eventRelay.accept(StartScreenShoeTrackerEvents.ViewModel.OnShoeFoundError)
                    }
                )
                .let { disposables.add(it) }
        }
    }

    private fun resetTemporaryShoe() {
        tempShoeSummaryState = TempShoeSummaryState.DefaultBehaviour
    }

    private fun setTemporaryShoe(id: String?) {
        // A null id means the user chose no shoe. This maps to None, not DefaultBehaviour, so
        // automatic refreshes still stay blocked.
        tempShoeSummaryState = if (id == null) TempShoeSummaryState.None else TempShoeSummaryState.Shoe(id)
    }

    /**
     * The order matters: the current choice is handed to SaveTripView before resetting, so the
     * summary gets the user's pick rather than DefaultBehaviour. Resetting afterwards lets the
     * next refresh load the active shoe again.
     */
    private fun saveShoeStateInMemory() {
        SaveTripView.setTempShoeState(tempShoeSummaryState)
        resetTemporaryShoe()
    }

    override fun onCleared() {
        // This also disposes any pending fetches, so no results are emitted after the ViewModel is
        // cleared.
        disposables.dispose()
        super.onCleared()
    }
}
