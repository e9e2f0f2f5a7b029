/*
 * Backs the onboarding step where the user picks a date from which past trips count toward a shoe,
 * and then finishes saving that shoe. View events come in through bindToViewEvents and produce
 * display, enable and navigation events on a relay. The shoe being built, its id, the current trip
 * id and the entry point all live in the shared ShoeTrackerDataHolder, which this class reads and
 * rewrites. Picking a date stores a trip count and distance on the shoe. Continue then either
 * navigates straight on or saves the shoe, marks it active and links its trips before navigating.
 */
package com.ixmevel.callevel.shoes.presentation.onboarding.associate.date

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.database.managers.TripManager
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.shoes.ShoeTrackerConstants
import com.ixmevel.callevel.shoes.domain.repository.ShoesRepository
import com.ixmevel.callevel.shoes.presentation.ShoeTrackerDataHolder
import com.ixmevel.callevel.shoes.presentation.onboarding.model.AssociatedTrips
import com.ixmevel.callevel.shoes.presentation.onboarding.model.PresentationToDomainMapper
import com.ixmevel.callevel.trips.model.ActivityType
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.Date

class ShoeAssociateDateViewModel(
    private val shoeTrackerDataHolder: ShoeTrackerDataHolder,
    private val shoesRepository: ShoesRepository,
    private val shoeMapper: PresentationToDomainMapper,
    private val tripManager: TripManager,
    private val eventLogger: EventLogger
): ViewModel() {

    /**
     * Holds every subscription made here, including the inner save started during navigation, so
     * onCleared can dispose them all at once.
     */
    private val disposables = CompositeDisposable()

    /**
     * Clearing disposes any pending trip fetch or save, so once the screen's ViewModel is cleared
     * no further relay events are emitted.
     */
    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    /**
     * Each call creates a fresh relay. PublishRelay does not replay, so the caller only receives
     * events emitted after it subscribes to the returned relay.
     */
    fun bindToViewEvents(viewEvents: Observable<ShoeAssociateDateEvent.View>): Observable<ShoeAssociateDateEvent.ViewModel> {
        val viewModelRelay: Relay<ShoeAssociateDateEvent.ViewModel> = PublishRelay.create()
        disposables.add(
            viewEvents.subscribe (
                { processViewEvent(it, viewModelRelay) },
                { LogUtil.e(TAG, "Error in view event subscription", it) }
            )
        )
        return viewModelRelay
    }

    /**
     * Started restores the date already stored on the shoe, so returning to the screen shows the
     * earlier choice. Associate uses the newly picked date.
     */
    private fun processViewEvent(view: ShoeAssociateDateEvent.View, relay: Relay<ShoeAssociateDateEvent.ViewModel>) {
        when (view) {
            is ShoeAssociateDateEvent.View.Created -> logViewEvent()
            is ShoeAssociateDateEvent.View.Started -> {
                val shoe = shoeTrackerDataHolder.shoe
                val associatedDate = shoe?.associatedTrips?.since
                associateSince(associatedDate, relay)
            }
            is ShoeAssociateDateEvent.View.Continue -> {
                didSelectContinue(relay)
            }
            is ShoeAssociateDateEvent.View.Back -> {
                logBackEvent()
            }
            is ShoeAssociateDateEvent.View.Associate -> {
                associateSince(view.since, relay)
            }
        }
    }

    /**
     * A null date only redisplays the current shoe, and Continue stays disabled unless
     * associatedTrips was already set.
     */
    private fun associateSince(since: Date?, relay: Relay<ShoeAssociateDateEvent.ViewModel>) {
        if (since == null) {
            showData(relay)
            return
        }

        val shoe = shoeTrackerDataHolder.shoe
        // With no shoe in the holder nothing is fetched and no date-range event is logged.
        shoe?.let {
            // Truncates to local midnight in the default time zone, e.g. 15:42:10.500 on a day
            // becomes 00:00:00.000 that same day, so the whole chosen day is included.
            val startOfSinceDay = Calendar.getInstance().run {
                timeInMillis = since.time
                set(Calendar.MILLISECOND, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.HOUR_OF_DAY, 0)
                time
            }

            disposables.add(
                tripManager.getTripsAfterDateWithActivityTypes(startOfSinceDay, shoe.activityTypes.toList())
                    .map {
                        // Counts the matching trips and sums their distances, e.g. trips of 5.0,
                        // 3.2 and 10.0 give count 3 and distance 18.2.
                        AssociatedTrips(startOfSinceDay, it.size, it.map{ trip -> trip.distance}.sum())
                    }
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                        {
                            // Copies the shoe captured before the fetch, replacing the holder's
                            // shoe with that snapshot plus the new trips. With no observeOn, this
                            // and showData run on the io thread.
                            shoeTrackerDataHolder.shoe = shoe.copy(associatedTrips = it)
                            showData(relay)
                        },
                        { LogUtil.e(TAG, "Error in fetching trips", it) }
                    )
            )
            // Logged as soon as the fetch is started, whether or not it later succeeds.
            logDateRangeEvent()
        }
    }

    /**
     * Always sends Show before EnableContinue. Continue is enabled only once associatedTrips is
     * set.
     */
    private fun showData(relay: Relay<ShoeAssociateDateEvent.ViewModel>) {
        shoeTrackerDataHolder.shoe?.let { shoeViewData ->
            relay.accept(ShoeAssociateDateEvent.ViewModel.Show(shoeViewData))
            relay.accept(ShoeAssociateDateEvent.ViewModel.EnableContinue(shoeViewData.associatedTrips != null))
        }
    }

    /**
     * Navigation runs asynchronously, so the associate event is logged before any navigation
     * happens.
     */
    private fun didSelectContinue(relay: Relay<ShoeAssociateDateEvent.ViewModel>) {
        goToNextDestination(relay)
        logAssociateEvent()
    }

    /**
     * If any shoes are already available, only DefaultConfirmation is emitted and nothing is saved
     * here. Otherwise the shoe is saved first and the destination depends on startedFrom.
     */
    private fun goToNextDestination(relay: Relay<ShoeAssociateDateEvent.ViewModel>) {
        disposables.add(
            shoesRepository.availableShoes()
                .map { shoes ->
                    if (shoes.isNotEmpty()) {
                        relay.accept(ShoeAssociateDateEvent.ViewModel.Navigation.DefaultConfirmation)
                    } else {
                        disposables.add(saveShoe()
                            .subscribe(
                                {
                                    // REVIEW_AND_SAVE and ACTIVITY_SUMMARY exit with the saved id,
                                    // or emit nothing if it is null. ME opens the shoe profile,
                                    // and any other entry point emits nothing.
                                    when (shoeTrackerDataHolder.startedFrom) {
                                        ShoeTrackerConstants.ShoeTrackerStartedFrom.REVIEW_AND_SAVE,
                                        ShoeTrackerConstants.ShoeTrackerStartedFrom.ACTIVITY_SUMMARY ->
                                            shoeTrackerDataHolder.shoeId?.let {
                                                relay.accept(ShoeAssociateDateEvent.ViewModel.Navigation.Exit(it))
                                            }
                                        ShoeTrackerConstants.ShoeTrackerStartedFrom.ME ->
                                            relay.accept(ShoeAssociateDateEvent.ViewModel.Navigation.ShoeProfile)
                                        else -> {}
                                    }
                                },
                                { LogUtil.e(TAG, it) }
                            ))
                    }
                }.subscribeOn(Schedulers.io())
                .subscribe(
                    { LogUtil.d(TAG, "Navigate to next destination") },
                    { LogUtil.e(TAG, it) }
                )
        )
    }

    /**
     * Requires a shoe in the holder; the !! throws otherwise. lastModifiedTime is set to the
     * current epoch milliseconds before the shoe is mapped and saved.
     */
    private fun saveShoe(): Single<String> {
        shoeTrackerDataHolder.shoe?.let { shoe ->
            val modifiedTime = Date().time
            shoeTrackerDataHolder.shoe = shoe.copy(lastModifiedTime = modifiedTime)
        }
        return shoesRepository.saveShoe(shoeMapper.transform(shoeTrackerDataHolder.shoe!!))
            .doOnSuccess { newShoe -> shoeTrackerDataHolder.shoeId = newShoe.shoeId }
            .flatMap { newShoe ->
                shoeTrackerDataHolder.shoeId = newShoe.shoeId

                // Reads the shoe again after the save, so the types and date come from the
                // holder's current shoe.
                val activityTypes = shoeTrackerDataHolder.shoe!!.activityTypes
                val retroactiveTripsDate = shoeTrackerDataHolder.shoe!!.associatedTrips?.since

                val tripId = shoeTrackerDataHolder.tripId

                val updateActiveShoe = updateActiveShoe(newShoe.shoeId, activityTypes)
                val associateShoeToTrips = associateShoeToTrips(newShoe.shoeId, activityTypes, retroactiveTripsDate)
                val linkShoeToCurrentTrip = linkShoeToCurrentTrip(newShoe.shoeId, tripId)

                // The steps run in order, and if any step fails the rest are skipped and no id is
                // emitted. The subscriber then only logs the error, with no navigation.
                updateActiveShoe
                    .andThen(associateShoeToTrips)
                    .andThen(linkShoeToCurrentTrip)
                    .andThen(Single.just(newShoe.shoeId))
            }
    }

    /**
     * Only RUN and WALK are checked, so a shoe for both gets two sequential setActiveShoe calls,
     * and other activity types set nothing.
     */
    private fun updateActiveShoe(shoeId: String, activityTypes: Set<ActivityType>): Completable {
        val setRunningShoe = if (activityTypes.contains(ActivityType.RUN)) {
            shoesRepository.setActiveShoe(shoeId, ActivityType.RUN)
        } else {
            Completable.complete()
        }
        val setWalkingShoe = if (activityTypes.contains(ActivityType.WALK)) {
            shoesRepository.setActiveShoe(shoeId, ActivityType.WALK)
        } else {
            Completable.complete()
        }

        return setRunningShoe.andThen(setWalkingShoe)
    }

    private fun associateShoeToTrips(
        shoeId: String,
        activityTypes: Set<ActivityType>,
        retroactiveTripsDate: Date?
    ): Completable {
        // With no date, no past trips are linked. When the date came from associateSince it is
        // already at midnight, so the same trips that were counted are linked.
        return if (retroactiveTripsDate != null) {
            tripManager.getTripsAfterDateWithActivityTypes(retroactiveTripsDate, activityTypes.toList())
                .flatMapCompletable { trips ->
                    Observable.fromIterable(trips).map {
                        it.uuid.toString()
                    }.flatMapCompletable { tripUUID ->
                        shoesRepository.linkShoeToTrip(shoeId, tripUUID)
                    }
                }
        } else {
            Completable.complete()
        }
    }

    private fun linkShoeToCurrentTrip(shoeId: String, tripId: String?): Completable {
        // A null tripId, meaning there is no current trip, skips linking.
        return if (tripId != null) {
            tripManager.getTripByUUID(tripId)
                .flatMapCompletable { trip ->
                    // Only trips that can carry shoes get linked; others are skipped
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

    private fun logViewEvent() {
        logEvent(view = true)
    }

    private fun logDateRangeEvent() {
        logEvent(cta = CTA.DATE_RANGE)
    }

    private fun logAssociateEvent() {
        logEvent(cta = CTA.ASSOCIATE)
    }

    private fun logBackEvent() {
        logEvent(cta = CTA.BACK)
    }

    /**
     * view=true logs the screen-viewed event. Otherwise cta must be non-null, and its buttonType
     * becomes the button property.
     */
    private fun logEvent(view: Boolean = false, cta: CTA? = null) {
        val eventNameAndProps: EventNameAndProperties = if (view) {
            ViewEventNameAndProperties.ShoeTrackerAssociatePastActivitiesDateRangeScreenViewed()
        } else {
            ActionEventNameAndProperties.ShoeTrackerAssociatePastActivitiesDateRangeScreenButtonPressed(
                buttonType = cta!!.buttonType
            )
        }

        eventLogger.logEventExternal(eventNameAndProps.name, eventNameAndProps.properties)
    }

    companion object {
        private const val TAG = "ShoeAssociateDateViewModel"
    }

    /**
     * buttonType is the string sent as the pressed-button property.
     */
    enum class CTA(val buttonType: String) {
        DATE_RANGE("Date Range"),
        ASSOCIATE("Associate"),
        BACK("Back")
    }

}
