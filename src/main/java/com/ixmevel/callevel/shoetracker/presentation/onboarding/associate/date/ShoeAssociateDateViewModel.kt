/*
 * Drives the onboarding step where the user picks a date, and earlier trips are linked to the shoe
 * being set up. View events come in through bindToViewEvents and are mapped to ViewModel events on
 * a relay. A picked date is moved to the start of its day, and trips since then are counted and
 * summed into the shared ShoeTrackerDataHolder. Show and EnableContinue are then emitted. Continue
 * saves the shoe, marks it active, links past and current trips and emits a navigation event
 * chosen by startedFrom. Every subscription is kept in one CompositeDisposable that is cleared
 * with the ViewModel.
 */
package com.ixmevel.callevel.shoetracker.presentation.onboarding.associate.date

import android.annotation.SuppressLint
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.shoes.ShoeTrackerConstants
import com.ixmevel.callevel.shoes.domain.repository.ShoesRepository
import com.ixmevel.callevel.shoes.presentation.ShoeTrackerDataHolder
import com.ixmevel.callevel.shoetracker.presentation.onboarding.associate.date.ShoeAssociateDateEvent.View
import com.ixmevel.callevel.shoetracker.presentation.onboarding.associate.date.ShoeAssociateDateEvent.ViewModel
import com.ixmevel.callevel.shoetracker.presentation.onboarding.model.AssociatedTrips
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
import java.util.Calendar
import java.util.Date

/**
 * ViewModel responsible for:
 * 1. Mapping from incoming [View] to [ViewModel]
 */
class ShoeAssociateDateViewModel(
    private val shoeTrackerDataHolder: ShoeTrackerDataHolder,
    private val shoesRepository: ShoesRepository,
    private val tripsPersister: TripsPersister,
    private val eventLogger: EventLogger
) : androidx.lifecycle.ViewModel() {

    /**
     * Holds every subscription, including ones added from inside stream callbacks, so pending trip
     * queries and saves stop when the ViewModel is cleared.
     */
    private val disposables = CompositeDisposable()

    override fun onCleared() {
        // clear disposes the current subscriptions but leaves the container usable, so later add
        // calls still take effect.
        disposables.clear()
        super.onCleared()
    }

    /**
     * CTA enum corresponds to the button types that are relevant for analytics logging
     */
    enum class CTA(val buttonType: String) {
        /**
         * Each buttonType string is passed as-is into the button-pressed analytics event built in
         * logEvent.
         */
        DATE_RANGE("Date Range"),
        ASSOCIATE("Associate"),
        BACK("Back")
    }

    /**
     * Binds the view events observable and returns the provided view models
     *
     * @param viewEvents An observable of [View] events to bind to
     * @return An observable of [ViewModel] events
     */
    fun bindToViewEvents(viewEvents: Observable<View>): Observable<ViewModel> {
        // A new relay is made on each call, so each bind gets its own output. Values accepted
        // before the caller subscribes are lost. An error on viewEvents is only logged and ends
        // processing of further view events.
        val viewModelEvents = PublishRelay.create<ViewModel>()

        disposables.add(
            viewEvents
                .subscribe({ view ->
                    processViewEvent(view, viewModelEvents)
                }) { error ->
                    LogUtil.e(TAG_LOG, "Error in view event subscription", error)
                })

        return viewModelEvents
    }

    private fun processViewEvent(event: View, playViewEvents: Relay<ViewModel>) {
        // Started reuses the since date already in the holder, so coming back to the screen
        // recomputes the summary. Created and Back only log analytics.
        when (event) {
            is View.Created -> logViewEvent()
            is View.Associate -> associateSince(event.since, playViewEvents)
            is View.Started -> associateSince(shoeTrackerDataHolder.shoeModel?.associatedTrips?.since, playViewEvents)
            is View.Continue -> didSelectContinue(playViewEvents)
            is View.Back -> logBackEvent()
        }
    }

    private fun associateSince(
        date: Date?,
        viewModels: Relay<ViewModel>
    ) {
        // With no date there is no query, and the held model is only shown again. Continue stays
        // disabled if no trips have been associated yet.
        if (date != null) {
            // Without a shoe model nothing happens, not even the date-range analytics event.
            shoeTrackerDataHolder.shoeModel?.let { shoeModel ->
                val sinceDate = Calendar.getInstance().apply {
                    // Moves the picked date to the start of its day in the default time zone by
                    // zeroing hour, minute, second and millisecond, so 14:35:20 on a date becomes
                    // 00:00:00 on that date and every trip from that day is counted.
                    timeInMillis = date.time
                    set(Calendar.HOUR_OF_DAY, 0)
                    set(Calendar.MINUTE, 0)
                    set(Calendar.SECOND, 0)
                    set(Calendar.MILLISECOND, 0)
                }.time

                // Trips with distances 5000 and 3200 give totalActivities 2 and totalDistance
                // 8200. The result is copied onto the model captured when this call started, so
                // holder changes made while the query runs are overwritten. There is no observeOn,
                // so Show and EnableContinue are emitted on the io thread.
                disposables.add(
                    tripsPersister.getTripsAfterDateWithActivityTypes(
                        since = sinceDate,
                        activityTypes = shoeModel.activityTypes.toList()
                    ).map { trips ->
                        AssociatedTrips(
                            since = sinceDate,
                            totalActivities = trips.size,
                            totalDistance = trips.map { it.distance }.sum()
                        )
                    }.subscribeOn(Schedulers.io()).subscribe({ associatedTrips ->
                        shoeTrackerDataHolder.shoeModel = shoeModel.copy(
                            associatedTrips = associatedTrips
                        )
                        showData(viewModels)
                    }) { error ->
                        LogUtil.e(TAG_LOG, "Error in fetching trips", error)
                    }
                )

                // Logged as soon as the query is started, whether or not it succeeds.
                logDateRangeEvent()
            }
        } else {
            showData(viewModels)
        }
    }

    private fun didSelectContinue(viewModels: Relay<ViewModel>) {
        // Navigation waits for the asynchronous save, but the Associate event is logged at once,
        // before the save finishes.
        goToNextDestination(viewModels)
        logAssociateEvent()
    }

    @SuppressLint("CheckResult")
    private fun goToNextDestination(viewModels: Relay<ViewModel>) {
        // Each value emitted by availableShoes starts its own save of the held shoe, and the value
        // itself is ignored. The debug log fires for each emission, not when the save completes.
        disposables.add(
            shoesRepository.availableShoes().map { _ ->
                disposables.add(saveShoe().subscribe({
                    navigateToNextDestination(viewModels)
                }, { LogUtil.e(TAG_LOG, it) }))
            }.subscribeOn(Schedulers.io()).subscribe(
                { LogUtil.d(TAG_LOG, "Navigate to next destination") },
                { LogUtil.e(TAG_LOG, it) }
            )
        )
    }

    private fun navigateToNextDestination(viewModels: Relay<ViewModel>) {
        // Exit needs the shoeId that saveShoe stores before this runs. Without it, no navigation
        // event is emitted.
        when (shoeTrackerDataHolder.startedFrom) {
            ShoeTrackerConstants.ShoeTrackerStartedFrom.REVIEW_AND_SAVE,
            ShoeTrackerConstants.ShoeTrackerStartedFrom.ACTIVITY_SUMMARY,
            ShoeTrackerConstants.ShoeTrackerStartedFrom.START -> {
                shoeTrackerDataHolder.shoeId?.let { shoeId ->
                    viewModels.accept(ViewModel.Navigation.Exit(shoeId))
                }
            }
            // These entry points go to the shoe profile, which carries no id.
            ShoeTrackerConstants.ShoeTrackerStartedFrom.ME,
            ShoeTrackerConstants.ShoeTrackerStartedFrom.NOTIFICATIONS,
            ShoeTrackerConstants.ShoeTrackerStartedFrom.MY_FIRST_STEPS_DETAILS -> viewModels.accept(ViewModel.Navigation.ShoeProfile)
        }
    }

    private fun saveShoe(): Single<String> {
        // Stamps the creation date in epoch milliseconds just before mapping, so the saved shoe
        // records the save time.
        shoeTrackerDataHolder.shoeModel?.let { shoeModel ->
            shoeTrackerDataHolder.shoeModel = shoeModel.copy(
                creationDate = Date().time
            )
        }

        // Needs a held shoe model, because the !! throws otherwise and the error reaches the
        // subscriber. Steps run strictly in order: save, mark active, link past trips, link the
        // current trip, then emit the new id.
        return shoesRepository.saveShoe(
            shoe = shoeTrackerDataHolder.shoeModel!!.mapToShoe()
        ).doOnSuccess { shoe ->
            shoeTrackerDataHolder.shoeId = shoe.shoeId
        }.flatMap { shoe ->
            shoeTrackerDataHolder.shoeId = shoe.shoeId
            val activityTypes = shoeTrackerDataHolder.shoeModel!!.activityTypes
            // This is the start-of-day date stored by associateSince. When it is null, no past
            // trips are linked.
            val sinceDate = shoeTrackerDataHolder.shoeModel!!.associatedTrips?.since

            // Read from the holder at save time and passed on to linkShoeToCurrentTrip.
            val tripId = shoeTrackerDataHolder.tripId
            return@flatMap updateActiveShoe(shoe.shoeId, activityTypes)
                .andThen(associateShoeToTrips(shoe.shoeId, sinceDate))
                .andThen(linkShoeToCurrentTrip(shoe.shoeId, tripId))
                .andThen(Single.just(shoe.shoeId))
        }
    }

    private fun updateActiveShoe(shoeId: String, activityTypes: Set<ActivityType>): Completable {
        // A shoe covering both RUN and WALK becomes active for both, RUN first. Any other activity
        // type sets nothing.
        val runActive = if (activityTypes.contains(ActivityType.RUN)) {
            shoesRepository.setActiveShoe(
                shoeId = shoeId,
                activityType = ActivityType.RUN
            )
        } else {
            Completable.complete()
        }

        val walkActive = if (activityTypes.contains(ActivityType.WALK)) {
            shoesRepository.setActiveShoe(
                shoeId = shoeId,
                activityType = ActivityType.WALK
            )
        } else {
            Completable.complete()
        }

        // WALK is set only after RUN completes, and an error in the RUN step skips the WALK step.
        return runActive.andThen(walkActive)
    }

    private fun associateShoeToTrips(shoeId: String, date: Date?): Completable {
        // Every trip of the shoe's own activity types since the date is linked. A null date
        // links nothing.
        return date?.let {
            // One linkShoeToTrip call is made per trip; three trips give three calls. The
            // Completable finishes when all links finish and fails on the first error.
            tripsPersister.getTripsAfterDateWithActivityTypes(
                since = date,
                activityTypes = shoeTrackerDataHolder.shoeModel!!.activityTypes.toList()
            ).flatMapCompletable { trips ->
                Observable.fromIterable(trips).map { it.uuid.toString() }
                    .flatMapCompletable { tripId ->
                        shoesRepository.linkShoeToTrip(
                            shoeId = shoeId,
                            tripId = tripId
                        )
                    }
            }
        } ?: run { Completable.complete() }
    }

    private fun linkShoeToCurrentTrip(shoeId: String, tripId: String?): Completable {
        // The trip is linked only if canHaveShoes accepts it. A null tripId or a rejected trip
        // completes without linking.
        return tripId?.let { activeTripUUID ->
            tripsPersister.getTripByUUIDRx(activeTripUUID)
                .flatMapCompletable { trip ->
                    if (shoesRepository.canHaveShoes(trip)) {
                        shoesRepository.linkShoeToTrip(
                            shoeId = shoeId,
                            tripId = activeTripUUID
                        )
                    } else {
                        Completable.complete()
                    }
                }
        } ?: Completable.complete()
    }

    /**
     * Show always comes before EnableContinue. Continue is enabled only once associatedTrips has
     * been computed, and nothing is emitted without a shoe model.
     */
    private fun showData(viewModels: Relay<ViewModel>) {
        shoeTrackerDataHolder.shoeModel?.let { shoeData ->
            viewModels.accept(ViewModel.Show(shoeData))
            viewModels.accept(ViewModel.EnableContinue(shoeData.associatedTrips != null))
        }
    }

    /**
     * The three helpers below differ only in which CTA they pass to logEvent.
     */
    private fun logDateRangeEvent() = logEvent(CTA.DATE_RANGE)

    private fun logAssociateEvent() = logEvent(CTA.ASSOCIATE)

    private fun logBackEvent() = logEvent(CTA.BACK)

    /**
     * Fired on View.Created, and carries no button type.
     */
    private fun logViewEvent() {
        val eventNamePropertiesPair: EventNameAndProperties =
            ViewEventNameAndProperties.ShoeTrackerAssociatePastActivitiesDateRangeScreenViewed()
        eventLogger.logEventExternal(
            eventNamePropertiesPair.name,
            eventNamePropertiesPair.properties
        )
    }

    /**
     * Logs the button-pressed event with the CTA's buttonType as its property.
     */
    private fun logEvent(cta: CTA) {
        val eventNamePropertiesPair: EventNameAndProperties =
            ActionEventNameAndProperties.ShoeTrackerAssociatePastActivitiesDateRangeScreenButtonPressed(cta.buttonType)
        eventLogger.logEventExternal(
            eventNamePropertiesPair.name,
            eventNamePropertiesPair.properties
        )
    }

    companion object {
        /**
         * Tag used for every error and debug log in this ViewModel.
         */
        private const val TAG_LOG = "ShoeAssociateDateViewModel"
    }
}
