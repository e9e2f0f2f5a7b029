/*
 * Runs the last step of shoe onboarding. It turns screen events into analytics logging, a display
 * of the shoe being created, and a save pipeline whose result becomes a navigation event.
 * bindToViewEvents sends each View event through processViewEvent and returns the relay the screen
 * listens on. The shoe being built and its trip and origin data live in ShoeTrackerDataHolder,
 * which is read on Started and on the Yes/No choice and updated during the save. Saving stores the
 * shoe, may make it active, links earlier and current trips, then navigates based on where the
 * flow began.
 */
package com.ixmevel.callevel.shoes.presentation.onboarding.defaultconfirmation

import androidx.lifecycle.ViewModel

import com.ixmevel.callevel.database.managers.TripManager
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.shoes.ShoeTrackerConstants.ShoeTrackerStartedFrom
import com.ixmevel.callevel.shoes.domain.repository.ShoesRepository
import com.ixmevel.callevel.shoes.presentation.ShoeTrackerDataHolder
import com.ixmevel.callevel.shoes.presentation.onboarding.model.PresentationToDomainMapper
import com.ixmevel.callevel.trips.model.ActivityType
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.Date

/**
 * ViewModel for the shoe default confirmation screen.
 *
 * Handles user confirmation for setting a shoe as default and manages the final
 * save operation including trip associations and current trip linking.
 */
class ShoeDefaultConfirmationViewModel(
    private val shoeTrackerDataHolder: ShoeTrackerDataHolder,
    private val shoesRepository: ShoesRepository,
    private val shoeMapper: PresentationToDomainMapper,
    private val tripManager: TripManager,
    private val eventLogger: EventLogger
) : ViewModel() {
    /**
     * Holds the view-event subscription and every save pipeline so onCleared disposes them
     * together.
     */
    private val disposables = CompositeDisposable()

    /**
     * Each call creates a new PublishRelay, so a collector only receives events emitted after it
     * subscribes. An error from viewEvents is logged and ends the subscription, so later view
     * events go unprocessed.
     */
    fun bindToViewEvents(viewEvents: Observable<ShoeDefaultConfirmationEvent.View>): Observable<ShoeDefaultConfirmationEvent.ViewModel> {
        return PublishRelay.create<ShoeDefaultConfirmationEvent.ViewModel>().also { relay ->
            disposables.add(
                viewEvents.subscribe(
                    { processViewEvent(it, relay) },
                    { LogUtil.e(TAG, "Error in view event subscription", it) },
                ),
            )
        }
    }

    /**
     * Created and Back only log analytics. Started and the two SetDefault choices may emit on the
     * relay.
     */
    private fun processViewEvent(viewEvent: ShoeDefaultConfirmationEvent.View, relay: Relay<ShoeDefaultConfirmationEvent.ViewModel>) {
        when (viewEvent) {
            is ShoeDefaultConfirmationEvent.View.Created -> logViewEvent()
            is ShoeDefaultConfirmationEvent.View.Started -> showData(relay)
            is ShoeDefaultConfirmationEvent.View.Back -> logBackEvent()
            is ShoeDefaultConfirmationEvent.View.SetDefault.Yes ->  didSelectYes(relay)
            is ShoeDefaultConfirmationEvent.View.SetDefault.No ->  didSelectNo(relay)
        }
    }

    /**
     * Yes and No both log their button first, then run the same save; they differ only in the
     * setAsDefault flag.
     */
    private fun didSelectNo(relay: Relay<ShoeDefaultConfirmationEvent.ViewModel>) {
        logDontSetDefaultEvent()
        saveShoe(relay = relay, setAsDefault = false)
    }

    private fun didSelectYes(relay: Relay<ShoeDefaultConfirmationEvent.ViewModel>) {
        logSetDefaultEvent()
        saveShoe(relay = relay, setAsDefault = true)
    }

    /**
     * If the holder has no shoe, nothing is saved and no navigation event is emitted.
     */
    private fun saveShoe(relay: Relay<ShoeDefaultConfirmationEvent.ViewModel>, setAsDefault: Boolean) {
        val model = shoeTrackerDataHolder.getShoe()
        if (model != null) {
            val now = Date()
            // Stamps updatedAt with the current epoch milliseconds and writes the copy back to the
            // holder before saving, so the holder keeps the new timestamp even if the save fails.
            val updatedModel = model.copy(updatedAt = now.time)
            shoeTrackerDataHolder.setShoe(
                updatedModel
            )

            // The id returned by the repository is stored in the holder first, and every later
            // step uses that returned id.
            disposables.add(shoesRepository.saveShoe(shoeMapper.transform(updatedModel))
                .doOnSuccess { shoe -> shoeTrackerDataHolder.setShoeId(shoe.shoeId) }
                .flatMap { shoe ->
                    val shoeId = shoe.shoeId
                    // These values come from the model before the copy, which differs from
                    // updatedModel only in updatedAt.
                    val activityTypes = model.activityTypes
                    val associatedTrips = model.associatedTrips
                    val since = associatedTrips?.since
                    // The trip id is read when the save succeeds, not when the button was pressed.
                    val tripId = shoeTrackerDataHolder.getTripId()
                    // The three steps run strictly in order through andThen. If any fails, the
                    // chain errors, goToNextStep is skipped and the error is only logged.
                    updateActiveShoe(
                        shoeId = shoeId,
                        setAsDefault = setAsDefault,
                        activityTypes = activityTypes
                    ).andThen(associateShoeToTrips(
                        shoeId = shoeId,
                        activityTypes = activityTypes,
                        retroactiveDate = since
                    )).andThen(linkShoeToCurrentTrip(shoeId = shoeId, tripId = tripId))
                    .andThen(Single.just(shoeId))
                }
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { shoeId ->
                        goToNextStep(shoeId = shoeId, relay = relay)
                    },
                    {
                        LogUtil.e(TAG, it)
                    }
                )
            )
        }
    }

    /**
     * Emits Show only when the holder has a shoe; otherwise Started produces nothing.
     */
    private fun showData(relay: Relay<ShoeDefaultConfirmationEvent.ViewModel>) {
        shoeTrackerDataHolder.getShoe()?.let { data ->
            relay.accept(ShoeDefaultConfirmationEvent.ViewModel.Show(shoe = data))
        }
    }

    /**
     * Sets run first, then walk, each only if present in activityTypes. For example, {RUN, WALK}
     * makes two setActiveShoe calls, {WALK} makes one, and a set with neither makes none. When
     * setAsDefault is false, no calls are made.
     */
    private fun updateActiveShoe(shoeId: String, setAsDefault: Boolean, activityTypes: Set<ActivityType>): Completable {
        return if (setAsDefault) {
            (if (activityTypes.contains(ActivityType.RUN)) {
                shoesRepository.setActiveShoe(shoeId, ActivityType.RUN)
            } else {
                Completable.complete()
            })
                .andThen(if (activityTypes.contains(ActivityType.WALK)) {
                    shoesRepository.setActiveShoe(shoeId, ActivityType.WALK)
                } else {
                    Completable.complete()
                })
        } else {
            Completable.complete()
        }
    }

    /**
     * With a since date, fetches trips after that date matching any of the shoe's activity types
     * and links each one by its uuid string. flatMapCompletable completes once every link
     * completes, errors if any link fails, and completes at once for an empty list. A null date
     * links nothing.
     */
    private fun associateShoeToTrips(shoeId: String, activityTypes: Set<ActivityType>, retroactiveDate: Date?): Completable {
        return if (retroactiveDate != null) {
            tripManager.getTripsAfterDateWithActivityTypes(retroactiveDate, activityTypes.toList())
                .flatMapCompletable { trips ->
                    Observable.fromIterable(trips)
                        .map { it.uuid.toString() }
                        .flatMapCompletable { tripId ->
                            shoesRepository.linkShoeToTrip(shoeId, tripId)
                        }
                }
        } else {
            Completable.complete()
        }
    }

    /**
     * A null trip id links nothing. Otherwise the trip is loaded and linked only when canHaveShoes
     * returns true for it.
     */
    private fun linkShoeToCurrentTrip(shoeId: String, tripId: String?) : Completable {
        return if (tripId != null) {
            tripManager.getTripByUUID(tripId)
                .flatMapCompletable { trip ->
                    // Only trips that can have shoes get linked to the new shoe
                    if (tripManager.canHaveShoes(trip)) {
                        shoesRepository.linkShoeToTrip(shoeId, tripId)
                    } else {
                        Completable.complete()
                    }
                }
        } else {
            Completable.complete()
        }
    }

    /**
     * ME emits ShoeProfile. REVIEW_AND_SAVE and ACTIVITY_SUMMARY emit Exit with the saved shoe's
     * id. Any other origin emits nothing on the relay.
     */
    private fun goToNextStep(shoeId: String, relay: Relay<ShoeDefaultConfirmationEvent.ViewModel>) {
        val startedFrom = shoeTrackerDataHolder.getStartedFrom()
        when (startedFrom) {
            ShoeTrackerStartedFrom.ME -> relay.accept(ShoeDefaultConfirmationEvent.ViewModel.Navigation.ShoeProfile)
            ShoeTrackerStartedFrom.REVIEW_AND_SAVE, ShoeTrackerStartedFrom.ACTIVITY_SUMMARY -> relay.accept(ShoeDefaultConfirmationEvent.ViewModel.Navigation.Exit(shoeId = shoeId))
            else -> { }
        }
    }

    private fun logViewEvent() {
        val eventNameAndProperties = ViewEventNameAndProperties.ShoeTrackerOnboardingDefaultConfirmationScreenViewed()
        eventLogger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
    }

    private fun logBackEvent() {
        logEvent(
            cta = CTA.BACK
        )
    }

    private fun logSetDefaultEvent() {
        logEvent(
            cta = CTA.SET_AS_DEFAULT
        )
    }

    private fun logDontSetDefaultEvent() {
        logEvent(
            cta = CTA.DONT_SET_AS_SET
        )
    }

    /**
     * All three buttons log the same action event and are told apart only by the buttonType
     * string.
     */
    private fun logEvent(cta: CTA) {
        val eventNameAndProperties = ActionEventNameAndProperties.ShoeTrackerOnboardingDefaultConfirmationScreenButtonPressed(cta.buttonType)
        eventLogger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
    }

    /**
     * The buttonType strings are sent as event property values, so editing them changes the
     * analytics data that is logged.
     */
    enum class CTA(val buttonType: String) {
        SET_AS_DEFAULT("Set As Default"),
        DONT_SET_AS_SET("Don't Set As Default"),
        BACK("Back")
    }

    /**
     * Clearing disposes any save still in flight, so no navigation is emitted after the view model
     * is gone.
     */
    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    companion object {
        private const val TAG = "ShoeDefaultConfirmationViewModel"
    }
}
