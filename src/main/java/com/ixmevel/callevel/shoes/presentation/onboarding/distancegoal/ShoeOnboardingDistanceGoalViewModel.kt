/*
 * ViewModel for the shoe onboarding step where the user picks a distance goal and then saves the
 * shoe. View events come in through bindToViewEvents and are turned into analytics logging,
 * display updates, goal edits or a save, with results sent back on a relay. The shoe being edited
 * lives in shoeTrackerDataHolder and is read and replaced there rather than kept locally. Saving
 * stamps the creation time, stores the shoe, records its id, then in order sets it active, links
 * earlier trips, links the current trip, and finally emits navigation.
 */
package com.ixmevel.callevel.shoes.presentation.onboarding.distancegoal

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.database.managers.TripManager
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.shoes.ShoeTrackerConstants.ShoeTrackerStartedFrom
import com.ixmevel.callevel.shoes.domain.repository.ShoesRepository
import com.ixmevel.callevel.shoes.presentation.ShoeTrackerDataHolder
import com.ixmevel.callevel.shoes.presentation.onboarding.model.PresentationToDomainMapper
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.SerialDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Date

class ShoeOnboardingDistanceGoalViewModel(
    private val shoeTrackerDataHolder: ShoeTrackerDataHolder,
    private val shoesRepository: ShoesRepository,
    private val shoeMapper: PresentationToDomainMapper,
    private val tripManager: TripManager,
    private val eventLogger: EventLogger
): ViewModel() {

    /**
     * Holds the save subscriptions so onCleared can cancel any save still running.
     */
    private val disposables = CompositeDisposable()
    /**
     * Each set() disposes the previous subscription, so only the view stream from the latest
     * bindToViewEvents call is processed.
     */
    private val viewEventsDisposable = SerialDisposable()

    override fun onCleared() {
        // Disposing, not just clearing, means any later set() call disposes its new subscription
        // at once.
        viewEventsDisposable.dispose()
        disposables.clear()
        super.onCleared()
    }

    fun bindToViewEvents(viewEvents: Observable<ShoeDistanceGoalEvent.View>): Observable<ShoeDistanceGoalEvent.ViewModel> {
        // A PublishRelay does not replay, so any event accepted before the caller subscribes to
        // the returned relay is lost to it.
        val viewModelEvents = PublishRelay.create<ShoeDistanceGoalEvent.ViewModel>()

        viewEventsDisposable.set(
            viewEvents.subscribe(
                { event ->
                    processViewEvent(event, viewModelEvents)
                },
                { e ->
                    LogUtil.e(TAG, "Error in view event subscription", e)
                }
            )
        )
        return viewModelEvents
    }

    private fun processViewEvent(viewEvent: ShoeDistanceGoalEvent.View, viewModelEvents: Relay<ShoeDistanceGoalEvent.ViewModel>) {
        when(viewEvent) {
            is ShoeDistanceGoalEvent.View.Created -> logViewEvent()
            is ShoeDistanceGoalEvent.View.Started -> loadData(viewModelEvents)
            is ShoeDistanceGoalEvent.View.FinishButton -> {
                logCTAEvent(CTA.FINISH)
                saveShoe(viewModelEvents)
            }
            is ShoeDistanceGoalEvent.View.BackButton -> {
                // Back only logs the tap and emits no ViewModel event.
                logCTAEvent(CTA.BACK)
            }
            is ShoeDistanceGoalEvent.View.SetDistanceGoal -> {
                logCTAEvent(CTA.DISTANCE_GOAL_CELL)
                updateDistanceGoal(viewEvent.distance, viewModelEvents)
            }
        }
    }

    private fun showShoe(viewModelEvents: Relay<ShoeDistanceGoalEvent.ViewModel>) {
        // If the holder has no shoe, nothing is emitted.
        shoeTrackerDataHolder.shoe?.also { shoe ->
            viewModelEvents.accept(ShoeDistanceGoalEvent.ViewModel.Show(shoe))
        }
    }

    private fun loadData(viewModelEvents: Relay<ShoeDistanceGoalEvent.ViewModel>) {
        showShoe(viewModelEvents)
    }

    private fun updateDistanceGoal(distance: Distance, viewModelEvents: Relay<ShoeDistanceGoalEvent.ViewModel>) {
        shoeTrackerDataHolder.shoe?.also { updatedShoe ->
            if (!distance.isZero()) {
                shoeTrackerDataHolder.shoe = updatedShoe.copy(distance = distance)
            }
            showShoe(viewModelEvents)
        }
    }

    private fun saveShoe(viewModelEvents: Relay<ShoeDistanceGoalEvent.ViewModel>) {
        // Stamps createdAt with the current epoch milliseconds at the moment Finish is pressed.
        shoeTrackerDataHolder.shoe?.also { shoe ->
            //We update the createdAt date to the current date, so we need to set it to the shoeTrackerDataHolder.
            shoeTrackerDataHolder.shoe = shoe.copy(createdAt = Date().time)
        }

        // Reads the holder again so the saved copy carries the new createdAt.
        shoeTrackerDataHolder.shoe?.also { updatedShoe ->
            disposables.add(
                shoesRepository.saveShoe(shoeMapper.transform(updatedShoe))
                    .doOnSuccess { shoe ->
                        // Setting shoeId in ShoeTrackerDataHolder
                        shoeTrackerDataHolder.setShoeId(shoe.shoeId)
                    }
                    .flatMap { shoe ->
                        val shoeId = shoe.shoeId
                        // These values come from the local snapshot taken before saving, not from
                        // the holder.
                        val isDefault = updatedShoe.isDefault
                        val activityTypes = updatedShoe.activityTypes
                        val date = updatedShoe.associatedTrips?.since
                        // The trip id is read only after the save succeeds, on the io thread.
                        val tripId = shoeTrackerDataHolder.tripId

                        // Each step starts only when the one before completes; an error skips the
                        // remaining steps and navigation, and is only logged.
                        updateActiveShoe(
                            shoeId,
                            isDefault,
                            activityTypes
                        ).andThen(
                            associateShoeToTrips(shoeId, activityTypes, date)
                        ).andThen(
                            linkShoeToCurrentTrip(shoeId, tripId)
                        ).andThen(Single.just(shoeId))
                    }.subscribeOn(Schedulers.io())
                    .subscribe(
                        { shoeId -> goToNextStep(shoeId, viewModelEvents) },
                        {
                            LogUtil.e(TAG, it)
                        }
                    )
            )
        }
    }

    private fun linkShoeToCurrentTrip(shoeId: String, tripId: String?): Completable {
        // With no current trip id, this step completes at once.
        return if(tripId != null) {
            tripManager.getTripByUUID(tripId)
                .flatMapCompletable { trip ->
                    if(tripManager.canHaveShoes(trip)){
                        shoesRepository.linkShoeToTrip(shoeId, tripId)
                    } else {
                        Completable.complete()
                    }
                }
        } else {
            Completable.complete()
        }
    }

    private fun updateActiveShoe(shoeId: String, isDefault: Boolean, activityTypes: Set<ActivityType>): Completable {
        // Only a default shoe becomes active; for example, activityTypes {RUN, WALK} sets it
        // active for RUN and then for WALK, while {WALK} sets only WALK.
        return if(isDefault) {
            val runSelected = if(activityTypes.contains(ActivityType.RUN)) {
                shoesRepository.setActiveShoe(shoeId, ActivityType.RUN)
            } else {
                Completable.complete()
            }
            val walkSelected = if(activityTypes.contains(ActivityType.WALK)) {
                shoesRepository.setActiveShoe(shoeId, ActivityType.WALK)
            } else {
                Completable.complete()
            }
            // andThen runs the RUN update before the WALK update.
            runSelected.andThen(walkSelected)
        } else {
            Completable.complete()
        }
    }

    private fun associateShoeToTrips(shoeId: String,  activityType: Set<ActivityType>, retroactiveDate: Date?): Completable {
        // Without a since date, no earlier trips are linked.
        return if(retroactiveDate != null) {
            // Every trip after the date with one of the shoe's activity types is linked by its
            // uuid string; a single failed link fails the whole step.
            tripManager.getTripsAfterDateWithActivityTypes(retroactiveDate, activityType.toList())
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

    private fun goToNextStep(shoeId: String, viewModelEvents: Relay<ShoeDistanceGoalEvent.ViewModel>) {
        // For any other start source no navigation event is emitted, so the screen stays where it
        // is.
        when(shoeTrackerDataHolder.startedFrom) {
            ShoeTrackerStartedFrom.ACTIVITY_SUMMARY,
            ShoeTrackerStartedFrom.REVIEW_AND_SAVE -> viewModelEvents.accept(ShoeDistanceGoalEvent.ViewModel.Navigation.Exit(shoeId))
            ShoeTrackerStartedFrom.ME -> viewModelEvents.accept(ShoeDistanceGoalEvent.ViewModel.Navigation.ShoeProfile)
            else -> { }
        }
    }

    /**
     * Logged when the view reports Created.
     */
    private fun logViewEvent() {
        val eventNameAndProperties = ViewEventNameAndProperties.AddShoesDistanceGoalRecommendationPageViewed()
        eventLogger.logEventExternal(
            eventName = eventNameAndProperties.name,
            properties = eventNameAndProperties.properties
        )
    }

    private fun logCTAEvent(cta: CTA) {
        // The CTA's buttonType label is sent as the button property of the event.
        val eventNameAndProperties = ActionEventNameAndProperties.AddShoesDistanceGoalRecommendationButtonPressed(cta.buttonType)
        eventLogger.logEventExternal(
            eventName = eventNameAndProperties.name,
            properties = eventNameAndProperties.properties
        )
    }

    companion object {
        private const val TAG = "ShoeOnboardingDistanceGoalViewModel"
    }

    /**
     * Each constant carries the label recorded in analytics for the button that was tapped.
     */
    enum class CTA(val buttonType: String) {
        BACK("Back"),
        FINISH("Finish"),
        DISTANCE_GOAL_CELL("Distance Goal Cell")
    }
}
