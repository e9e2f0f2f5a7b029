package com.ixmevel.callevel.races.ui.registrations.webregistration

import com.ixmevel.callevel.core.remoteValue.RemoteValueProvider
import com.ixmevel.callevel.settings.ConnectivityChecker
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.virtualraces.VirtualEventProvider
import com.ixmevel.callevel.virtualraces.cache.VirtualRaceCachePolicyHolder
import com.ixmevel.callevel.ui.base.webview.WebViewBaseViewModel
import com.ixmevel.callevel.ui.base.webview.WebViewBaseViewModelEvent
import com.ixmevel.callevel.ui.base.webview.WebViewEvent
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.concurrent.TimeUnit

/**
 * View Model for the Virtual Race Registration web view.
 * The purpose of this class is to handle events triggered during web intercepts and page navigation events and to split them
 * into actionable steps of the webview flow.  Webview events are being treated as state changes
 * with this view model.  In addition, when applicable, new state events are being pushed through the event relay
 * outside of the WebView Page navigation callbacks so that the UI can be updated immediately.
 */
class VirtualRaceWebRegistrationViewModel(
    connectivityChecker: ConnectivityChecker,
    private val cachePolicyHolder: VirtualRaceCachePolicyHolder,
    private val eventProvider: VirtualEventProvider,
    private val remoteValueProvider: RemoteValueProvider,
    private val externalEventUUID: String,
    private val eventDetailsUrl: String?
) : WebViewBaseViewModel(connectivityChecker) {

    companion object {
        private const val TAG = "VirtualRaceWebRegistrationViewModel"
        const val DEEPLINK_TO_VIRTUAL_RACE = "/deeplink?view=virtualrace"
        /**
         * This and VIEW_EVENTS_CTA_INTERCEPT_KEY are remote value keys whose fetched strings are
         * matched. The other constants are matched literally.
         */
        const val COMPLETED_REGISTRATION_URL_KEY = "RaceRosterRegistrationComplete"
        const val REGISTER_CTA_URL_KEY = "/register?"
        const val VIEW_EVENTS_CTA_INTERCEPT_KEY = "RaceRosterViewEventsCta"
        const val REGISTRATION_URL_KEY = "/registration"
        const val REGISTRATION_EXISTS_URL_KEY = "/registration-exists"
        const val MAILTO_INTERCEPT = "mailto:"
        const val SMS_INTERCEPT = "sms:"
        const val TWITTER_INTERCEPT = "twitter.com"
        const val FACEBOOK_INTERCEPT = "facebook.com"

        // Minimum wait in seconds while the registered events are reloaded.
        const val DELAY = 2L
    }

    override fun getWebViewInterceptList(): List<String> {
        // The remote value is read each time the list is built, so a changed config value takes
        // effect on the next call.
        return listOf(
            remoteValueProvider.getString(VIEW_EVENTS_CTA_INTERCEPT_KEY),
            MAILTO_INTERCEPT,
            SMS_INTERCEPT,
            TWITTER_INTERCEPT,
            FACEBOOK_INTERCEPT
        )
    }

    override fun handleWebViewEvent(
        event: WebViewEvent,
        url: String,
        eventRelay: Relay<WebViewBaseViewModelEvent>
    ): Observable<WebViewBaseViewModelEvent> {
        return when (event) {
            is WebViewEvent.PageStartedLoading -> {
                handleWebViewPageStartedLoadingEvent(event.url)
            }
            is WebViewEvent.PageCompletedLoading -> {
                handleWebViewPageCompletedLoading(event.url)
            }
            is WebViewEvent.PageLoadIntercepted -> {
                handleWebViewIntercept(event.url, eventRelay)
            }
            else -> {
                // Events other than start, complete and intercept produce no view model events.
                Observable.empty()
            }
        }
    }

    /**
     * Handles intercepts of webview navigations.
     *
     * @param webViewEventUrl the url which has been intercepted
     *
     * @return An Observable Viewmodel event which will be handled appropriately by the UI.
     */
    private fun handleWebViewIntercept(
        webViewEventUrl: String,
        eventRelay: Relay<WebViewBaseViewModelEvent>
    ): Observable<WebViewBaseViewModelEvent> {
        return when {
            // The first matching branch wins. The remote-configured events CTA is checked before
            // the mailto, sms and social hosts.
            urlContainsMatch(webViewEventUrl, remoteValueProvider.getString(VIEW_EVENTS_CTA_INTERCEPT_KEY)) -> {
                loadRegisteredEvents(eventRelay)
            }
            urlContainsMatch(webViewEventUrl, MAILTO_INTERCEPT) -> {
                Observable.just(
                    VirtualRaceRegistrationHolderViewModelEvent.SendEmailRequest(
                        webViewEventUrl
                    )
                )
            }
            urlContainsMatch(webViewEventUrl, SMS_INTERCEPT) -> {
                parseSmsIntercept(webViewEventUrl)
                    .toObservable()
            }
            // Social media links
            (urlContainsMatch(webViewEventUrl, TWITTER_INTERCEPT) || urlContainsMatch(webViewEventUrl, FACEBOOK_INTERCEPT)) -> {
                Observable.just(
                    VirtualRaceRegistrationHolderViewModelEvent.LaunchExternalLink(
                        webViewEventUrl
                    )
                )
            }
            else -> Observable.empty()
        }
    }

    /**
     * Reloads the registered events and emits a ViewRegisteredEvents event once complete.
     *
     * @param eventRelay relay notified when loading starts and completes.
     *
     * @return An Observable emitting the ViewRegisteredEvents event.
     */
    private fun loadRegisteredEvents(eventRelay: Relay<WebViewBaseViewModelEvent>): Observable<WebViewBaseViewModelEvent> {
        // The timer and the fetch are merged, so completion waits for the later of the two: at
        // least DELAY seconds, even when the fetch is quick.
        return Observable.timer(DELAY, TimeUnit.SECONDS, Schedulers.computation())
            .ignoreElements()
            .mergeWith(eventProvider.getRegisteredEvents()
                .subscribeOn(Schedulers.io())
                .ignoreElements()
                .onErrorComplete())
            .doOnSubscribe {
                // The started event goes straight to the relay on subscribe, so the UI updates
                // before the returned stream emits anything.
                eventRelay.accept(VirtualRaceRegistrationHolderViewModelEvent.StartedLoadingNewRegisteredEvents)
            }
            .doOnComplete {
                // This fires before andThen emits ViewRegisteredEvents, so the loading state ends
                // before navigation happens.
                eventRelay.accept(VirtualRaceRegistrationHolderViewModelEvent.CompletedLoadingNewRegisteredEvents)
            }
            .andThen(Observable.just(Unit))
            .map {
                VirtualRaceRegistrationHolderViewModelEvent.ViewRegisteredEvents
            }
    }

    /**
     * Navigation start events.
     * @param webViewEventUrl the url which has been intercepted
     *
     * @return An Observable Viewmodel event which will be handled appropriately by the UI.
     */
    private fun handleWebViewPageStartedLoadingEvent(webViewEventUrl: String): Observable<WebViewBaseViewModelEvent> {
        return when {
            // This will intercept the "Register for ..." CTA on the Event's details page in the webview
            // which is used to continue registration.
            urlContainsMatch(webViewEventUrl, REGISTER_CTA_URL_KEY) -> {
                // This is checked before the deeplink, so a URL matching both yields only the
                // register CTA event.
                Observable.just(VirtualRaceRegistrationHolderViewModelEvent.PressedRegisterCtaOnEventDetailsPage)
            }
            // Deeplink on the Race Participants Dashboard that leads into the app.
            urlContainsMatch(webViewEventUrl, DEEPLINK_TO_VIRTUAL_RACE) -> {
                Observable.just(
                    VirtualRaceRegistrationHolderViewModelEvent.PressedConnectToAppCtaOnParticipantsDashboardPage(
                        webViewEventUrl
                    )
                )
            }
            else -> Observable.just(WebViewBaseViewModelEvent.StartedLoadingUrl)
        }
    }

    /**
     * Navigation complete events.
     * @param webViewEventUrl the url which has been intercepted
     *
     * @return An Observable Viewmodel event which will be handled appropriately by the UI.
     */
    private fun handleWebViewPageCompletedLoading(webViewEventUrl: String): Observable<WebViewBaseViewModelEvent> {
        return when {
            // This check uses exact equality, not substring matching, and is skipped when no
            // details URL was given.
            eventDetailsUrl != null && webViewEventUrl == eventDetailsUrl -> {
                Observable.just(VirtualRaceRegistrationHolderViewModelEvent.CompletedLoadingEventDetailsPage)
            }
            // "/registration" is also a substring of "/registration-exists" and can be part of the
            // completed URL, so both are excluded here. The completed case then falls through to
            // the next branch.
            urlContainsMatch(webViewEventUrl, REGISTRATION_URL_KEY) &&
                !urlContainsMatch(webViewEventUrl, REGISTRATION_EXISTS_URL_KEY) &&
                !urlContainsMatch(webViewEventUrl, remoteValueProvider.getString(COMPLETED_REGISTRATION_URL_KEY)) -> {
                Observable.just(VirtualRaceRegistrationHolderViewModelEvent.CompletedLoadingRegistrationPage)
            }
            urlContainsMatch(webViewEventUrl, remoteValueProvider.getString(COMPLETED_REGISTRATION_URL_KEY)) -> {
                // Notify the cache policy holder of the new registration.
                cachePolicyHolder.virtualRaceParticipantRegistered()
                Observable.just(
                    VirtualRaceRegistrationHolderViewModelEvent.CompletedRegistration(
                        externalEventUUID
                    )
                )
            }
            else -> Observable.just(WebViewBaseViewModelEvent.CompletedLoadingUrl)
        }
    }

    /**
     * Parses and handles sms intercept content
     *
     * @param url the url which has been intercepted
     *
     * @return The data required for sending an sms message.
     */
    private fun parseSmsIntercept(url: String): Single<WebViewBaseViewModelEvent> {
        return Maybe.just(url.contains("body="))
            .flatMap {
                if (it) {
                    // The text after the first "body=" is kept, up to any later "body=". For
                    // example, "sms:?body=Hi%20there" decodes to "Hi there", and URLDecoder also
                    // turns '+' into a space.
                    Maybe.just(url.split("body=").getOrNull(1))
                } else {
                    Maybe.empty<String>()
                }
            }
            .flatMap { body ->
                try {
                    Maybe.just(URLDecoder.decode(body, "UTF-8"))
                } catch (e: UnsupportedEncodingException) {
                    LogUtil.e(TAG, "Error decoding body in $url", e)
                    Maybe.empty<String>()
                }
            }
            .map {
                // The recipient is always the bare "smsto:" scheme, and any number in the
                // intercepted URL is not carried over.
                VirtualRaceRegistrationHolderViewModelEvent.SendSmsRequest(
                    "smsto:",
                    it
                )
            }
            .switchIfEmpty(
                Single.just(
                    VirtualRaceRegistrationHolderViewModelEvent.SendSmsRequest(
                        "smsto:", null
                    )
                )
            )
            .map { it }
    }

    /**
     * Helper to determine if either url contains the other, ignoring case.
     *
     * @param url1 the url to intercept
     * @param url2 the url to match
     *
     * @return True if one url contains the other, false if not.
     */
    private fun urlContainsMatch(url1: String, url2: String): Boolean {
        return url1.contains(url2, true) || url2
            .contains(url1, true)
    }
}
