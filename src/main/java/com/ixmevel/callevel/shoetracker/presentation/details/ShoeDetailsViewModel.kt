/*
 * Holds the editable state of one shoe for the details screen and turns view events into screen
 * updates, navigation commands and analytics events. The view subscribes through bindToViewEvents,
 * and each incoming event is sent under the view model's lock to a handler. Handlers reply through
 * the relay returned from that call. The working Shoe is loaded from ShoesRepository on Started,
 * changed in memory by the Set events, and written back only when Back is pressed. Repository
 * calls run on the io scheduler and are tracked in a CompositeDisposable that is disposed in
 * onCleared.
 */
package com.ixmevel.callevel.shoetracker.presentation.details

import androidx.lifecycle.ViewModel

import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.shoes.presentation.details.ShoeDetailsEvent
import com.ixmevel.callevel.shoes.ShoeTrackerConstants.ShoeTrackerStartedFrom
import com.ixmevel.callevel.shoes.Shoe
import com.ixmevel.callevel.shoes.domain.repository.ShoesRepository
import com.ixmevel.callevel.shoes.presentation.ShoeTrackerDataHolder
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.Objects

// Turns a when statement into an expression so the compiler enforces exhaustiveness
private val <T> T.exhaustive: T
    get() = this

class ShoeDetailsViewModel(
    private val shoeTrackerDataHolder: ShoeTrackerDataHolder,
    private val shoesRepository: ShoesRepository,
    private val eventLogger: EventLogger
) : ViewModel() {
    companion object {
        private const val TAG_LOG = "ShoeDetailsViewModel"
    }

    /**
     * Each constant's buttonType is the string passed to the button-pressed analytics event; the
     * field constants also report which fields changed when the shoe is saved.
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

    /**
     * Collects the view-event subscription and every repository subscription so onCleared can
     * cancel them together.
     */
    private val disposables = CompositeDisposable()

    /**
     * In-memory working copy; it is null until the first load succeeds, and every edit handler
     * does nothing while it is null.
     */
    private var shoe: Shoe? = null

    fun bindToViewEvents(viewEvents: Observable<ShoeDetailsEvent.View>): Observable<ShoeDetailsEvent.ViewModel> {
        // A PublishRelay replays nothing, so output events emitted before the caller subscribes to
        // the returned observable are dropped.
        val eventRelay = PublishRelay.create<ShoeDetailsEvent.ViewModel>()
        // Errors from the view stream are only logged; an error ends that stream, so no further
        // view events are processed after it.
        disposables.add(viewEvents.subscribe(
                { processViewEvent(it, eventRelay) },
                { throwable: Throwable -> LogUtil.e(TAG_LOG, "Error in view event subscription", throwable) }))

        return eventRelay
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    /**
     * Locks on the view model so view events and the load callback in loadData never change shoe
     * at the same time.
     */
    private fun processViewEvent(event: ShoeDetailsEvent.View, eventRelay: Relay<ShoeDetailsEvent.ViewModel>) = synchronized(this) {
        when (event) {
            is ShoeDetailsEvent.View.Created -> logShoeDetailsPageViewed()
            is ShoeDetailsEvent.View.Started -> loadData(eventRelay)
            is ShoeDetailsEvent.View.Back -> didClickBack(eventRelay)
            is ShoeDetailsEvent.View.SetBrand -> didSelectBrand(event.brand, eventRelay)
            is ShoeDetailsEvent.View.SetModel -> didSelectModel(event.model, eventRelay)
            is ShoeDetailsEvent.View.SetColor -> didSelectColor(event.color, eventRelay)
            is ShoeDetailsEvent.View.SetNickname -> didUpdateNickname(event.nickname, eventRelay)
            is ShoeDetailsEvent.View.SetDistanceGoal -> didUpdateDistanceGoal(event.distance, eventRelay)
            is ShoeDetailsEvent.View.DeleteShoe.Select -> didSelectDeleteShoe(eventRelay)
            is ShoeDetailsEvent.View.DeleteShoe.Confirm -> didConfirmDeleteShoe(eventRelay)
            is ShoeDetailsEvent.View.DeleteShoe.Cancel -> logCTAEvent(CTA.CANCEL_DELETE)
            is ShoeDetailsEvent.View.SetDefaultActivityTypes -> showActivityTypes(eventRelay, event.shoeHasActivityTypeAssigned)
        }.exhaustive
    }

    /**
     * Throws NullPointerException when the holder has no id, so read it only after checking
     * shoeTrackerDataHolder.shoeId.
     */
    private val shoeId: String
        get() = shoeTrackerDataHolder.shoeId!!

    private fun loadData(eventRelay: Relay<ShoeDetailsEvent.ViewModel>) {
        // With no id there is nothing to load, so no ShowShoe is emitted.
        if (shoeTrackerDataHolder.shoeId != null) {
            disposables.add(shoesRepository
                    .shoeById(shoeId)
                    .doOnSuccess {
                        synchronized(this@ShoeDetailsViewModel) {
                            // If edits already exist, for example when Started arrives again after
                            // returning from another screen, they are copied onto the freshly
                            // loaded shoe. This keeps unsaved brand, model, color, nickname and
                            // distance changes from being lost on reload.
                            shoe?.let { modifiedShoe ->
                                it.brand = modifiedShoe.brand
                                it.model = modifiedShoe.model
                                it.color = modifiedShoe.color
                                it.nickname = modifiedShoe.nickname
                                it.distance = modifiedShoe.distance
                            }
                            // Assigned inside the lock because this callback runs on an io thread
                            // while view events may touch shoe at the same time.
                            shoe = it
                        }
                    }
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                            { eventRelay.accept(ShoeDetailsEvent.ViewModel.ShowShoe(Objects.requireNonNull(it))) },
                            { throwable: Throwable -> LogUtil.e(TAG_LOG, throwable) })
            )
        }
    }

    private fun didClickBack(eventRelay: Relay<ShoeDetailsEvent.ViewModel>) {
        // With nothing loaded, Back emits no event.
        shoe?.let { editedShoe ->
            if (shoeTrackerDataHolder.shoeId == null) {
                eventRelay.accept(ShoeDetailsEvent.ViewModel.Navigation.Back)
                return
            }
            // Reloads the stored shoe only to compare it with the edits for analytics; the save
            // follows either way.
            disposables.add(shoesRepository
                    .shoeById(shoeId)
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                            {
                                // Logging happens before saveShoe, which navigates back only once
                                // the save succeeds.
                                logEditShoeDetailsEvent(oldShoe = it, newShoe = editedShoe)
                                saveShoe(eventRelay)
                            },
                            { e ->
                                LogUtil.e(TAG_LOG, e)
                                // A failed lookup skips the change logging but still saves.
                                saveShoe(eventRelay)
                            }
                    ))
        }
    }

    private fun didSelectBrand(brand: String, eventRelay: Relay<ShoeDetailsEvent.ViewModel>) {
        shoe?.let {
            it.brand = brand
            it.model = "" // reset model value when brand changed
            eventRelay.accept(ShoeDetailsEvent.ViewModel.ShowShoe(it))
        }
    }

    private fun didSelectModel(model: String, eventRelay: Relay<ShoeDetailsEvent.ViewModel>) {
        shoe?.let {
            it.model = model
            eventRelay.accept(ShoeDetailsEvent.ViewModel.ShowShoe(it))
        }
    }

    private fun didSelectColor(color: String, eventRelay: Relay<ShoeDetailsEvent.ViewModel>) {
        shoe?.let {
            it.color = color
            eventRelay.accept(ShoeDetailsEvent.ViewModel.ShowShoe(it))
        }
    }

    private fun didUpdateNickname(nickname: String, eventRelay: Relay<ShoeDetailsEvent.ViewModel>) {
        shoe?.let {
            it.nickname = nickname
            eventRelay.accept(ShoeDetailsEvent.ViewModel.ShowShoe(it))
        }
    }

    private fun didUpdateDistanceGoal(distanceGoal: Distance, eventRelay: Relay<ShoeDetailsEvent.ViewModel>) {
        shoe?.let {
            // Zero goals are ignored, leaving the previous distance in place and emitting nothing.
            if (!distanceGoal.isZero) {
                // Stored as a magnitude in meters, whatever unit the user picked.
                it.distance = distanceGoal.getDistanceMagnitude(Distance.DistanceUnits.METERS)
                eventRelay.accept(ShoeDetailsEvent.ViewModel.ShowShoe(it))
            }
        }
    }

    /**
     * Only shows the confirmation; nothing is deleted until DeleteShoe.Confirm arrives.
     */
    private fun didSelectDeleteShoe(eventRelay: Relay<ShoeDetailsEvent.ViewModel>) {
        logCTAEvent(CTA.START_DELETE)
        eventRelay.accept(ShoeDetailsEvent.ViewModel.DeleteShoe)
    }

    private fun didConfirmDeleteShoe(eventRelay: Relay<ShoeDetailsEvent.ViewModel>) {
        logCTAEvent(CTA.CONFIRM_DELETE)
        // Clearing shoeId on completion sends a later Back through the immediate-navigation branch
        // in didClickBack instead of saving the deleted shoe. A failed delete is only logged, and
        // no navigation is emitted.
        disposables.add(shoesRepository
                .deleteShoe(shoeId)
                .doOnComplete { shoeTrackerDataHolder.shoeId = null }
                .subscribeOn(Schedulers.io())
                .subscribe(
                        { exitAfterDeleteShoe(eventRelay) },
                        { e -> LogUtil.e(TAG_LOG, e) }
                ))
    }

    private fun exitAfterDeleteShoe(eventRelay: Relay<ShoeDetailsEvent.ViewModel>) {
        when (shoeTrackerDataHolder.startedFrom) {
            // When started from START, deletion emits no navigation event.
            ShoeTrackerStartedFrom.START -> {
            }
            ShoeTrackerStartedFrom.REVIEW_AND_SAVE, ShoeTrackerStartedFrom.ACTIVITY_SUMMARY ->
                eventRelay.accept(ShoeDetailsEvent.ViewModel.Navigation.Exit)
            ShoeTrackerStartedFrom.ME, ShoeTrackerStartedFrom.NOTIFICATIONS, ShoeTrackerStartedFrom.MY_FIRST_STEPS_DETAILS ->
                eventRelay.accept(ShoeDetailsEvent.ViewModel.Navigation.ShoesList)
        }.exhaustive
    }

    /**
     * Navigation back is emitted only after the repository confirms the save; on failure the error
     * is logged and the screen stays open.
     */
    private fun saveShoe(eventRelay: Relay<ShoeDetailsEvent.ViewModel>) {
        shoe?.let { shoe ->
            disposables.add(shoesRepository
                    .saveShoe(shoe)
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                            {
                                eventRelay.accept(ShoeDetailsEvent.ViewModel.Navigation.Back)
                            },
                            { e -> LogUtil.e(TAG_LOG, e) }
                    ))
        }
    }

    /**
     * Logs which button was pressed, based on whether an activity type is already assigned, then
     * asks the view to open the activity types screen.
     */
    private fun showActivityTypes(eventRelay: Relay<ShoeDetailsEvent.ViewModel>, shoeHasActivityTypeAssigned: Boolean) {
        if (shoeHasActivityTypeAssigned) {
            logCTAEvent(CTA.EDIT_DEFAULT_SETTINGS)
        } else {
            logCTAEvent(CTA.SET_AS_DEFAULT)
        }
        eventRelay.accept(ShoeDetailsEvent.ViewModel.Navigation.ActivityTypes)
    }

    /*
    EVENT LOGGING
     */
    private fun logShoeDetailsPageViewed() {
        // Fired once for each Created event.
        val eventNameAndProps = ViewEventNameAndProperties.ShoeTrackerEditShoeDetailsPageViewed()
        eventLogger.logEventExternal(eventNameAndProps.name, eventNameAndProps.properties)
    }

    private fun logCTAEvent(cta: CTA) {
        val eventNameAndProps = ActionEventNameAndProperties.ShoeTrackerEditShoeDetailsButtonPressed(cta.buttonType)
        eventLogger.logEventExternal(eventNameAndProps.name, eventNameAndProps.properties)
    }

    /**
     * Compares the stored shoe with the edited one and logs one button-pressed event per changed
     * field, so a single save can produce several events.
     */
    private fun logEditShoeDetailsEvent(oldShoe: Shoe, newShoe: Shoe) {
        // Example: changing the brand resets the model to empty, so if the stored model was "X",
        // one Back logs BRAND and then MODEL.
        if(oldShoe.brand != newShoe.brand) logCTAEvent(CTA.BRAND)
        if(oldShoe.model != newShoe.model) logCTAEvent(CTA.MODEL)
        if(oldShoe.nickname != newShoe.nickname) logCTAEvent(CTA.NICKNAME)
        if(oldShoe.color != newShoe.color) logCTAEvent(CTA.COLOR)
        if(oldShoe.distance != newShoe.distance) logCTAEvent(CTA.DISTANCE_GOAL)
    }
}
