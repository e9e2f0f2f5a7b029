/*
 * Turns a stream of events from the shoe editing screen into a stream of view-model events, and
 * keeps the shoe being edited in memory. bindToViewEvents subscribes to the view events and sends
 * each one, under a lock on the view model, to a handler. A handler either edits the held shoe, or
 * loads, saves or deletes it through the repository on the io scheduler. Results go out as
 * ShowShoe or navigation events on the returned relay. On Back, the stored copy is read first so
 * that each changed field is logged before the save. Every subscription is added to one
 * CompositeDisposable, which onCleared disposes.
 */
package com.ixmevel.callevel.shoes.presentation.details

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.shoes.Shoe
import com.ixmevel.callevel.shoes.ShoeTrackerConstants.ShoeTrackerStartedFrom
import com.ixmevel.callevel.shoes.domain.repository.ShoesRepository
import com.ixmevel.callevel.shoes.presentation.ShoeTrackerDataHolder
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class ShoeDetailsViewModel(
    private val shoeTrackerDataHolder: ShoeTrackerDataHolder,
    private val shoesRepository: ShoesRepository,
    private val eventLogger: EventLogger
) : ViewModel() {

    private val disposables = CompositeDisposable()

    /**
     * Null until loadData's read succeeds. While it is null, every edit handler and didClickBack
     * do nothing.
     */
    private var shoe: Shoe? = null

    /**
     * Each call creates a new PublishRelay, so any event emitted before the caller subscribes to
     * the returned observable is lost. An error in the view stream is only logged, and that
     * subscription then ends.
     */
    fun bindToViewEvents(viewEvents: Observable<ShoeDetailsEvent.View>): Observable<ShoeDetailsEvent.ViewModel> {
        val viewModelEventRelay = PublishRelay.create<ShoeDetailsEvent.ViewModel>()
        disposables.add(
            viewEvents.subscribe(
                { viewEvent -> processViewEvent(viewEvent, viewModelEventRelay) },
                { LogUtil.e(TAG, "Error in view event subscription", it) }
            )
        )
        return viewModelEventRelay
    }

    /**
     * Takes the same monitor as the doOnSuccess block in loadData, so a load that finishes cannot
     * replace shoe in the middle of a handler's edit.
     */
    private fun processViewEvent(viewEvent: ShoeDetailsEvent.View, viewModelEventRelay: Relay<ShoeDetailsEvent.ViewModel>) = synchronized(this) {
        when (viewEvent) {
            is ShoeDetailsEvent.View.Created -> logShoeDetailsPageViewed()
            is ShoeDetailsEvent.View.Started -> loadData(viewModelEventRelay)
            is ShoeDetailsEvent.View.Back -> didClickBack(viewModelEventRelay)
            is ShoeDetailsEvent.View.SetBrand -> didSelectBrand(viewEvent.brand, viewModelEventRelay)
            is ShoeDetailsEvent.View.SetModel -> didSelectModel(viewEvent.model, viewModelEventRelay)
            is ShoeDetailsEvent.View.SetColor -> didSelectColor(viewEvent.color, viewModelEventRelay)
            is ShoeDetailsEvent.View.SetNickname -> didUpdateNickname(viewEvent.nickname, viewModelEventRelay)
            is ShoeDetailsEvent.View.SetDistanceGoal -> didUpdateDistanceGoal(viewEvent.distance, viewModelEventRelay)
            is ShoeDetailsEvent.View.DeleteShoe.Select -> didSelectDeleteShoe(viewModelEventRelay)
            is ShoeDetailsEvent.View.DeleteShoe.Confirm -> didConfirmDeleteShoe(viewModelEventRelay)
            is ShoeDetailsEvent.View.DeleteShoe.Cancel -> logCTAEvent(CTA.CANCEL_DELETE)
            is ShoeDetailsEvent.View.SetDefaultActivityTypes -> showActivityTypes(
                viewModelEventRelay,
                viewEvent.shoeHasActivityTypeAssigned
            )
        }
    }

    private fun loadData(viewModelEventRelay: Relay<ShoeDetailsEvent.ViewModel>) {
        // Without an id nothing is loaded, and shoe stays null.
        if (shoeTrackerDataHolder.shoeId != null) {
            disposables.add(shoesRepository.shoeById(shoeId)
                .doOnSuccess { loadedShoe ->
                    synchronized(this@ShoeDetailsViewModel) {
                        // On a second Started, for example after the view restarts, edits already
                        // held win over the stored values. If the brand was changed and the view
                        // restarted, the reloaded shoe keeps the new brand.
                        shoe?.let {
                            loadedShoe.brand = it.brand
                            loadedShoe.model = it.model
                            loadedShoe.color = it.color
                            loadedShoe.nickname = it.nickname
                            // This is the meter value that didUpdateDistanceGoal wrote.
                            loadedShoe.distance = it.distance
                        }
                        shoe = loadedShoe
                    }
                }
                .subscribeOn(Schedulers.io())
                .subscribe({ loadedShoe ->
                    viewModelEventRelay.accept(ShoeDetailsEvent.ViewModel.ShowShoe(loadedShoe))
                }, {
                    LogUtil.e(TAG, it)
                }))
        }
    }

    private fun didSelectDeleteShoe(viewModelEventRelay: Relay<ShoeDetailsEvent.ViewModel>) {
        logCTAEvent(CTA.START_DELETE)
        viewModelEventRelay.accept(ShoeDetailsEvent.ViewModel.DeleteShoe)
    }

    private fun didConfirmDeleteShoe(viewModelEventRelay: Relay<ShoeDetailsEvent.ViewModel>) {
        logCTAEvent(CTA.CONFIRM_DELETE)
        disposables.add(
            shoesRepository.deleteShoe(shoeId)
                .doOnComplete {
                    // This runs before exitAfterDeleteShoe. Any later Started or Back therefore
                    // sees no id: loadData loads nothing, and didClickBack only navigates Back.
                    shoeTrackerDataHolder.shoeId = null
                }
                .subscribeOn(Schedulers.io())
                .subscribe({
                    exitAfterDeleteShoe(viewModelEventRelay)
                }, {
                    LogUtil.e(TAG, it)
                })
        )
    }

    private fun exitAfterDeleteShoe(viewModelEventRelay: Relay<ShoeDetailsEvent.ViewModel>) {
        // Any other start source emits nothing, so no navigation follows the delete.
        when (shoeTrackerDataHolder.startedFrom) {
            ShoeTrackerStartedFrom.REVIEW_AND_SAVE,
            ShoeTrackerStartedFrom.ACTIVITY_SUMMARY -> {
                viewModelEventRelay.accept(ShoeDetailsEvent.ViewModel.Navigation.Exit)
            }
            ShoeTrackerStartedFrom.ME -> {
                viewModelEventRelay.accept(ShoeDetailsEvent.ViewModel.Navigation.ShoesList)
            }
            else -> {}
        }
    }

    private fun didClickBack(viewModelEventRelay: Relay<ShoeDetailsEvent.ViewModel>) {
        // Reads the stored version so each edited field can be logged once; the save starts only
        // after this read has finished.
        shoe?.let { newShoe ->
            if (shoeTrackerDataHolder.shoeId == null) {
                // Covers a shoe with no stored id, including one that was just deleted; no save is
                // attempted.
                viewModelEventRelay.accept(ShoeDetailsEvent.ViewModel.Navigation.Back)
                return
            }
            disposables.add(shoesRepository.shoeById(shoeId)
                .subscribeOn(Schedulers.io())
                .subscribe({ oldShoe ->
                    logEditShoeDetailsEvent(oldShoe, newShoe)
                    saveShoe(viewModelEventRelay)
                }, {
                    LogUtil.e(TAG, it)
                    // If the stored version cannot be read, edit logging is skipped but the save
                    // still runs.
                    saveShoe(viewModelEventRelay)
                }))
        }

    }

    /**
     * Back is emitted only after the save completes. If the save fails, the error is logged and no
     * navigation event is sent.
     */
    private fun saveShoe(viewModelEventRelay: Relay<ShoeDetailsEvent.ViewModel>) {
        shoe?.let {
            disposables.add(
                shoesRepository.saveShoe(it)
                    .subscribeOn(Schedulers.io())
                    .subscribe({
                        viewModelEventRelay.accept(ShoeDetailsEvent.ViewModel.Navigation.Back)
                    }, {
                        LogUtil.e(TAG, it)
                    })
            )
        }
    }

    private fun didSelectBrand(brand: String, viewModelEventRelay: Relay<ShoeDetailsEvent.ViewModel>) {
        shoe?.let {
            it.brand = brand
            // Reset the model
            it.model = ""
            // Emitted after every brand change, so the screen shows the cleared model at once.
            viewModelEventRelay.accept(ShoeDetailsEvent.ViewModel.ShowShoe(it))
        }
    }

    private fun didSelectModel(model: String, viewModelEventRelay: Relay<ShoeDetailsEvent.ViewModel>) {
        shoe?.let {
            it.model = model
            viewModelEventRelay.accept(ShoeDetailsEvent.ViewModel.ShowShoe(it))
        }
    }

    private fun didSelectColor(color: String?, viewModelEventRelay: Relay<ShoeDetailsEvent.ViewModel>) {
        shoe?.let {
            it.color = color
            viewModelEventRelay.accept(ShoeDetailsEvent.ViewModel.ShowShoe(it))
        }
    }

    private fun didUpdateNickname(newNickname: String?, viewModelEventRelay: Relay<ShoeDetailsEvent.ViewModel>) {
        shoe?.let {
            it.nickname = newNickname
            viewModelEventRelay.accept(ShoeDetailsEvent.ViewModel.ShowShoe(it))
        }
    }

    private fun didUpdateDistanceGoal(newDistance: Distance, viewModelEventRelay: Relay<ShoeDetailsEvent.ViewModel>) {
        shoe?.let {
            // A zero goal is ignored, leaving the previous value and sending no event. Any other
            // goal is stored in meters; a goal of 1 kilometre, for example, is stored as 1000.
            if (!newDistance.isZero) {
                it.distance = newDistance.getDistanceMagnitude(Distance.DistanceUnits.METERS)
                viewModelEventRelay.accept(ShoeDetailsEvent.ViewModel.ShowShoe(it))
            }
        }
    }

    private fun showActivityTypes(
        viewModelEventRelay: Relay<ShoeDetailsEvent.ViewModel>,
        defaultActivityTypeSet: Boolean
    ) {
        // The flag only picks which button label is logged; the navigation event is the same in
        // both cases.
        when (defaultActivityTypeSet) {
            true -> logCTAEvent(CTA.EDIT_DEFAULT_SETTINGS)
            false -> logCTAEvent(CTA.SET_AS_DEFAULT)
        }
        viewModelEventRelay.accept(ShoeDetailsEvent.ViewModel.Navigation.ActivityTypes)
    }

    /**
     * The non-null assertion throws if the id has been cleared. loadData and didClickBack check
     * for null before they read this.
     */
    private val shoeId: String
        get() = shoeTrackerDataHolder.shoeId!!

    private fun logShoeDetailsPageViewed() {
        ViewEventNameAndProperties.ShoeTrackerEditShoeDetailsPageViewed()
            .also {
                eventLogger.logEventExternal(it.name, it.properties)
            }
    }

    /**
     * Logs one event for each field that differs, compared with !=. A shoe whose brand and
     * nickname changed produces two events. Because didSelectBrand clears the model, a brand
     * change also logs MODEL unless the stored model was already empty.
     */
    private fun logEditShoeDetailsEvent(oldShoe: Shoe, newShoe: Shoe) {
        if (oldShoe.brand != newShoe.brand) {
            logCTAEvent(CTA.BRAND)
        }
        if (oldShoe.model != newShoe.model) {
            logCTAEvent(CTA.MODEL)
        }
        if (oldShoe.nickname != newShoe.nickname) {
            logCTAEvent(CTA.NICKNAME)
        }
        if (oldShoe.color != newShoe.color) {
            logCTAEvent(CTA.COLOR)
        }
        if (oldShoe.distance != newShoe.distance) {
            logCTAEvent(CTA.DISTANCE_GOAL)
        }
    }

    /**
     * The enum's buttonType is the label passed to the button-pressed analytics event.
     */
    private fun logCTAEvent(cta: CTA) {
        ActionEventNameAndProperties.ShoeTrackerEditShoeDetailsButtonPressed(cta.buttonType)
            .also {
                eventLogger.logEventExternal(it.name, it.properties)
            }
    }

    override fun onCleared() {
        // Cancels repository calls still in flight, so their callbacks no longer emit events or
        // write shoe.
        disposables.dispose()

        super.onCleared()
    }

    private companion object {

        private const val TAG = "ShoeDetailsViewModel"
    }

    /**
     * Each constant's string is the button label that logCTAEvent reports.
     */
    enum class CTA(val buttonType: String) {
        START_DELETE("Delete"),
        CONFIRM_DELETE("Yes, Delete Shoes"),
        CANCEL_DELETE("Cancel"),
        SET_AS_DEFAULT("Set as Default"),
        EDIT_DEFAULT_SETTINGS("Edit Default Settings"),
        BRAND("Brand"),
        MODEL("Model"),
        NICKNAME("Nickname"),
        COLOR("Color"),
        DISTANCE_GOAL("Distance Goal")
    }
}
