package com.ixmevel.callevel.virtualraces.racestab.participantdashboard

import com.ixmevel.callevel.WebViewBaseViewModel
import com.ixmevel.callevel.WebViewBaseViewModelEvent
import com.ixmevel.callevel.WebViewEvent
import com.ixmevel.callevel.settings.ConnectivityChecker
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Observable

/**
 * ViewModel that implements the logic for the virtual race participant dashboard WebView
 *
 * @param connectivityChecker: To check if the device is connected to the network
 * @param participantUrl: The base URL of the participant dashboard
 * @param registeredEventName: The main event name of the associated race
 * @param subEventName: The sub event name of the associated race
 * @param eventLogger: The logger for the participant dashboard Amplitude event
 */
class RaceParticipantWebDashboardViewModel(
    connectivityChecker: ConnectivityChecker,
    private val participantUrl: String?,
    private val registeredEventName: String?,
    private val subEventName: String?,
    private val eventLogger: EventLogger
) : WebViewBaseViewModel(connectivityChecker) {


    private fun handleWebViewPageCompletedLoading(url: String): Observable<WebViewBaseViewModelEvent> {
        // Only the dashboard's own base URL logs the view event. Other pages opened inside the
        // WebView still emit CompletedLoadingUrl but are not logged, and a null participantUrl
        // means the event is never logged.
        if (participantUrl != null && url == participantUrl) {
            logViewEvent()
        }
        return Observable.just(WebViewBaseViewModelEvent.CompletedLoadingUrl)
    }

    override fun handleWebViewEvent(
        event: WebViewEvent,
        url: String,
        eventRelay: Relay<WebViewBaseViewModelEvent>
    ): Observable<WebViewBaseViewModelEvent> {
        // Only page start and page completion produce an event. Every other WebViewEvent returns
        // an empty Observable, so nothing reaches downstream for it.
        return when (event) {
            is WebViewEvent.PageStartedLoading -> {
                Observable.just(WebViewBaseViewModelEvent.StartedLoadingUrl)
            }
            is WebViewEvent.PageCompletedLoading -> {
                handleWebViewPageCompletedLoading(event.url)
            }
            else -> {
                Observable.empty()
            }
        }
    }

    private fun logViewEvent() {
        // Either event name may be null and is passed to the analytics object as given.
        val analyticsEventObject: EventNameAndProperties = ViewEventNameAndProperties.ParticipantDashboardViewed(
            registeredEventName,
            subEventName
        )
        eventLogger.logEventExternal(
            analyticsEventObject.name,
            analyticsEventObject.properties
        )
    }
}
