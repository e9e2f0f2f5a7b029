/*
 * Drives the onboarding screen where activity types are chosen for a new shoe, turning view events
 * into view-model events. bindToViewEvents subscribes to the view stream and routes each event
 * through processViewEvent. Its handlers read and replace the shoe held in shoeTrackerDataHolder
 * and push results onto the returned relay. Started seeds that shoe; before it arrives, toggles
 * and Next find no shoe and change or emit nothing, though toggles are still logged. Page views
 * and button presses go to eventLogger.
 */
package com.ixmevel.callevel.shoetracker.presentation.onboarding.type

import androidx.lifecycle.ViewModel

import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.shoes.presentation.ShoeTrackerDataHolder
import com.ixmevel.callevel.shoetracker.presentation.onboarding.model.CreateShoeModel
import com.ixmevel.callevel.shoes.ShoeTrackerUtils
import com.ixmevel.callevel.trips.model.ActivityType
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

class ShoeActivityTypeViewModel(
    private val shoeTrackerDataHolder: ShoeTrackerDataHolder,
    private val shoeTrackerProfileUtils: ShoeTrackerUtils.Profile,
    private val eventLogger: EventLogger
) : ViewModel() {

    /**
     * Each constant carries the button label sent as the property of the button-pressed analytics
     * event.
     */
    enum class CTA(val buttonType: String) {
        RUNNING("Running"),
        WALKING("Walking"),
        NEXT("Next"),
        BACK("Back")
    }

    private val disposables = CompositeDisposable()

    fun bindToViewEvents(viewEvents: Observable<ShoeActivityTypeEvent.View>): Observable<ShoeActivityTypeEvent.ViewModel> {
        // Each call makes a fresh relay and adds one more subscription to disposables; all of them
        // stay alive until onCleared.
        val relay = PublishRelay.create<ShoeActivityTypeEvent.ViewModel>()

        disposables.add(
            viewEvents.subscribe(
                { event ->
                    processViewEvent(event, relay)
                },
                { error ->
                    LogUtil.e(TAG, "Error in view event subscription", error)
                }
            )
        )

        // This is a PublishRelay, so anything emitted before the caller subscribes is dropped;
        // subscribe to it before view events such as Started are sent.
        return relay
    }

    private fun processViewEvent(
        event: ShoeActivityTypeEvent.View,
        relay: Relay<ShoeActivityTypeEvent.ViewModel>
    ) {
        when (event) {
            is ShoeActivityTypeEvent.View.Created -> logViewEvent()
            is ShoeActivityTypeEvent.View.Started -> showData(relay)
            is ShoeActivityTypeEvent.View.ToggleActivityType -> toggleSelectActivityType(event.activityType, relay)
            is ShoeActivityTypeEvent.View.Next -> didSelectNext(relay)
            is ShoeActivityTypeEvent.View.Back -> logBackEvent()
        }
    }

    private fun showData(relay: Relay<ShoeActivityTypeEvent.ViewModel>) {
        // A default shoe is made only when none is held, so earlier selections are kept. If the
        // shoe has no types, RUN is toggled in, so Continue starts enabled.
        if (shoeTrackerDataHolder.shoeModel == null) shoeTrackerDataHolder.shoeModel = CreateShoeModel.defaultShoe()
        shoeTrackerDataHolder.shoeModel?.let {
            if (it.activityTypes.isEmpty()) {
                setActivityType(ActivityType.RUN)
            }
            showShoe(relay)
        }
    }

    private fun toggleSelectActivityType(
        activityType: ActivityType,
        relay: Relay<ShoeActivityTypeEvent.ViewModel>
    ) {
        logActivityTypeEvent(activityType)
        setActivityType(activityType)
        showShoe(relay)
    }

    private fun didSelectNext(relay: Relay<ShoeActivityTypeEvent.ViewModel>) {
        // Next is logged whenever a shoe exists, even when Continue is held back because no type
        // is chosen; with no shoe, nothing is logged.
        shoeTrackerDataHolder.shoeModel?.let {
            if (it.activityTypes.isNotEmpty()) {
                relay.accept(ShoeActivityTypeEvent.ViewModel.Continue)
            }
            logNextEvent()
        }
    }

    private fun showShoe(relay: Relay<ShoeActivityTypeEvent.ViewModel>) {
        shoeTrackerDataHolder.shoeModel?.let {
            relay.accept(ShoeActivityTypeEvent.ViewModel.Show(it))
            // Show is sent before EnableContinue, and Continue is enabled only while at least one
            // type is selected.
            relay.accept(ShoeActivityTypeEvent.ViewModel.EnableContinue(it.activityTypes.isNotEmpty()))
        }
    }

    private fun setActivityType(activityType: ActivityType) {
        shoeTrackerDataHolder.shoeModel?.let { model ->
            val updatedActivityTypes = model.activityTypes.toMutableSet()

            // Toggle: remove the type if present, otherwise add it
            if (!updatedActivityTypes.removeIf { it == activityType }) {
                updatedActivityTypes.add(activityType)
            }

            // The goal is recomputed from the whole new set, replacing any earlier goal. Example:
            // {RUN} toggled with WALK gives {RUN, WALK}, and toggling RUN again gives {WALK}.
            val updatedDistanceThreshold = shoeTrackerProfileUtils.defaultRecommendedDistance(updatedActivityTypes)

            // copy replaces the held model, so later Show events carry a new instance.
            shoeTrackerDataHolder.shoeModel = model.copy(
                distanceGoal = updatedDistanceThreshold,
                activityTypes = updatedActivityTypes
            )
        }
    }

    private fun logEvent(cta: CTA) {
        val event = ActionEventNameAndProperties.AddShoesActivityTypePageButtonPressed(cta.buttonType)
        eventLogger.logEventExternal(event.name, event.properties)
    }

    private fun logViewEvent() {
        val event = ViewEventNameAndProperties.AddShoesActivityTypePageViewed()
        eventLogger.logEventExternal(event.name, event.properties)
    }

    private fun logActivityTypeEvent(activityType: ActivityType) {
        // Other types are still toggled by the caller but produce no button log.
        when (activityType) {
            ActivityType.RUN -> logEvent(CTA.RUNNING)
            ActivityType.WALK -> logEvent(CTA.WALKING)
            else -> {}
        }
    }

    private fun logNextEvent() {
        logEvent(CTA.NEXT)
    }

    private fun logBackEvent() {
        logEvent(CTA.BACK)
    }

    override fun onCleared() {
        // Disposing the view subscriptions here stops further events from reaching any relay
        // returned earlier.
        disposables.clear()
        super.onCleared()
    }

    companion object {
        private const val TAG = "ShoeActivityTypeViewModel"
    }
}
