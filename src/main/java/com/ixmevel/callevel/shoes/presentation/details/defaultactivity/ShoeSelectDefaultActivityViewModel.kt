/*
 * Loads one shoe's run and walk default flags, turns them into selectable entries for the screen,
 * and writes the edited entries back when the user leaves. bindToViewEvents subscribes to the
 * view's event stream and returns a relay. processViewEvent routes each event: Created logs a
 * screen view, Started reads the shoe and emits ShowActivityTypes, and Back saves the entries and
 * then emits BackToShoeDetails. Every subscription goes into one CompositeDisposable that
 * onCleared disposes, and both load and save do nothing when the data holder has no shoe ID.
 */
package com.ixmevel.callevel.shoes.presentation.details.defaultactivity

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.shoes.Shoe
import com.ixmevel.callevel.shoes.domain.repository.ShoesRepository
import com.ixmevel.callevel.shoes.presentation.ShoeTrackerDataHolder
import com.ixmevel.callevel.trips.model.ActivityType
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * ViewModel for selecting the default activity types of a shoe
 * @param shoeTrackerDataHolder DataHolder containing the shoe ID
 * @param shoesRepository DataStore for fetching and saving shoes
 */
class ShoeSelectDefaultActivityViewModel(
    private val shoeTrackerDataHolder: ShoeTrackerDataHolder,
    private val shoesRepository: ShoesRepository,
    private val eventLogger: EventLogger
) : ViewModel() {
    /**
     * Holds the view-event subscription and every load or save chain, so disposing it in onCleared
     * stops all of their callbacks together.
     */
    private val disposables = CompositeDisposable()

    /**
     * Logs a button event only when an entry differs from the shoe's stored flag. For example, a
     * stored isActive() of 0 with RUN selected logs RUNNING/SELECTED, a stored 1 with RUN
     * unselected logs RUNNING/DESELECTED, and an unchanged entry logs nothing.
     */
    private fun handleActivityTypeLogCtaEvent(
        shoe: Shoe,
        list: List<ShoeActivityType>
    ) {
        list.firstOrNull { it.type == ActivityType.RUN }?.let {
            if (shoe.isActive() == 0 && it.isSelected) logCtaEvent(
                CTA.RUNNING,
                CTA.STATE.SELECTED
            )
            if (shoe.isActive() == 1 && !it.isSelected) logCtaEvent(
                CTA.RUNNING,
                CTA.STATE.DESELECTED
            )
        }
        list.firstOrNull { it.type == ActivityType.WALK }?.let {
            if (shoe.isActiveWalking() == 0 && it.isSelected) logCtaEvent(
                CTA.WALKING,
                CTA.STATE.SELECTED
            )
            if (shoe.isActiveWalking() == 1 && !it.isSelected) logCtaEvent(
                CTA.WALKING,
                CTA.STATE.DESELECTED
            )
        }
    }

    /**
     * state defaults to null, so the BACK event passes a null state type.
     */
    private fun logCtaEvent(
        cta: CTA,
        state: CTA.STATE? = null
    ) {
        val eventNameAndProperties =
            ActionEventNameAndProperties.ShoeProfileDefaultActivityTypeScreenButtonPressed(
                cta.buttonType,
                state?.type
            )
        eventLogger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
    }

    private fun logViewEvent() {
        val eventNameAndProperties =
            ViewEventNameAndProperties.ShoeProfileDefaultActivityTypeScreenViewed()
        eventLogger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
    }

    private fun processViewEvent(
        view: ShoeSelectDefaultActivityEvents.View,
        relay: Relay<ShoeSelectDefaultActivityEvents.ViewModel>
    ) {
        when (view) {
            is ShoeSelectDefaultActivityEvents.View.Created -> logViewEvent()
            is ShoeSelectDefaultActivityEvents.View.Started -> showData(relay)
            is ShoeSelectDefaultActivityEvents.View.Back -> saveShoeActivityTypeDefaults(
                relay,
                view.activityTypes
            )
        }
    }

    private fun saveShoeActivityTypeDefaults(
        relay: Relay<ShoeSelectDefaultActivityEvents.ViewModel>,
        list: List<ShoeActivityType>
    ) {
        val shoeId = shoeTrackerDataHolder.shoeId
        if (shoeId != null) {
            // doOnSuccess runs before map, so the logging compares the entries with the flags as
            // stored, before they are overwritten.
            disposables.add(
                shoesRepository.shoeById(shoeId).subscribeOn(Schedulers.io())
                    .doOnSuccess { handleActivityTypeLogCtaEvent(it, list) }
                    .map { shoe ->
                        list.firstOrNull { it.type == ActivityType.RUN }?.let {
                            // If no RUN entry is present, the stored run flag is left untouched;
                            // the same holds for WALK below.
                            shoe.setIsActive(if (it.isSelected) 1 else 0)
                        }
                        list.firstOrNull { it.type == ActivityType.WALK }?.let {
                            shoe.setIsActiveWalking(if (it.isSelected) 1 else 0)
                        }
                        shoe
                    }
                    .flatMapCompletable { newShoe ->
                        val activeShoeCompletable = if (newShoe.isActive() == 1) {
                            // Only a flag of 1 calls setActiveShoe; a flag of 0 makes no call here
                            // and is recorded only by saveShoe.
                            shoesRepository.setActiveShoe(newShoe.shoeId, ActivityType.RUN)
                        } else Completable.complete()
                        val activeWalkingShoeCompletable = if (newShoe.isActiveWalking() == 1) {
                            shoesRepository.setActiveShoe(newShoe.shoeId, ActivityType.WALK)
                        } else Completable.complete()
                        // The steps run strictly in order: run activation, then walk activation,
                        // then the save. An error in any step skips the rest and goes to the error
                        // handler.
                        activeShoeCompletable.andThen(activeWalkingShoeCompletable)
                            .andThen(shoesRepository.saveShoe(newShoe).ignoreElement())
                    }
                    .subscribe({
                        // The back navigation is sent only after the whole chain completes.
                        logCtaEvent(CTA.BACK)
                        relay.accept(ShoeSelectDefaultActivityEvents.ViewModel.Navigation.BackToShoeDetails)
                    }) {
                        // On failure the error is only logged, and no navigation event is sent.
                        LogUtil.e(TAG, it)
                    }
            )
        }
    }

    /**
     * The emitted list always has two entries, RUN first and then WALK, and an entry is selected
     * only when its flag is exactly 1. For example, isActive() 1 and isActiveWalking() 0 give RUN
     * selected and WALK not selected.
     */
    private fun showData(relay: Relay<ShoeSelectDefaultActivityEvents.ViewModel>) {
        val shoeId = shoeTrackerDataHolder.shoeId
        if (shoeId != null) {
            disposables.add(
                shoesRepository.shoeById(shoeId).subscribeOn(Schedulers.io())
                    .subscribe({ shoe ->
                        val shoeActivityRunType = shoe.isActive() == 1
                        val shoeActivityWalkingType = shoe.isActiveWalking() == 1

                        relay.accept(
                            ShoeSelectDefaultActivityEvents.ViewModel.Show.ShowActivityTypes(
                                listOf(
                                    ShoeActivityType(ActivityType.RUN, shoeActivityRunType),
                                    ShoeActivityType(ActivityType.WALK, shoeActivityWalkingType)
                                )
                            )
                        )
                    }) {
                        // A failed read is only logged, so no ShowActivityTypes event is sent.
                        LogUtil.e(TAG, it)
                    }
            )
        }
    }

    /**
     * Used to bind the ViewModel to the View's events
     */
    fun bindToViewEvents(viewEvents: Observable<ShoeSelectDefaultActivityEvents.View>): Observable<ShoeSelectDefaultActivityEvents.ViewModel> {
        // PublishRelay replays nothing, so any result emitted before the returned stream has a
        // subscriber is dropped. A relay also never signals error or completion.
        val relay = PublishRelay.create<ShoeSelectDefaultActivityEvents.ViewModel>()

        // Each call creates a new relay and adds another subscription, so calling it twice gives
        // two independent routings that both live until onCleared.
        disposables.add(
            viewEvents
                .subscribe(
                    {
                        processViewEvent(
                            it,
                            relay
                        )
                    },
                    { LogUtil.e(TAG, "Error in view event subscription", it) }
                )
        )
        return relay
    }

    override fun onCleared() {
        // Disposes the view subscription and any pending load or save, so their success and error
        // callbacks no longer run.
        disposables.dispose()
        super.onCleared()
    }

    /**
     * isSelected is a var so the adapter's click handler can flip it on the shared instance.
     * Because this is a data class, its equality and hashCode change along with it.
     */
    data class ShoeActivityType(
        val type: ActivityType,
        var isSelected: Boolean
    )

    companion object {
        private const val TAG = "ShoeSelectDefaultActivityViewModel"
    }

    /**
     * buttonType and STATE.type are the strings passed to
     * ShoeProfileDefaultActivityTypeScreenButtonPressed for the logged event.
     */
    enum class CTA(val buttonType: String) {
        RUNNING("Running"),
        WALKING("Walking"),
        BACK("Back");

        enum class STATE(val type: String) {
            SELECTED("Selected"),
            DESELECTED("Deselected");
        }
    }
}
