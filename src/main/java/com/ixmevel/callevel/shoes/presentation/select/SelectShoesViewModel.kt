/*
 * Drives a shoe-picking screen by turning view events into view-model events (list contents and
 * navigation) sent through a relay. bindToViewEvents creates the relay and passes each incoming
 * event to processViewEvent. A Started event loads the shoe list with stats and the current
 * selection. A SelectShoe event saves the choice, refreshes the list and then may emit navigation.
 * The holder's startedFrom value decides which analytics path is used and whether the add option
 * is shown, and every subscription is kept in one CompositeDisposable that is disposed in
 * onCleared.
 */
package com.ixmevel.callevel.shoes.presentation.select

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.shoes.Shoe
import com.ixmevel.callevel.shoes.ShoeTrackerConstants.ShoeTrackerStartedFrom
import com.ixmevel.callevel.shoes.domain.model.ShoeInfoWrapper
import com.ixmevel.callevel.shoes.domain.repository.ShoesRepository
import com.ixmevel.callevel.shoes.presentation.ShoeTrackerDataHolder
import com.ixmevel.callevel.shoes.presentation.onboarding.model.CreateShoeModel
import com.ixmevel.callevel.trips.model.ActivityType
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable

/**
 * A non-null activityType means the selection sets the default shoe for that type; when it is
 * null, the selection is linked to the holder's tripId, if there is one.
 */
class SelectShoesViewModel(
    private val shoeTrackerDataHolder: ShoeTrackerDataHolder,
    private val activityType: ActivityType?,
    private val shoesRepository: ShoesRepository,
    private val eventLogger: EventLogger
) : ViewModel() {

    /**
     * Holds every subscription this class makes, so repository calls still in flight are dropped
     * once the ViewModel is cleared.
     */
    private val disposables = CompositeDisposable()

    /**
     * Created and Back only log analytics, and Back emits no navigation here. Started, SelectShoe
     * and AddShoe are the only events that produce output on the relay.
     */
    private fun processViewEvent(viewEvent: SelectShoesEvent.View, eventRelay: Relay<SelectShoesEvent.ViewModel>) {
        when (viewEvent) {
            is SelectShoesEvent.View.Created -> {
                when(shoeTrackerDataHolder.startedFrom) {
                    // REVIEW_AND_SAVE and ACTIVITY_SUMMARY are treated as the switch-shoes flow;
                    // every other origin, including ME, uses the default-selection analytics.
                    ShoeTrackerStartedFrom.REVIEW_AND_SAVE, ShoeTrackerStartedFrom.ACTIVITY_SUMMARY -> logSwitchShoesViewEvent()
                    else -> logDefaultShoesViewEvent()
                }
            }
            is SelectShoesEvent.View.Started -> loadData(eventRelay)
            is SelectShoesEvent.View.SelectShoe -> didSelectShoe(viewEvent.shoeId, eventRelay)
            is SelectShoesEvent.View.AddShoe -> {
                logSwitchShoesCTAEvent(SwitchShoesCTA.ADD)
                // The holder's shoe is replaced before AddShoe is emitted, so whatever reacts to
                // that navigation already finds the new model in the holder.
                shoeTrackerDataHolder.setShoe(CreateShoeModel.defaultShoe())
                eventRelay.accept(SelectShoesEvent.ViewModel.Navigation.AddShoe)
            }
            is SelectShoesEvent.View.Back -> {
                when(shoeTrackerDataHolder.startedFrom) {
                    ShoeTrackerStartedFrom.REVIEW_AND_SAVE, ShoeTrackerStartedFrom.ACTIVITY_SUMMARY -> logSwitchShoesCTAEvent(SwitchShoesCTA.BACK)
                    else -> logDefaultShoesCTAEvent(DefaultShoesCTA.BACK)
                }
            }
        }
    }

    /**
     * A null shoeId is the trailing "None" entry from loadShoes. The analytics check runs as its
     * own subscription, separate from the write below.
     */
    private fun didSelectShoe(shoeId: String?, eventRelay: Relay<SelectShoesEvent.ViewModel>) {
        when(shoeTrackerDataHolder.startedFrom) {
            ShoeTrackerStartedFrom.REVIEW_AND_SAVE, ShoeTrackerStartedFrom.ACTIVITY_SUMMARY -> checkAndLogIfShoesSwitched(shoeId, shoeTrackerDataHolder.tripId)
            else -> checkAndLogIfDefaultShoesSwitched(shoeId)
        }

        // For example, with activityType RUN the choice becomes RUN's active shoe. With no
        // activityType but a tripId, it is linked to that trip. With neither, nothing is saved and
        // only the list is refreshed.
        val updateTripObservable = if (activityType != null) {
            // Make the selected shoe the default one for this activity type
            shoesRepository.setActiveShoe(shoeId, activityType).andThen(refreshShoes(shoeId))
        } else {
            // Link the selected shoe to the trip
            shoeTrackerDataHolder.tripId?.let { tripUuid ->
                shoesRepository.linkShoeToTrip(shoeId, tripUuid).andThen(refreshShoes(shoeId))
            } ?: refreshShoes(shoeId)
        }

        // The refreshed Show is emitted in doOnSuccess, so the list update reaches observers
        // before any navigation from afterSelectShoe. On error, neither is emitted and the error
        // is only logged.
        disposables.add(
            updateTripObservable.doOnSuccess {
                eventRelay.accept(it)
            }.subscribe(
                {
                    afterSelectShoe(shoeId, eventRelay)
                },
                {
                    LogUtil.e(TAG, it)
                }
            )
        )
    }

    /**
     * After a selection, only the ME origin and the two switch-shoes origins navigate. Any other
     * origin stays on the screen with the refreshed list.
     */
    private fun afterSelectShoe(shoeId: String?, eventRelay: Relay<SelectShoesEvent.ViewModel>) {
        when(shoeTrackerDataHolder.startedFrom) {
            ShoeTrackerStartedFrom.REVIEW_AND_SAVE, ShoeTrackerStartedFrom.ACTIVITY_SUMMARY -> eventRelay.accept(SelectShoesEvent.ViewModel.Navigation.Exit(shoeId))
            ShoeTrackerStartedFrom.ME -> eventRelay.accept(SelectShoesEvent.ViewModel.Navigation.Back)
            else -> {} // don't do anything
        }
    }

    /**
     * Nothing is logged without a tripId. A null selection always logs NONE. A non-null selection
     * logs SHOES_SWITCHED only when it differs from the trip's current shoe, so picking the same
     * shoe logs nothing.
     */
    private fun checkAndLogIfShoesSwitched(selectedShoeId: String?, tripId: String?) {
        tripId?.let {
            disposables.add(
                shoesRepository.shoeForTrip(tripId)
                    .subscribe(
                        { currentShoe ->
                            if (selectedShoeId != null) {
                                if (selectedShoeId != currentShoe.shoeId) {
                                    logSwitchShoesCTAEvent(SwitchShoesCTA.SHOES_SWITCHED)
                                }
                            } else {
                                logSwitchShoesCTAEvent(SwitchShoesCTA.NONE)
                            }
                        },
                        { e ->
                            LogUtil.e(TAG, e)
                        }
                    )
            )
        }
    }

    /**
     * A failed lookup becomes ShoeWrapper(null). For example, current "a" with selection null logs
     * NONE, and current "a" with selection "b" logs SHOE_CELL. Current null with selection null
     * logs nothing.
     */
    private fun checkAndLogIfDefaultShoesSwitched(selectedShoeId: String?) {
        if (activityType != null) {
            disposables.add(
                shoesRepository.currentActiveShoe(activityType)
                    .map { ShoeWrapper(it) }
                    .onErrorReturnItem(ShoeWrapper(null))
                    .subscribe(
                        { currentShoeWrapper ->
                            val currentShoe = currentShoeWrapper.shoe
                            if (selectedShoeId != currentShoe?.shoeId) {
                                if (selectedShoeId != null) {
                                    logDefaultShoesCTAEvent(DefaultShoesCTA.SHOE_CELL)
                                } else {
                                    logDefaultShoesCTAEvent(DefaultShoesCTA.NONE)
                                }
                            }
                        },
                        { e ->
                            LogUtil.e(TAG, e)
                        }
                    )
            )
        }
    }

    /**
     * The given shoeId is marked as selected directly; the stored value is not read back.
     */
    private fun refreshShoes(shoeId: String?): Single<SelectShoesEvent.ViewModel.Show> {
        return loadShoes().map { shoes ->
            val shouldShowAddShoe = when(shoeTrackerDataHolder.startedFrom) {
                ShoeTrackerStartedFrom.REVIEW_AND_SAVE, ShoeTrackerStartedFrom.ACTIVITY_SUMMARY -> true
                else -> false
            }
            SelectShoesEvent.ViewModel.Show(shoes, shoeId, activityType, shouldShowAddShoe)
        }
    }

    /**
     * The initial selection prefers the active shoe for activityType over the holder's shoeId. A
     * failed lookup falls back to no selection, so the list still shows, but a failure in
     * loadShoes makes zip fail and only the error is logged.
     */
    private fun loadData(eventRelay: Relay<SelectShoesEvent.ViewModel>) {
        val initialShoeObservable =
            when {
                activityType != null ->
                    shoesRepository.currentActiveShoe(activityType)
                        .map { ShoeWrapper(it) }
                        .onErrorReturnItem(ShoeWrapper(null))
                shoeTrackerDataHolder.shoeId != null ->
                    shoesRepository.shoeById(shoeTrackerDataHolder.shoeId!!)
                        .map { ShoeWrapper(it) }
                        .onErrorReturnItem(ShoeWrapper(null))
                else -> Single.just(ShoeWrapper(null))
            }

        // zip emits a single Show only after both the selection lookup and the shoe list have
        // succeeded.
        disposables.add(
            Single.zip(
                initialShoeObservable,
                loadShoes(),
                { shoeWrapper, shoes ->
                    val shouldShowAddShoe = when(shoeTrackerDataHolder.startedFrom) {
                        ShoeTrackerStartedFrom.REVIEW_AND_SAVE, ShoeTrackerStartedFrom.ACTIVITY_SUMMARY -> true
                        else -> false
                    }
                    SelectShoesEvent.ViewModel.Show(shoes, shoeWrapper.shoe?.shoeId, activityType, shouldShowAddShoe)
                }
            ).subscribe(
                {
                    eventRelay.accept(it)
                },
                {
                    LogUtil.e(TAG, it)
                }
            )
        )
    }

    /**
     * Stats are fetched once per shoe with flatMapSingle, which gathers results as they complete,
     * so the order is not guaranteed to match availableShoes. Any failed stats call fails the
     * whole Single.
     */
    private fun loadShoes(): Single<List<ShoeInfoWrapper?>> {
        return shoesRepository.availableShoes().flatMap { shoes ->
            Observable.fromIterable(shoes)
                .flatMapSingle { shoe ->
                    shoesRepository.statsForShoeId(shoe.shoeId).map { stats -> ShoeInfoWrapper(shoe, stats) }
                }
                .toList()
        }.map { shoes ->
            // A trailing null entry stands for the "None" option
            val allShoes = ArrayList<ShoeInfoWrapper?>()
            // For example, two available shoes give a list of three entries, and no shoes give a
            // list holding only null.
            allShoes.addAll(shoes)
            allShoes.add(null)
            allShoes
        }
    }

    /**
     * Each call creates a new PublishRelay and subscription, and all of them go into the same
     * disposables. PublishRelay does not replay, so output emitted before the caller subscribes to
     * the returned relay is lost.
     */
    fun bindToViewEvents(viewEvents: Observable<SelectShoesEvent.View>): Observable<SelectShoesEvent.ViewModel> {
        val relay = PublishRelay.create<SelectShoesEvent.ViewModel>()
        disposables.add(
            viewEvents.subscribe({ viewEvent ->
                processViewEvent(viewEvent, relay)
            }, {
                LogUtil.e(TAG, "Error in view event subscription", it)
            })
        )
        return relay
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    /**
     * RxJava 2 Singles cannot emit null, so a missing shoe is carried as a wrapper holding null.
     */
    data class ShoeWrapper(val shoe: Shoe?)

    /**
     * buttonType is the text sent as the analytics button property. SHOE_CELL uses the same text
     * as SwitchShoesCTA.SHOES_SWITCHED.
     */
    enum class DefaultShoesCTA(val buttonType: String) {
        BACK("Back"),
        SHOE_CELL("Shoes Switched"),
        NONE("None")
    }

    enum class SwitchShoesCTA(val buttonType: String) {
        BACK("Back"), ADD("Add"), NONE("None"), SHOES_SWITCHED("Shoes Switched")
    }

    private fun logDefaultShoesViewEvent() {
        val eventNameAndProperties = ViewEventNameAndProperties.ShoeDefaultSelectionListViewed()
        eventLogger.logEventExternal(
            eventNameAndProperties.name,
            eventNameAndProperties.properties
        )
    }

    private fun logSwitchShoesViewEvent() {
        val eventNameAndProperties = ViewEventNameAndProperties.SwitchShoesScreenViewed()
        eventLogger.logEventExternal(
            eventNameAndProperties.name,
            eventNameAndProperties.properties
        )
    }

    /**
     * Each logging helper builds the event name and properties from its event class and hands them
     * to logEventExternal unchanged.
     */
    private fun logDefaultShoesCTAEvent(button: DefaultShoesCTA) {
        val eventNameAndProperties = ActionEventNameAndProperties.ShoeDefaultSelectionListButtonPressed(buttonType = button.buttonType)
        eventLogger.logEventExternal(
            eventNameAndProperties.name,
            eventNameAndProperties.properties
        )
    }

    private fun logSwitchShoesCTAEvent(button: SwitchShoesCTA) {
        val eventNameAndProperties = ActionEventNameAndProperties.SwitchShoesScreenButtonPressed(buttonType = button.buttonType)
        eventLogger.logEventExternal(
            eventNameAndProperties.name,
            eventNameAndProperties.properties
        )
    }

    companion object {
        /**
         * Used as the log tag for every error this class logs through LogUtil.
         */
        private const val TAG = "SelectShoesViewModel"
    }
}
