/*
 * Turns the Me tab's Go banner view events into view-model events. The view passes its event
 * stream to bindToViewEvents, and each event is routed through processViewEvent. A visibility
 * request is answered from the stored subscription flag, while a click logs an analytics event and
 * then asks for paywall navigation. All replies go onto one relay that the caller observes, and
 * the view subscription is cleared in onCleared.
 */
package com.ixmevel.callevel.me.profile.ui.viewmodels

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.events.MeEvents
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.me.profile.ui.MeTabEvent
import com.ixmevel.callevel.preference.go.GoAccessSettings
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

class MeGoViewModel(
    private val goAccessSettings: GoAccessSettings,
    private val eventLogger: EventLogger
) : ViewModel() {
    private val disposables = CompositeDisposable()

    /**
     * A PublishRelay delivers only to observers subscribed when accept runs, so replies pushed
     * before the caller subscribes are dropped.
     */
    private val eventRelay = PublishRelay.create<MeTabEvent.Go.ViewModel>()

    private fun navigateToPaywall() {
        val eventName = ActionEventNameAndProperties.MeTabButtonPressed(
            MeEvents.MeCTA.ME_VIEW_GO_BANNER_CLICKED.buttonType
        )
        eventLogger.logEventExternal(eventName.name, eventName.properties)
        eventRelay.accept(MeTabEvent.Go.ViewModel.NavigateToPaywall)
    }

    private fun processViewEvent(event: MeTabEvent.Go.View) {
        when (event) {
            is MeTabEvent.Go.View.ShouldShowUpgradeGoBanner -> shouldShowGoBanner()
            is MeTabEvent.Go.View.GoBannerClicked -> navigateToPaywall()
        }
    }

    private fun shouldShowGoBanner() {
        // A subscriber gets the hide event and everyone else gets the show event, so each request
        // produces exactly one reply.
        if (goAccessSettings.hasGoSubscription){
            eventRelay.accept(MeTabEvent.Go.ViewModel.HideUpgradeGoBanner)
        }
        else {
            eventRelay.accept(MeTabEvent.Go.ViewModel.ShowUpgradeGoBanner)
        }
    }

    fun bindToViewEvents(viewEvents: Observable<MeTabEvent.Go.View>): Observable<MeTabEvent.Go.ViewModel> {
        disposables.add(
            viewEvents.subscribe({
                processViewEvent(it)

            }) {
                // An error ends this subscription, so no later view events are processed.
                logE(this, "Error in me tab go view event subscription", it)
            }
        )
        return eventRelay
    }

    override fun onCleared() {
        super.onCleared()
        // This disposes the view-event subscription but does not end the relay.
        disposables.clear()
    }
}
