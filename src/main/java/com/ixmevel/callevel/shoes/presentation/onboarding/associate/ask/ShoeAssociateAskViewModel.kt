/*
 * Drives the screen that asks whether a shoe being created should be linked to past activities.
 * bindToViewEvents passes each View event to processViewEvent, which logs analytics, shows the
 * shoe model or picks the next step. A yes goes to Associate. A no goes to DefaultConfirmation
 * when shoes already exist; otherwise the shoe is saved, made active, linked to the current trip,
 * and the screen exits according to where the flow began. ShoeTrackerDataHolder is the shared
 * state this class both reads and writes.
 */
package com.ixmevel.callevel.shoes.presentation.onboarding.associate.ask

import androidx.lifecycle.ViewModel

import com.ixmevel.callevel.database.managers.TripManager
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.shoes.ShoeTrackerConstants
import com.ixmevel.callevel.shoes.domain.repository.ShoesRepository
import com.ixmevel.callevel.shoes.presentation.ShoeTrackerDataHolder
import com.ixmevel.callevel.shoetracker.presentation.onboarding.model.PresentationToDomainMapper
import com.ixmevel.callevel.trips.model.ActivityType
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.Date

class ShoeAssociateAskViewModel(
    private val shoeTrackerDataHolder: ShoeTrackerDataHolder,
    private val shoesRepository: ShoesRepository,
    private val shoeMapper: PresentationToDomainMapper,
    private val tripManager: TripManager,
    private val eventLogger: EventLogger
): ViewModel() {

    /**
     * Each buttonType string is sent as the button type property of the button-press analytics
     * event.
     */
    enum class CTA(val buttonType: String) {
        YES("Yes, Associate"),
        NO("No, These Are New"),
        BACK("Back")
    }

    /**
     * Holds every subscription this class starts, including the view-event stream and any save in
     * progress, so they all end together in onCleared.
     */
    private val disposables = CompositeDisposable()

    override fun onCleared() {
        // Clearing also drops a save that is still running, so that save emits no navigation
        // event.
        disposables.clear()
        super.onCleared()
    }

    /**
     * Removes the shoe's associated trips before moving on. If the holder has no shoe model,
     * nothing is logged and no navigation follows.
     */
    private fun didSelectNo(relay: Relay<ShoeAssociateAskEvent.ViewModel>) {
        val currentShoe = shoeTrackerDataHolder.shoeModel
        if (currentShoe != null) {
            shoeTrackerDataHolder.shoeModel = currentShoe.copy(associatedTrips = null)

            logEvent(CTA.NO)
            goToNextStep(relay, false)
        }
    }

    private fun didSelectYes(relay: Relay<ShoeAssociateAskEvent.ViewModel>) {
        logEvent(CTA.YES)

        goToNextStep(relay, true)
    }

    /**
     * Chooses the next step using the list of available shoes. The subscription is made on the io
     * scheduler, so relay events may arrive off the main thread. A failed lookup, or an exception
     * thrown while starting the save, reaches the outer error handler and is only logged.
     */
    private fun goToNextStep(relay: Relay<ShoeAssociateAskEvent.ViewModel>, associate: Boolean) {
        disposables.add(
            shoesRepository.availableShoes()
                .map { shoes ->
                    if (associate) {
                        relay.accept(ShoeAssociateAskEvent.ViewModel.Navigation.Associate)
                    } else if (shoes.isNotEmpty()) {
                        // A no with at least one existing shoe routes to DefaultConfirmation
                        // without saving here.
                        relay.accept(ShoeAssociateAskEvent.ViewModel.Navigation.DefaultConfirmation)
                    } else {
                        // With no shoes at all, navigation waits for the save to finish. A failed
                        // save is logged and emits no event.
                        disposables.add(saveShoe().subscribe(
                            {
                                // Example: starting from ME gives ShoeProfile, starting from
                                // REVIEW_AND_SAVE or ACTIVITY_SUMMARY exits with the saved id, and
                                // any other origin emits nothing.
                                when (shoeTrackerDataHolder.startedFrom) {
                                    ShoeTrackerConstants.ShoeTrackerStartedFrom.REVIEW_AND_SAVE,
                                    ShoeTrackerConstants.ShoeTrackerStartedFrom.ACTIVITY_SUMMARY -> {
                                        // Exit carries the id that saveShoe stored in the holder.
                                        // If that id is null, no event is sent.
                                        shoeTrackerDataHolder.shoeId
                                            ?.let { relay.accept(ShoeAssociateAskEvent.ViewModel.Navigation.Exit(it)) }
                                    }
                                    ShoeTrackerConstants.ShoeTrackerStartedFrom.ME -> {
                                        relay.accept(ShoeAssociateAskEvent.ViewModel.Navigation.ShoeProfile)
                                    }
                                    else -> Unit
                                }
                            },
                            {
                                LogUtil.e(TAG, it)
                            }
                        ))
                    }
                }
                .subscribeOn(Schedulers.io())
                .subscribe(
                    {
                        LogUtil.d(TAG, "Navigate to next destination")
                    },
                    { e ->
                        LogUtil.e(TAG, e)
                    }
                )
        )
    }

    /**
     * Links the shoe only when a trip id is present and the fetched trip can have shoes. A null id
     * or an ineligible trip completes without linking, while a failed trip lookup fails the
     * returned Completable.
     */
    private fun linkShoeToCurrentTrip(shoeId: String, tripId: String?): Completable =
        tripId?.let { tripUuid ->
            tripManager.getTripByUUID(tripUuid)
                .flatMapCompletable { trip ->
                    if (tripManager.canHaveShoes(trip)) {
                        // The trip can hold shoes, so link it to the new shoe
                        shoesRepository.linkShoeToTrip(shoeId, tripUuid)
                    } else {
                        Completable.complete()
                    }
                }
        } ?: Completable.complete()


    private fun logBackEvent() {
        logEvent(CTA.BACK)
    }

    private fun logEvent(cta: CTA) {
        ActionEventNameAndProperties.ShoeTrackerAssociatePastActivitiesScreenButtonPressed(
            buttonType = cta.buttonType
        ).let { event ->
            eventLogger.logEventExternal(event.name, event.properties)
        }
    }

    private fun logViewEvent() {
        ViewEventNameAndProperties.ShoeTrackerAssociatePastActivitiesScreenViewed()
            .let { event ->
                eventLogger.logEventExternal(event.name, event.properties)
            }
    }

    /**
     * Created logs the screen view, and Started emits the shoe again on every start. Back only
     * logs the press and emits no event.
     */
    private fun processViewEvent(
        view: ShoeAssociateAskEvent.View,
        relay: Relay<ShoeAssociateAskEvent.ViewModel>
    ) {
        when (view) {
            is ShoeAssociateAskEvent.View.Created -> {
                logViewEvent()
            }
            is ShoeAssociateAskEvent.View.Started -> {
                showData(relay)
            }
            is ShoeAssociateAskEvent.View.Back -> logBackEvent()
            is ShoeAssociateAskEvent.View.Associate.Yes -> didSelectYes(relay)
            is ShoeAssociateAskEvent.View.Associate.No -> didSelectNo(relay)
        }
    }

    /**
     * Stamps updatedAt with the current time in milliseconds, saves the mapped model and stores
     * the new id in the holder. It then emits that id. shoeModel must be non-null, because a null
     * model throws as soon as this method is called, before any Single exists.
     */
    private fun saveShoe(): Single<String> {
        shoeTrackerDataHolder.shoeModel?.let { currentShoe ->
            shoeTrackerDataHolder.shoeModel = currentShoe.copy(updatedAt = Date().time)
        }

        return shoesRepository.saveShoe(shoeMapper.transform(shoeTrackerDataHolder.shoeModel!!))
            .doOnSuccess { newShoe ->
                shoeTrackerDataHolder.shoeId = newShoe.shoeId
            }
            .flatMap { newShoe ->
                shoeTrackerDataHolder.shoeId = newShoe.shoeId
                // The steps run in order: active-shoe updates, then the trip link, then the id. A
                // failure in any step skips the rest and fails the Single.
                val activities = shoeTrackerDataHolder.shoeModel!!.activityTypes
                val tripId = shoeTrackerDataHolder.tripId

                return@flatMap updateActiveShoe(newShoe.shoeId, activities)
                    .andThen(linkShoeToCurrentTrip(newShoe.shoeId, tripId))
                    .andThen(Single.just(newShoe.shoeId))
            }
    }

    /**
     * Emits nothing when the holder has no shoe model.
     */
    private fun showData(relay: Relay<ShoeAssociateAskEvent.ViewModel>) {
        shoeTrackerDataHolder.shoeModel?.let {
            relay.accept(ShoeAssociateAskEvent.ViewModel.Show(it))
        }
    }

    /**
     * Example: the set {RUN, WALK} sets the shoe active for RUN and then for WALK, one after the
     * other. A set containing neither completes at once.
     */
    private fun updateActiveShoe(shoeId: String, activityTypes: Set<ActivityType>): Completable {
        val runUpdate = if (activityTypes.contains(ActivityType.RUN)) {
            shoesRepository.setActiveShoe(shoeId, ActivityType.RUN)
        } else {
            Completable.complete()
        }

        val walkUpdate = if (activityTypes.contains(ActivityType.WALK)) {
            shoesRepository.setActiveShoe(shoeId, ActivityType.WALK)
        } else {
            Completable.complete()
        }

        return runUpdate.andThen(walkUpdate)
    }

    /**
     * Each call creates a new PublishRelay, subscribes it to the given view events and returns it
     * as the screen's output. PublishRelay does not replay, so events emitted before the caller
     * subscribes are lost. The view-event subscription lasts until onCleared, and an error in the
     * view stream is logged and ends that subscription.
     */
    fun bindToViewEvents(
        viewEvents: Observable<ShoeAssociateAskEvent.View>
    ): Observable<ShoeAssociateAskEvent.ViewModel> =
        PublishRelay.create<ShoeAssociateAskEvent.ViewModel>()
            .apply {
                disposables.add(
                    viewEvents.subscribe(
                        { event ->
                            processViewEvent(event, this)
                        },
                        { e ->
                            LogUtil.e(TAG, "Error in view event subscription", e)
                        }
                    )
                )
            }

    companion object {
        private const val TAG = "ShoeAssociateViewModel"
    }
}
