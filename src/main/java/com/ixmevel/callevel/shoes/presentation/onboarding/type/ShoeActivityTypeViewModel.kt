/*
 * Turns view events from the shoe activity-type onboarding step into view-model events.
 * bindToViewEvents subscribes to the view's stream and routes each event through processViewEvent,
 * which updates the shoe in the shared ShoeTrackerDataHolder, re-emits it, and logs page views and
 * button presses through EventLogger. The selected types and recommended distance live only in
 * that holder, so every step reads the shoe from it again. Toggles and Next do nothing while no
 * shoe is held; Started is the event that creates one.
 */
package com.ixmevel.callevel.shoes.presentation.onboarding.type

import android.annotation.SuppressLint
import androidx.lifecycle.ViewModel

import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.shoes.ShoeTrackerUtils.Profile
import com.ixmevel.callevel.shoes.presentation.ShoeTrackerDataHolder
import com.ixmevel.callevel.shoes.presentation.onboarding.model.CreateShoeModel
import com.ixmevel.callevel.trips.model.ActivityType
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

@SuppressLint("CheckResult")
class ShoeActivityTypeViewModel (
    private val shoeTrackerDataHolder: ShoeTrackerDataHolder,
    private val shoeTrackerProfileUtils: Profile,
    private val eventLogger: EventLogger
): ViewModel() {
    /**
     * Holds the view-event subscription so onCleared can dispose it when the view model is
     * destroyed.
     */
    private val disposables = CompositeDisposable()

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    /**
     * Each call returns a new PublishRelay, which does not replay, so events emitted before the
     * caller subscribes are lost. An error on viewEvents is logged and ends the subscription, and
     * later view events are not handled.
     */
    fun bindToViewEvents(
        viewEvents: Observable<ShoeActivityTypeEvent.View>
    ): Observable<ShoeActivityTypeEvent.ViewModel> =
        PublishRelay.create<ShoeActivityTypeEvent.ViewModel>()
            .also { viewModelEvents ->
                disposables.add(
                    viewEvents.subscribe(
                        { processViewEvent(it, viewModelEvents) },
                        { LogUtil.e(TAG, "Error in view event subscription", it) }
                    )
                )
            }

    private fun processViewEvent(
        viewEvent: ShoeActivityTypeEvent.View,
        viewModelEvents: Relay<ShoeActivityTypeEvent.ViewModel>
    ) {
        when (viewEvent) {
            is ShoeActivityTypeEvent.View.Created -> logViewEvent()
            is ShoeActivityTypeEvent.View.Back -> logBackEvent()
            is ShoeActivityTypeEvent.View.Started -> showData(viewModelEvents)
            is ShoeActivityTypeEvent.View.ToggleActivityType -> toggleSelectActivityType(
                viewEvent.activityType,
                viewModelEvents
            )
            is ShoeActivityTypeEvent.View.Next -> didSelectNext(viewModelEvents)
        }
    }

    /**
     * Continue is emitted only for a non-empty selection, but Next is logged whenever a shoe is
     * held, even with no types selected; with no shoe nothing happens.
     */
    private fun didSelectNext(viewModelEvents: Relay<ShoeActivityTypeEvent.ViewModel>) {
        shoeTrackerDataHolder.shoe?.let {
            if (it.activityTypes.isNotEmpty()) viewModelEvents.accept(ShoeActivityTypeEvent.ViewModel.Continue)

            logNextEvent()
        }
    }

    /**
     * A default shoe is created only when none is held, so an earlier selection is kept. RUN is
     * preselected only if the shoe has no types.
     */
    private fun showData(viewModelEvents: Relay<ShoeActivityTypeEvent.ViewModel>) {
        if (shoeTrackerDataHolder.shoe == null) shoeTrackerDataHolder.shoe = CreateShoeModel.defaultShoe()

        shoeTrackerDataHolder.shoe?.let {
            if (it.activityTypes.isEmpty()) setActivityType(ActivityType.RUN)
            showShoe(viewModelEvents)
        }
    }

    /**
     * Emits Show before EnableContinue; continuing is enabled only when at least one type is
     * selected.
     */
    private fun showShoe(viewModelEvents: Relay<ShoeActivityTypeEvent.ViewModel>) {
        shoeTrackerDataHolder.shoe?.let {
            viewModelEvents.accept(ShoeActivityTypeEvent.ViewModel.Show(it))
            viewModelEvents.accept(ShoeActivityTypeEvent.ViewModel.EnableContinue(it.activityTypes.isNotEmpty()))
        }
    }

    private fun toggleSelectActivityType(
        activityType: ActivityType,
        viewModelEvents: Relay<ShoeActivityTypeEvent.ViewModel>
    ) {
        // Logged before the change, so deselecting a type logs the same button press as selecting
        // it.
        logActivityTypeEvent(activityType)
        setActivityType(activityType)
        showShoe(viewModelEvents)
    }

    private fun setActivityType(type: ActivityType) {
        shoeTrackerDataHolder.shoe?.let { currentShoe ->
            val currentTypes = currentShoe.activityTypes.toMutableSet()

            // Toggles membership: removeIf returns true when the type was present and removed,
            // otherwise the type is added. For example, {RUN} toggled with WALK becomes {RUN,
            // WALK}, and toggling RUN then leaves {WALK}.
            if
                (currentTypes.removeIf { it == type }) {
            } else {
                currentTypes.add(type)
            }

            // Recomputed from the whole new set on each toggle, so the distance follows the
            // current selection.
            val recommendedDistance = shoeTrackerProfileUtils.defaultRecommendedDistance(currentTypes)

            // stash the updated activity types and recommendedDistance into the common data store
            shoeTrackerDataHolder.shoe = currentShoe.copy(
                activityTypes = currentTypes,
                recommendedDistance = recommendedDistance
            )
        }
    }

    /**
     * Only RUN and WALK are logged; any other type is toggled without an event.
     */
    private fun logActivityTypeEvent(activityType: ActivityType) {
        when(activityType) {
            ActivityType.RUN -> logEvent(CTA.RUNNING)
            ActivityType.WALK -> logEvent(CTA.WALKING)
            else -> {}
        }
    }

    private fun logViewEvent() {
        val properties: EventNameAndProperties = ViewEventNameAndProperties.AddShoesActivityTypePageViewed()

        eventLogger.logEventExternal(properties.name, properties.properties)
    }

    private fun logNextEvent() = logEvent(CTA.NEXT)

    private fun logBackEvent() = logEvent(CTA.BACK)

    /**
     * Sends the CTA's buttonType as the button property of the page's button-pressed event.
     */
    private fun logEvent(cta: CTA) {
        val properties: EventNameAndProperties = ActionEventNameAndProperties.AddShoesActivityTypePageButtonPressed(
            buttonType = cta.buttonType
        )

        eventLogger.logEventExternal(properties.name, properties.properties)
    }

    /**
     * buttonType is the label string sent with each logged button press.
     */
    enum class CTA(val buttonType: String) {
        RUNNING("Running"), WALKING("Walking"), NEXT("Next"), BACK("Back")
    }

    companion object {
        private const val TAG = "ShoeActivityTypeViewModel"
    }
}
