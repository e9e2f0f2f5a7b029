/*
 * Runs a shoe selection screen by turning a stream of view events into a stream of view-model
 * events, and logs analytics along the way. bindToViewEvents sends each view event to
 * processViewEvent: Started loads the preselected shoe and the shoe list, SelectShoe saves the
 * choice, and AddShoe and Back are handled there too. Saving a choice either sets the activity
 * type's active shoe or links the shoe to the trip, then emits a refreshed list and a navigation
 * event that depends on the entry point. The dependencies share shoeTrackerDataHolder's
 * startedFrom, tripId, shoeId and shoeModel. Every subscription goes into one CompositeDisposable,
 * which is disposed in onCleared.
 */
package com.ixmevel.callevel.shoetracker.presentation.select

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.shoes.ShoeTrackerConstants.ShoeTrackerStartedFrom
import com.ixmevel.callevel.shoes.Shoe
import com.ixmevel.callevel.shoes.domain.model.ShoeInfoWrapper
import com.ixmevel.callevel.shoes.domain.repository.ShoesRepository
import com.ixmevel.callevel.shoes.presentation.ShoeTrackerDataHolder
import com.ixmevel.callevel.shoetracker.presentation.onboarding.model.CreateShoeModel
import com.ixmevel.callevel.trips.model.ActivityType
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable

/**
 * A non-null activityType takes priority over the holder's tripId and shoeId, both for choosing
 * which shoe to preselect and for deciding what a selection updates.
 */
internal class SelectShoesViewModel(private val shoeTrackerDataHolder: ShoeTrackerDataHolder,
                                    private val activityType: ActivityType?,
                                    private val shoesRepository: ShoesRepository,
                                    private val eventLogger: EventLogger) : ViewModel() {
    /**
     * When this is disposed in onCleared, RxJava also disposes any subscription added to it
     * afterwards, so events that arrive late do no work.
     */
    private val disposables = CompositeDisposable()

    /**
     * Only REVIEW_AND_SAVE, ACTIVITY_SUMMARY and START exit with the chosen id, which may be null
     * for "none". The other entry points just go back. The when is exhaustive over the enum, so a
     * new entry point will not compile until it is mapped here.
     */
    private fun afterSelectShoe(shoeId: String?, eventRelay: Relay<SelectShoesEvent.ViewModel>) {
        return when (shoeTrackerDataHolder.startedFrom) {
            ShoeTrackerStartedFrom.REVIEW_AND_SAVE ->
                eventRelay.accept(SelectShoesEvent.ViewModel.Navigation.Exit(shoeId = shoeId))
            ShoeTrackerStartedFrom.ACTIVITY_SUMMARY ->
                eventRelay.accept(SelectShoesEvent.ViewModel.Navigation.Exit(shoeId = shoeId))
            ShoeTrackerStartedFrom.NOTIFICATIONS ->
                eventRelay.accept(SelectShoesEvent.ViewModel.Navigation.Back)
            ShoeTrackerStartedFrom.ME ->
                eventRelay.accept(SelectShoesEvent.ViewModel.Navigation.Back)
            ShoeTrackerStartedFrom.START ->
                eventRelay.accept(SelectShoesEvent.ViewModel.Navigation.Exit(shoeId = shoeId))
            ShoeTrackerStartedFrom.MY_FIRST_STEPS_DETAILS ->
                eventRelay.accept(SelectShoesEvent.ViewModel.Navigation.Back)
        }
    }

    /**
     * Compares the selection with the activity type's current active shoe. A failed lookup counts
     * as "no active shoe", so a null selection then matches and nothing is logged.
     */
    private fun checkAndLogIfDefaultShoesSwitched(selectedShoeId: String?) {
        // without an activity type there is no default shoe to compare against, so nothing is logged
        if (activityType == null) return

        disposables.add(
            shoesRepository.currentActiveShoe(activityType)
                .map { ShoeWrapper(shoe = it) }
                .onErrorReturnItem(ShoeWrapper(shoe = null))
                .subscribe(
                    { shoeWrapper ->
                        when {
                            // Examples: active "a" and selected "a" logs nothing; selected "b"
                            // logs SHOE_CELL; selected null logs NONE; active none and selected
                            // null logs nothing.
                            selectedShoeId == shoeWrapper.shoe?.shoeId -> {
                                // do nothing - user stayed on the current shoe
                            }
                            selectedShoeId != null -> {
                                // user selected a different shoe
                                logDefaultShoesCTAEvent(SelectShoesViewModel.DefaultShoesCTA.SHOE_CELL)
                            }
                            else -> {
                                // user selected none
                                logDefaultShoesCTAEvent(SelectShoesViewModel.DefaultShoesCTA.NONE)
                            }
                        }
                    },
                    { LogUtil.e(TAG_LOG, it) }
                )
        )
    }

    /**
     * A failed trip shoe lookup is only written to the log, so no switch analytics is sent for
     * that selection.
     */
    private fun checkAndLogIfShoesSwitched(selectedShoeId: String?, tripId: String) {
        disposables.add(
            shoesRepository.shoeForTrip(tripId)
                .subscribe(
                    { shoe ->
                        when {
                            // A null selection logs NONE whatever shoe the trip had. A matching id
                            // falls through both branches and logs nothing.
                            selectedShoeId == null -> logSwitchShoesCTAEvent(SwitchShoesCTA.NONE)
                            selectedShoeId != shoe.shoeId -> logSwitchShoesCTAEvent(SwitchShoesCTA.SHOES_SWITCHED)
                        }
                    },
                    { LogUtil.e(TAG_LOG, it) },
                )
        )
    }

    /**
     * Analytics and saving start independently. For trip entry points with a null tripId, no
     * switch analytics is logged at all.
     */
    private fun didSelectShoe(selectedShoeId: String?, eventRelay: Relay<SelectShoesEvent.ViewModel>) {
        // log analytics for if the user switched shoes or not
        when (shoeTrackerDataHolder.startedFrom) {
            // When started from the activity flow, analytics is for the trip
            ShoeTrackerStartedFrom.ACTIVITY_SUMMARY,
            ShoeTrackerStartedFrom.REVIEW_AND_SAVE ->
                shoeTrackerDataHolder.tripId?.let { tripId ->
                    checkAndLogIfShoesSwitched(selectedShoeId, tripId)
                }
            // All other cases, analytics are for default shoes
            ShoeTrackerStartedFrom.ME,
            ShoeTrackerStartedFrom.NOTIFICATIONS,
            ShoeTrackerStartedFrom.START,
            ShoeTrackerStartedFrom.MY_FIRST_STEPS_DETAILS ->
                checkAndLogIfDefaultShoesSwitched(selectedShoeId)
        }

        // update the trip or activity type's active shoe
        val setActiveShoeOrTripShoe = when {
            // If both activityType and tripId are set, only the active shoe is updated and the
            // trip is not linked.
            activityType != null -> {
                shoesRepository.setActiveShoe(
                    shoeId = selectedShoeId,
                    activityType = activityType
                )
                    .andThen(refreshShoes(selectedShoeId = selectedShoeId))
            }
            // Reached only when activityType is null. The refreshed list is subscribed only after
            // the link completes.
            shoeTrackerDataHolder.tripId != null -> {
                shoesRepository.linkShoeToTrip(
                    shoeId = selectedShoeId,
                    tripId = shoeTrackerDataHolder.tripId!!
                )
                    .andThen(refreshShoes(selectedShoeId = selectedShoeId))
            }
            // nothing to set because no activity type AND no trip
            else -> refreshShoes(selectedShoeId = selectedShoeId)
        }

        // Emits the refreshed Show before navigation, so the list shows the new selection first.
        // If saving or refreshing fails, the error is only logged and neither the Show nor the
        // navigation is emitted.
        disposables.add(
            setActiveShoeOrTripShoe
                .doOnSuccess { eventRelay.accept(it) }
                .subscribe(
                    { afterSelectShoe(selectedShoeId, eventRelay) },
                    { LogUtil.e(TAG_LOG, it) }
                )
        )
    }

    /**
     * Sets the preselection in priority order: the activity type's active shoe, then the holder's
     * shoeId, then none. A failed lookup falls back to no preselection rather than failing the
     * screen.
     */
    private fun loadData(eventRelay: Relay<SelectShoesEvent.ViewModel>) {
        // shoe to preselect
        val shoeId = when {
            activityType != null -> {
                // if we have an activityType, use it to check current active shoe
                shoesRepository.currentActiveShoe(activityType)
                    .map { ShoeWrapper(shoe = it) }
                    .onErrorReturnItem(ShoeWrapper(shoe = null))
            }
            shoeTrackerDataHolder.shoeId != null -> {
                // if we don't have an activity type, use the shoeId
                shoesRepository.shoeById(shoeId = shoeTrackerDataHolder.shoeId!!)
                    .map { ShoeWrapper(shoe = it) }
                    .onErrorReturnItem(ShoeWrapper(shoe = null))
            }
            else -> {
                // if we have neither -- no shoe
                Single.just(ShoeWrapper(shoe = null))
            }
        }

        // Waits for both the preselection and the list. If the list fails, no Show is emitted and
        // the error is only logged.
        val initialState = Single.zip(
            shoeId,
            loadShoes()
        ) { shoeWrapper, shoeModels ->
            val isDefaultSelection = when (shoeTrackerDataHolder.startedFrom) {
                ShoeTrackerStartedFrom.REVIEW_AND_SAVE -> true
                ShoeTrackerStartedFrom.ACTIVITY_SUMMARY -> true
                ShoeTrackerStartedFrom.NOTIFICATIONS -> false
                ShoeTrackerStartedFrom.ME -> false
                ShoeTrackerStartedFrom.START -> true
                ShoeTrackerStartedFrom.MY_FIRST_STEPS_DETAILS -> false
            }
            SelectShoesEvent.ViewModel.Show(
                shoes = shoeModels,
                selectedShoeId = shoeWrapper.shoe?.shoeId,
                shouldShowAddShoeBtn = isDefaultSelection
            )
        }

        disposables.add(
            initialState
                .subscribe(
                    { eventRelay.accept(it) },
                    { LogUtil.e(TAG_LOG, it) }
                )
        )
    }

    /**
     * Pairs each available shoe with its trip stats. Because flatMapSingle merges results, the
     * list order follows the order in which stats complete, not necessarily the repository's
     * order. A failure in any stats lookup fails the whole list.
     */
    private fun loadShoes(): Single<List<ShoeInfoWrapper?>> {
        return shoesRepository.availableShoes()
            .flatMap { shoes ->
                Observable.fromIterable(shoes)
                    .flatMapSingle { shoe ->
                        shoesRepository.statsForShoeId(shoe.shoeId!!)
                            .map { ShoeInfoWrapper(shoe = shoe, shoeTripStats = it) }
                    }
                    .toList()
            }
            .map { shoes -> ArrayList<ShoeInfoWrapper?>(shoes) }
            // Trailing null entry for the empty cell
            .map { shoes ->
                shoes.add(null)
                // The list is copied into an ArrayList so it can be extended. Two shoes become
                // three entries with a null last; an empty list becomes a single null.
                shoes
            }
    }

    /**
     * buttonType is sent as the event's button property.
     */
    private fun logDefaultShoesCTAEvent(
        buttonPressed: SelectShoesViewModel.DefaultShoesCTA
    ) {
        ActionEventNameAndProperties
            .ShoeDefaultSelectionListButtonPressed(buttonType = buttonPressed.buttonType)
            .also { eventLogger.logEventExternal(it.name, it.properties) }
    }

    /**
     * Sent when the screen is created from ME, NOTIFICATIONS, START or MY_FIRST_STEPS_DETAILS.
     */
    private fun logDefaultShoesViewEvent() {
        ViewEventNameAndProperties
            .ShoeDefaultSelectionListViewed()
            .also { eventLogger.logEventExternal(it.name, it.properties) }
    }

    /**
     * Used for trip entry points, and for AddShoe from any entry point.
     */
    private fun logSwitchShoesCTAEvent(
        buttonPressed: SwitchShoesCTA
    ) {
        ActionEventNameAndProperties
            .SwitchShoesScreenButtonPressed(buttonType = buttonPressed.buttonType)
            .also { eventLogger.logEventExternal(it.name, it.properties) }
    }

    /**
     * Sent when the screen is created from REVIEW_AND_SAVE or ACTIVITY_SUMMARY.
     */
    private fun logSwitchShoesViewEvent() {
        ViewEventNameAndProperties
            .SwitchShoesScreenViewed()
            .also { eventLogger.logEventExternal(it.name, it.properties) }
    }

    /**
     * Runs each view event on the thread the view stream delivers it on. Only Started, SelectShoe
     * and AddShoe emit view-model events.
     */
    private fun processViewEvent(event: SelectShoesEvent.View,
                                 eventRelay: Relay<SelectShoesEvent.ViewModel>) {
        return when (event) {
            // Created only logs which screen variant was viewed. Data is loaded on Started.
            SelectShoesEvent.View.Created -> {
                // log analytics for if the user was switching shoes or not
                when (shoeTrackerDataHolder.startedFrom) {
                    ShoeTrackerStartedFrom.REVIEW_AND_SAVE,
                    ShoeTrackerStartedFrom.ACTIVITY_SUMMARY -> logSwitchShoesViewEvent()
                    ShoeTrackerStartedFrom.ME,
                    ShoeTrackerStartedFrom.NOTIFICATIONS,
                    ShoeTrackerStartedFrom.START,
                    ShoeTrackerStartedFrom.MY_FIRST_STEPS_DETAILS ->
                        logDefaultShoesViewEvent()
                }
            }
            SelectShoesEvent.View.Started -> loadData(eventRelay)
            is SelectShoesEvent.View.SelectShoe -> didSelectShoe(event.shoeId, eventRelay)
            // Logs ADD with SwitchShoesCTA whatever the entry point is.
            SelectShoesEvent.View.AddShoe -> {
                // go to shoe tracker without any data, just sets default shoe
                logSwitchShoesCTAEvent(SwitchShoesCTA.ADD)
                // Written to the shared holder before navigating, so the add-shoe flow starts from
                // this default model.
                shoeTrackerDataHolder.shoeModel = CreateShoeModel.defaultShoe()
                eventRelay.accept(SelectShoesEvent.ViewModel.Navigation.AddShoe)
            }
            // Back only logs. Nothing is emitted, so the view handles navigating back itself.
            SelectShoesEvent.View.Back -> {
                // log analytics if the user pressed back
                when (shoeTrackerDataHolder.startedFrom) {
                    ShoeTrackerStartedFrom.REVIEW_AND_SAVE,
                    ShoeTrackerStartedFrom.ACTIVITY_SUMMARY ->
                        logSwitchShoesCTAEvent(SwitchShoesCTA.BACK)
                    ShoeTrackerStartedFrom.ME,
                    ShoeTrackerStartedFrom.NOTIFICATIONS,
                    ShoeTrackerStartedFrom.START,
                    ShoeTrackerStartedFrom.MY_FIRST_STEPS_DETAILS ->
                        logDefaultShoesCTAEvent(DefaultShoesCTA.BACK)
                }
            }
        }
    }

    /**
     * Uses the id the caller passes as the selection instead of reading it back from the
     * repository.
     */
    private fun refreshShoes(selectedShoeId: String?): Single<SelectShoesEvent.ViewModel.Show> {
        return loadShoes()
            .map { shoes ->
                val isDefaultSelection = when (shoeTrackerDataHolder.startedFrom) {
                    ShoeTrackerStartedFrom.REVIEW_AND_SAVE -> true
                    ShoeTrackerStartedFrom.ACTIVITY_SUMMARY -> true
                    ShoeTrackerStartedFrom.NOTIFICATIONS -> false
                    ShoeTrackerStartedFrom.ME -> false
                    ShoeTrackerStartedFrom.START -> true
                    ShoeTrackerStartedFrom.MY_FIRST_STEPS_DETAILS -> false
                }

                SelectShoesEvent.ViewModel.Show(
                    shoes = shoes,
                    selectedShoeId = selectedShoeId,
                    shouldShowAddShoeBtn = isDefaultSelection
                )
            }
    }

    /**
     * Each call creates a new relay and a new subscription, and all of them stay alive until
     * onCleared. PublishRelay does not replay, so anything emitted before the caller subscribes to
     * the returned Observable is lost.
     */
    fun bindToViewEvents(viewEvents: Observable<SelectShoesEvent.View>): Observable<SelectShoesEvent.ViewModel> {
        val eventsRelay = PublishRelay.create<SelectShoesEvent.ViewModel>()
        disposables.add(
            viewEvents.subscribe(
                { processViewEvent(it, eventsRelay) },
                { LogUtil.e(TAG_LOG, "Error in view event subscription", it) }
            )
        )
        return eventsRelay
    }

    /**
     * Disposes the subscriptions before the base class clears the ViewModel.
     */
    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    /**
     * Wraps a possibly null shoe so it can pass through a Single, since RxJava 2 does not allow
     * null values.
     */
    internal data class ShoeWrapper(val shoe: Shoe?)

    /**
     * SHOE_CELL sends the same "Shoes Switched" label as SwitchShoesCTA.SHOES_SWITCHED.
     */
    enum class DefaultShoesCTA(val buttonType: String) {
        BACK("Back"),
        SHOE_CELL("Shoes Switched"),
        NONE("None")
    }

    /**
     * Values sent for button presses on the trip switch screen, plus ADD from any entry point.
     */
    enum class SwitchShoesCTA(val buttonType: String) {
        BACK("Back"),
        ADD("Add"),
        NONE("None"),
        SHOES_SWITCHED("Shoes Switched")
    }

    companion object {
        /**
         * Tag used with LogUtil.e for every error logged by this ViewModel.
         */
        private const val TAG_LOG = "SelectShoesViewModel"
    }
}
