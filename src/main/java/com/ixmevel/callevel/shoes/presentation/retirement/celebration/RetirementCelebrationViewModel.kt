/*
 * Turns the celebration screen's view events into analytics logs and navigation requests.
 * bindToViewEvents subscribes to the screen's event stream and returns a new relay.
 * processViewEvent routes each event: Created logs a screen-view event, and each button logs a
 * press event and then pushes a navigation output. Add New Shoes also resets the shared shoe
 * holder to a default shoe before navigating. Every subscription goes into one
 * CompositeDisposable, which is cleared with the ViewModel.
 */
package com.ixmevel.callevel.shoes.presentation.retirement.celebration

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.shoes.presentation.ShoeTrackerDataHolder
import com.ixmevel.callevel.shoes.presentation.onboarding.model.CreateShoeModel
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

class RetirementCelebrationViewModel(
    private val shoeTrackerDataHolder: ShoeTrackerDataHolder,
    private val eventLogger: EventLogger
) : ViewModel() {

    companion object {
        private const val TAG = "RetirementCelebrationViewModel"
    }

    /**
     * buttonType is the value passed into the button-pressed analytics event, so editing these
     * strings changes what gets logged.
     */
    enum class CTA(val buttonType: String) {
        SHOE_PROFILE("Back to Shoe Profile"),
        ADD_NEW_SHOES("Add New Shoes")
    }

    private val disposables = CompositeDisposable()

    private fun didSelectAddNewShoes(relay: Relay<RetirementCelebrationEvent.ViewModel>) {
        logCTAEvent(CTA.ADD_NEW_SHOES)
        // The reset comes before the navigation output, so a subscriber that reacts synchronously
        // already finds the default shoe in the shared holder.
        shoeTrackerDataHolder.shoe = CreateShoeModel.defaultShoe()
        relay.accept(RetirementCelebrationEvent.ViewModel.Navigation.AddNewShoes)
    }

    private fun didSelectShoeProfile(relay: Relay<RetirementCelebrationEvent.ViewModel>) {
        logCTAEvent(CTA.SHOE_PROFILE)
        relay.accept(RetirementCelebrationEvent.ViewModel.Navigation.ShoeProfile)
    }

    private fun logCTAEvent(cta: CTA) {
        val eventNameAndProperties: EventNameAndProperties = ActionEventNameAndProperties
            .ShoeRetirementCelebrationScreenButtonPressed(cta.buttonType)
        eventLogger.logEventExternal(
            eventName = eventNameAndProperties.name,
            properties = eventNameAndProperties.properties
        )
    }

    private fun logViewEvent() {
        val eventNameAndProperties: EventNameAndProperties = ViewEventNameAndProperties.ShoeRetirementCelebrationScreenViewed()
        eventLogger.logEventExternal(
            eventName = eventNameAndProperties.name,
            properties = eventNameAndProperties.properties
        )
    }

    private fun onCreated() {
        logViewEvent()
    }

    private fun processViewEvent(view: RetirementCelebrationEvent.View, relay: Relay<RetirementCelebrationEvent.ViewModel>) {
        when (view) {
            is RetirementCelebrationEvent.View.Created -> onCreated()
            is RetirementCelebrationEvent.View.ShoeProfile -> didSelectShoeProfile(relay)
            is RetirementCelebrationEvent.View.AddNewShoes -> didSelectAddNewShoes(relay)
        }
    }

    /**
     * Clearing disposes every view-event subscription made by bindToViewEvents, so no further
     * logging or navigation follows.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }

    /**
     * Each call makes a new PublishRelay, which does not replay, so navigation emitted before the
     * caller subscribes to the result is lost. An error on viewEvents is logged and ends that
     * subscription. Each call adds another subscription to disposables.
     */
    fun bindToViewEvents(viewEvents: Observable<RetirementCelebrationEvent.View>): Observable<RetirementCelebrationEvent.ViewModel> {
        val relay = PublishRelay.create<RetirementCelebrationEvent.ViewModel>()

        disposables.add(viewEvents.subscribe({
            processViewEvent(it, relay)
        }, {
            LogUtil.e(TAG, "Error in view event subscription", it)
        }))

        return relay
    }
}
