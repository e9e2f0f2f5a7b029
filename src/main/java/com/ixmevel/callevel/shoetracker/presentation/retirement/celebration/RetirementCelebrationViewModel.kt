/*
 * Turns view events from the retirement celebration screen into analytics logs and navigation
 * commands. bindToViewEvents subscribes to the view's stream and returns a new relay.
 * processViewEvent routes each incoming event: it logs the event and, for a button press, pushes a
 * Navigation event onto that relay. Choosing to add new shoes also resets the shared shoe data
 * holder to a default shoe before navigating. All subscriptions live in one CompositeDisposable
 * that is cleared with the view model.
 */
package com.ixmevel.callevel.shoetracker.presentation.retirement.celebration

import androidx.lifecycle.ViewModel

import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.shoes.presentation.ShoeTrackerDataHolder
import com.ixmevel.callevel.shoetracker.presentation.onboarding.model.CreateShoeModel
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

class RetirementCelebrationViewModel(
    private val shoeTrackerDataHolder: ShoeTrackerDataHolder,
    private val eventLogger: EventLogger
) : ViewModel() {

    private val disposables = CompositeDisposable()

    /**
     * Each call creates a new PublishRelay and adds another subscription to disposables. The view
     * stream is subscribed before the relay is returned, and a PublishRelay replays nothing, so
     * navigation events emitted before the caller subscribes are dropped. Errors from the view
     * stream are only logged, and they end that subscription.
     */
    fun bindToViewEvents(viewEvents: Observable<RetirementCelebrationEvent.View>): Observable<RetirementCelebrationEvent.ViewModel> {
        return PublishRelay.create<RetirementCelebrationEvent.ViewModel>()
            .apply {
                disposables.add(
                    viewEvents.subscribe(
                        { processViewEvent(it, this) },
                        { LogUtil.e(TAG_LOG, "Error in view event subscription", it) }
                    )
                )
            }
    }

    private fun processViewEvent(event: RetirementCelebrationEvent.View, eventRelay: Relay<RetirementCelebrationEvent.ViewModel>) {
        when (event) {
            is RetirementCelebrationEvent.View.Created -> onCreated()
            is RetirementCelebrationEvent.View.ShoeProfile -> didSelectShoeProfile(eventRelay)
            is RetirementCelebrationEvent.View.AddNewShoes -> didSelectAddNewShoes(eventRelay)
        }
    }

    private fun onCreated() {
        logViewEvent()
    }

    private fun didSelectShoeProfile(eventRelay: Relay<RetirementCelebrationEvent.ViewModel>) {
        logCTAEvent(RetirementCelebrationViewModel.CTA.SHOE_PROFILE)
        eventRelay.accept(RetirementCelebrationEvent.ViewModel.Navigation.ShoeProfile)
    }

    private fun didSelectAddNewShoes(eventRelay: Relay<RetirementCelebrationEvent.ViewModel>) {
        logCTAEvent(RetirementCelebrationViewModel.CTA.ADD_NEW_SHOES)
        // Resets the shared holder so the add-shoe flow starts from a default shoe, not from
        // whatever model was left in it.
        shoeTrackerDataHolder.shoeModel = CreateShoeModel.defaultShoe()
        eventRelay.accept(RetirementCelebrationEvent.ViewModel.Navigation.AddNewShoes)
    }

    private fun logViewEvent() {
        ViewEventNameAndProperties
            .ShoeRetirementCelebrationScreenViewed()
            .also { eventLogger.logEventExternal(it.name, it.properties) }
    }

    /**
     * The CTA's buttonType label is passed into the button-pressed analytics event, so these
     * strings are the values that event is built with.
     */
    private fun logCTAEvent(cta: CTA) {
        ActionEventNameAndProperties
            .ShoeRetirementCelebrationScreenButtonPressed(cta.buttonType)
            .also { eventLogger.logEventExternal(it.name, it.properties) }
    }

    override fun onCleared() {
        // clear disposes every view subscription but leaves the container usable; after this, view
        // events no longer reach any returned relay.
        disposables.clear()
        super.onCleared()
    }

    companion object {
        private const val TAG_LOG = "RetirementCelebrationViewModel"
    }

    /**
     * The labels used in analytics; changing them changes the logged button values.
     */
    enum class CTA(val buttonType: String) {
        SHOE_PROFILE("Back to Shoe Profile"),
        ADD_NEW_SHOES("Add New Shoes")
    }
}
