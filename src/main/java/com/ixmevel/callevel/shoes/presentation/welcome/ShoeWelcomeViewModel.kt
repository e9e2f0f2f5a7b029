/*
 * Turns welcome-screen view events into analytics logs and navigation. bindToViewEvents subscribes
 * to the screen's stream and sends each event through processViewEvent. It returns a relay that
 * emits GoToNextScreen only after Get Started. The subscriptions are held together and cleared
 * when the view model is cleared.
 */
package com.ixmevel.callevel.shoes.presentation.welcome

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.shoes.presentation.ShoeTrackerDataHolder
import com.ixmevel.callevel.shoetracker.presentation.onboarding.model.CreateShoeModel
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

class ShoeWelcomeViewModel (
    private val shoeTrackerDataHolder: ShoeTrackerDataHolder,
    private val eventLogger: EventLogger
) : ViewModel() {

    private val disposables = CompositeDisposable()

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    companion object {
        private const val TAG = "ShoeWelcomeViewModel"
    }

    /**
     * The cast exposes name and properties, and the button label travels as a property.
     */
    private fun logCTAEvent(cta: CTA) {
        (ActionEventNameAndProperties.ShoeTrackerWelcomePageButtonPressed(cta.buttonType)
            as EventNameAndProperties).also {
            eventLogger.logEventExternal(it.name, it.properties)
        }
    }

    private fun logViewEvent() {
        (ViewEventNameAndProperties.ShoeTrackerWelcomePageViewed()
            as EventNameAndProperties).also {
            eventLogger.logEventExternal(it.name, it.properties)
        }
    }

    /**
     * Handles every View event. On GetStarted it logs first, then stores a default shoe in the
     * shared holder, then emits. Listeners that navigate therefore find the model already set.
     */
    private fun processViewEvent(view: ShoeWelcomeEvent.View, relay: Relay<ShoeWelcomeEvent.ViewModel>) {
        when (view) {
            ShoeWelcomeEvent.View.Created -> logViewEvent()
            ShoeWelcomeEvent.View.GetStarted -> {
                logCTAEvent(CTA.GET_STARTED)
                shoeTrackerDataHolder.shoeModel = CreateShoeModel.defaultShoe()
                relay.accept(ShoeWelcomeEvent.ViewModel.GoToNextScreen)
            }
            ShoeWelcomeEvent.View.BackButton -> logCTAEvent(CTA.BACK)
        }
    }

    /**
     * Each call makes a fresh relay and subscription. A PublishRelay only delivers events emitted
     * after subscription and never errors or completes. An error in the view stream is logged and
     * ends that subscription.
     */
    fun bindToViewEvents(viewEvents: Observable<ShoeWelcomeEvent.View>): Observable<ShoeWelcomeEvent.ViewModel> {
        val relay = PublishRelay.create<ShoeWelcomeEvent.ViewModel>()
        disposables.add(
            viewEvents.subscribe(
                {
                    processViewEvent(it, relay)
                },
                {
                    LogUtil.e(TAG, "Error in view event subscription", it)
                }
            )
        )
        return relay
    }

    /**
     * buttonType is the string logged for the pressed button.
     */
    enum class CTA constructor(val buttonType: String) {
        GET_STARTED("Get Started"),
        BACK("Back")
    }
}
