/*
 * Turns screen events into analytics logs, a shoe save, and a navigation event that is sent back
 * to the screen. Started re-emits the shoe model held in the shared ShoeTrackerDataHolder. Yes or
 * No first logs the button and then saves the shoe. After the save, these steps run in this order:
 * the shoe may become active for run or walk, it is linked to past trips, then to the current
 * trip, and finally it navigates. The data holder is the shared state. It supplies shoeModel,
 * tripId and startedFrom, and it receives the new shoeId. bindToViewEvents must be called before
 * any screen event is handled.
 */
package com.ixmevel.callevel.shoetracker.presentation.onboarding.defaultconfirmation

import androidx.lifecycle.ViewModel

import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.shoes.ShoeTrackerConstants.ShoeTrackerStartedFrom
import com.ixmevel.callevel.shoes.domain.repository.ShoesRepository
import com.ixmevel.callevel.shoes.presentation.ShoeTrackerDataHolder
import com.ixmevel.callevel.shoetracker.presentation.onboarding.model.mapToShoe
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.trips.persistence.TripsPersister
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.Date

class ShoeDefaultConfirmationViewModel(
    private val shoeTrackerDataHolder: ShoeTrackerDataHolder,
    private val shoesRepository: ShoesRepository,
    private val tripsPersister: TripsPersister,
    private val eventLogger: EventLogger
) : ViewModel() {

    /**
     * Holds the view-event subscription and every pending save chain, so clearing it in onCleared
     * stops work that is still running.
     */
    private val disposables = CompositeDisposable()

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    // region Bind Events
    fun bindToViewEvents(viewEvents: Observable<ShoeDefaultConfirmationEvent.View>): Observable<ShoeDefaultConfirmationEvent.ViewModel> {
        // A PublishRelay does not replay, so an event emitted before the returned observable is
        // subscribed is lost. For example, a Show sent on Started reaches only the observers
        // subscribed at that moment.
        val viewModelEvents = PublishRelay.create<ShoeDefaultConfirmationEvent.ViewModel>()

        // An error from viewEvents is only logged, and it ends this subscription, so later screen
        // events are ignored.
        disposables.add(
            viewEvents
                .subscribe(
                    { event -> processViewEvent(event, viewModelEvents) },
                    { error -> LogUtil.e(TAG_LOG, "Error in view event subscription", error) }
                )
        )

        return viewModelEvents
    }
    // endregion

    // region Events Processor
    private fun processViewEvent(
        event: ShoeDefaultConfirmationEvent.View,
        eventRelay: Relay<ShoeDefaultConfirmationEvent.ViewModel>
    ) = when (event) {
        is ShoeDefaultConfirmationEvent.View.Created -> logViewEvent()
        is ShoeDefaultConfirmationEvent.View.Started -> showData(eventRelay)
        is ShoeDefaultConfirmationEvent.View.Back -> logBackEvent()
        is ShoeDefaultConfirmationEvent.View.SetDefault.Yes -> didSelectYes(eventRelay)
        is ShoeDefaultConfirmationEvent.View.SetDefault.No -> didSelectNo(eventRelay)

    }

    // endregion

    // region ACTION

    // region DO
    private fun showData(eventRelay: Relay<ShoeDefaultConfirmationEvent.ViewModel>) {
        // With no shoe model in the holder, Started emits nothing.
        shoeTrackerDataHolder.shoeModel?.let {
            eventRelay.accept(ShoeDefaultConfirmationEvent.ViewModel.Show(it))
        }
    }

    /**
     * The button press is logged before the save, so it is recorded even if the save fails.
     */
    private fun didSelectYes(eventRelay: Relay<ShoeDefaultConfirmationEvent.ViewModel>) {
        logSetDefaultEvent()
        saveShoe(eventRelay, true)
    }

    private fun didSelectNo(eventRelay: Relay<ShoeDefaultConfirmationEvent.ViewModel>) {
        logDontSetDefaultEvent()
        saveShoe(eventRelay, false)
    }
    // endregion

    // region DON'T
    private fun goToNextStep(shoeId: String, eventRelay: Relay<ShoeDefaultConfirmationEvent.ViewModel>) {
        // Exit carries the new shoe id for flows that return to their caller. The other entry
        // points move on to the shoe profile.
        when (shoeTrackerDataHolder.startedFrom) {
            ShoeTrackerStartedFrom.START,
            ShoeTrackerStartedFrom.ACTIVITY_SUMMARY,
            ShoeTrackerStartedFrom.REVIEW_AND_SAVE -> eventRelay.accept(ShoeDefaultConfirmationEvent.ViewModel.Navigation.Exit(shoeId))
            ShoeTrackerStartedFrom.MY_FIRST_STEPS_DETAILS,
            ShoeTrackerStartedFrom.NOTIFICATIONS,
            ShoeTrackerStartedFrom.ME -> eventRelay.accept(ShoeDefaultConfirmationEvent.ViewModel.Navigation.ShoeProfile)
        }
    }

    private fun saveShoe(eventRelay: Relay<ShoeDefaultConfirmationEvent.ViewModel>, isDefault: Boolean) {
        // The model gets the current time in milliseconds as its creation date, and it is written
        // back to the holder before saving. The holder therefore keeps that date even if the save
        // fails. If there is no model, nothing is saved and no navigation follows.
        shoeTrackerDataHolder.shoeModel?.copy(creationDate = Date().time)?.let { model ->
            shoeTrackerDataHolder.shoeModel = model
            // The chain is subscribed on the io scheduler and never switched back. As a result,
            // goToNextStep emits its navigation event on an io thread.
            disposables.add(
                shoesRepository.saveShoe(model.mapToShoe())
                    .doOnSuccess { shoeTrackerDataHolder.shoeId = it.shoeId }
                    .flatMap { shoe ->
                        val shoeId = shoe.shoeId
                        val activityTypes = model.activityTypes
                        val retroactiveDate = model.associatedTrips?.since
                        // The trip id is read from the holder only after the save succeeds, not
                        // when the button is pressed.
                        val tripId = shoeTrackerDataHolder.tripId

                        // These steps run one after another. Any error skips the rest and the
                        // navigation, and it is only logged, so the screen receives no event.
                        updateActiveShoe(shoeId, isDefault, activityTypes)
                            .andThen(associateShoeToTrips(shoeId, activityTypes, retroactiveDate))
                            .andThen(linkShoeToCurrentTrip(shoeId, tripId))
                            .andThen(Single.just(shoeId))
                    }
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                        { shoeId -> goToNextStep(shoeId, eventRelay) },
                        { error -> LogUtil.e(TAG_LOG, error) }
                    )
            )
        }
    }

    /**
     * With isDefault true and types {RUN, WALK}, the shoe becomes active for RUN and then for
     * WALK. With {RUN} it becomes active only for RUN. With false, or with neither type present,
     * it completes at once.
     */
    private fun updateActiveShoe(
        shoeId: String,
        isDefault: Boolean,
        activityTypes: Set<ActivityType>
    ): Completable {
        return when (isDefault) {
            true -> {
                val setActiveRun = if (activityTypes.contains(ActivityType.RUN)) {
                    shoesRepository.setActiveShoe(shoeId, ActivityType.RUN)
                } else {
                    Completable.complete()
                }

                val setActiveWalk = if (activityTypes.contains(ActivityType.WALK)) {
                    shoesRepository.setActiveShoe(shoeId, ActivityType.WALK)
                } else {
                    Completable.complete()
                }

                setActiveRun.andThen(setActiveWalk)
            }
            false -> Completable.complete()
        }
    }

    /**
     * A null date links nothing. Otherwise every trip after the date with one of the activity
     * types is linked by its uuid string. The links are merged, so they may run concurrently. The
     * whole step fails if any link fails, and an empty trip list completes at once.
     */
    private fun associateShoeToTrips(
        shoeId: String,
        activityTypes: Set<ActivityType>,
        retroactiveDate: Date?
    ): Completable {
        return if (retroactiveDate != null) {
            tripsPersister.getTripsAfterDateWithActivityTypes(retroactiveDate, activityTypes.toList())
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
     * The current trip is linked only when a trip id is held and canHaveShoes accepts the loaded
     * trip. Otherwise this step completes without linking.
     */
    private fun linkShoeToCurrentTrip(
        shoeId: String,
        tripId: String?
    ): Completable {
        return if (tripId != null) {
            tripsPersister.getTripByUUIDRx(tripId)
                .flatMapCompletable { trip ->
                    if (shoesRepository.canHaveShoes(trip)) {
                        shoesRepository.linkShoeToTrip(shoeId, tripId)
                    } else {
                        Completable.complete()
                    }
                }
        } else {
            Completable.complete()
        }
    }

    // region Logging

    private fun logViewEvent() {
        // Sent on Created, not Started, so it is logged once per view creation.
        val event = ViewEventNameAndProperties.ShoeTrackerOnboardingDefaultConfirmationScreenViewed()
        eventLogger.logEventExternal(event.name, event.properties)
    }

    private fun logBackEvent() {
        logEvent(CTA.BACK)
    }

    private fun logSetDefaultEvent() {
        logEvent(CTA.SET_AS_DEFAULT)
    }

    private fun logDontSetDefaultEvent() {
        logEvent(CTA.DONT_SET_AS_SET)
    }

    /**
     * Every button press is sent as the same action event, with the CTA's buttonType as the
     * property that tells the buttons apart.
     */
    private fun logEvent(cta: CTA) {
        val event = ActionEventNameAndProperties.ShoeTrackerOnboardingDefaultConfirmationScreenButtonPressed(cta.buttonType)
        eventLogger.logEventExternal(event.name, event.properties)
    }

    /**
     * The buttonType strings are the values sent to analytics, so changing them changes the logged
     * data.
     */
    enum class CTA(val buttonType: String) {
        SET_AS_DEFAULT("Set As Default"),
        DONT_SET_AS_SET("Don't Set As Default"),
        BACK("Back")
    }

    // endregion

    companion object {
        /**
         * Tag used for every LogUtil error this class writes.
         */
        private const val TAG_LOG = "ShoeDefaultConfirmationViewModel"
    }

    // endregion

    // endregion
}
