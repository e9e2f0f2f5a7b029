/*
 * Turns generic web-view page events into registration events for a virtual race sign-up flow.
 * handleWebViewEvent sends each started, completed or intercepted page to its own handler, and
 * each handler returns an Observable of events chosen by matching the URL with urlContainsMatch.
 * Some match strings are read from remoteValueProvider each time a handler runs. The strings in
 * getWebViewInterceptList mirror the branches of handleWebViewIntercept. Loading registered events
 * also pushes progress events straight into the shared eventRelay, alongside the events it
 * returns.
 */
package com.ixmevel.callevel.virtualraces.racestab.registrations.webregistration

import com.ixmevel.callevel.WebViewBaseViewModel
import com.ixmevel.callevel.WebViewBaseViewModelEvent
import com.ixmevel.callevel.WebViewEvent
import com.ixmevel.callevel.core.remoteValue.RemoteValueProvider
import com.ixmevel.callevel.settings.ConnectivityChecker
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.virtualraces.VirtualEventProvider
import com.ixmevel.callevel.virtualraces.cache.VirtualRaceCachePolicyHolder
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.concurrent.TimeUnit

/**
 * This ViewModel class handles the interaction of a WebViewBaseViewModelEvents, and maps them into
 * VirtualRaceRegistrationHolderViewModelEvents
 */
class VirtualRaceWebRegistrationViewModel(
    connectivityChecker: ConnectivityChecker,
    private val cachePolicyHolder: VirtualRaceCachePolicyHolder,
    private val eventProvider: VirtualEventProvider,
    private val remoteValueProvider: RemoteValueProvider,
    private val externalEventUUID: String,
    private val eventDetailsUrl: String?
) : WebViewBaseViewModel(connectivityChecker) {

    /**
     * Branches are tried in order and the first match wins, so the remotely configured view-events
     * link is checked before the mail, SMS and social checks; a URL that matches none of them
     * yields an empty Observable.
     */
    private fun handleWebViewIntercept(url: String, eventRelay: Relay<WebViewBaseViewModelEvent>): Observable<WebViewBaseViewModelEvent> {
        return when {
            url.urlContainsMatch(remoteValueProvider.getString("RaceRosterViewEventsCta").orEmpty()) -> loadRegisteredEvents(eventRelay)

            //email events
            url.urlContainsMatch("mailto:") -> {
                Observable.just(VirtualRaceRegistrationHolderViewModelEvent.SendEmailRequest(url))
            }

            //sms logic
            url.urlContainsMatch("sms:") -> {
                parseSmsIntercept(url).toObservable()
            }

            //external social media logic
            url.urlContainsMatch("twitter.com") || url.urlContainsMatch("facebook.com") -> {
                Observable.just(VirtualRaceRegistrationHolderViewModelEvent.LaunchExternalLink(url))
            }

            else -> Observable.empty()
        }
    }

    private fun handleWebViewPageCompletedLoading(url: String): Observable<WebViewBaseViewModelEvent> {
        return when {
            // This is an exact comparison, so a URL with an added query string or different letter
            // case falls through to the later branches.
            url == eventDetailsUrl -> {
                Observable.just(VirtualRaceRegistrationHolderViewModelEvent.CompletedLoadingEventDetailsPage)
            }

            // A completion URL can also contain "/registration", so it is excluded here and
            // reaches the next branch; the "/registration-exists" page is excluded too.
            url.urlContainsMatch("/registration") &&
                    !url.urlContainsMatch("/registration-exists") &&
                    !url.urlContainsMatch(remoteValueProvider.getString("RaceRosterRegistrationComplete").orEmpty()) -> {
                Observable.just(VirtualRaceRegistrationHolderViewModelEvent.CompletedLoadingRegistrationPage)
            }

            url.urlContainsMatch(remoteValueProvider.getString("RaceRosterRegistrationComplete").orEmpty()) -> {
                // This runs when the handler is called, not on subscription, so the cache policy
                // is updated on every completed-loading callback for the completion URL.
                cachePolicyHolder.virtualRaceParticipantRegistered()
                Observable.just(VirtualRaceRegistrationHolderViewModelEvent.CompletedRegistration(externalEventUUID))
            }

            else -> {
                Observable.just(WebViewBaseViewModelEvent.CompletedLoadingUrl)
            }
        }
    }

    private fun handleWebViewPageStartedLoadingEvent(url: String): Observable<WebViewBaseViewModelEvent> {
        return when {
            // Only "/register?" matches, so a URL like ".../registration" is not counted as a
            // press of the register button.
            url.urlContainsMatch("/register?") -> {
                Observable.just(VirtualRaceRegistrationHolderViewModelEvent.PressedRegisterCtaOnEventDetailsPage)
            }

            else -> Observable.just(WebViewBaseViewModelEvent.StartedLoadingUrl)
        }
    }

    /**
     * Helper function to load the user's registered events, and progress the UI and underlying model to a successful registration
     * @param eventRelay The main pipeline of events
     * @return An Observable containing view model events
     */
    private fun loadRegisteredEvents(eventRelay: Relay<WebViewBaseViewModelEvent>): Observable<WebViewBaseViewModelEvent> {
        // Waits for both a two-second timer and the registered-events fetch, so the result arrives
        // no sooner than two seconds: a fetch taking 0.5 s finishes at 2 s, and one taking 5 s
        // finishes at 5 s. Fetch errors are turned into completion, so
        // CompletedLoadingNewRegisteredEvents and then a single ViewRegisteredEvents still follow
        // when the fetch fails. The started and completed events go to eventRelay, not to the
        // returned stream.
        return Observable.timer(2, TimeUnit.SECONDS, Schedulers.computation())
            .ignoreElements()
            .mergeWith(eventProvider.getRegisteredEvents().subscribeOn(Schedulers.io()).ignoreElements().onErrorComplete())
            .doOnSubscribe {
                eventRelay.accept(VirtualRaceRegistrationHolderViewModelEvent.StartedLoadingNewRegisteredEvents)
            }
            .doOnComplete {
                eventRelay.accept(VirtualRaceRegistrationHolderViewModelEvent.CompletedLoadingNewRegisteredEvents)
            }
            .andThen(Observable.just(Unit))
            .map {
                VirtualRaceRegistrationHolderViewModelEvent.ViewRegisteredEvents
            }
    }

    /**
     * For "sms:123?body=Hi%20there", the text after the first "body=" is decoded to "Hi there"; if
     * "body=" appears again, only the part between the first and second occurrence is kept. A
     * decoding error is logged, and both that case and a missing body fall back to a request with
     * a null body, so exactly one event is emitted.
     */
    private fun parseSmsIntercept(url: String): Single<WebViewBaseViewModelEvent> {
        return Maybe.just(url.contains("body="))
            .flatMap { bodyInMessage ->
                if (bodyInMessage) {
                    Maybe.just(url.split("body=").getOrNull(1))
                } else {
                    Maybe.empty()
                }
            }
            .flatMap { body ->
                try {
                    Maybe.just(URLDecoder.decode(body, "UTF-8"))
                } catch (e: UnsupportedEncodingException) {
                    LogUtil.e(TAG, "Error decoding body in $url", e)
                    Maybe.empty()
                } catch (e: IllegalArgumentException) {
                    LogUtil.e(TAG, "Error decoding body in $url", e)
                    Maybe.empty()
                }
            }
            .map {
                VirtualRaceRegistrationHolderViewModelEvent.SendSmsRequest("smsto:", it)
            }
            .switchIfEmpty(Single.just(VirtualRaceRegistrationHolderViewModelEvent.SendSmsRequest("smsto:", null)))
            .map { it }
    }

    private fun String.urlContainsMatch(match: String) = this.contains(match, ignoreCase = true) || match.contains(this, ignoreCase = true)

    companion object {
        private const val TAG = "VirtualRaceWebRegistrationViewModel"
    }

    /**
     * Each string here has a matching branch in handleWebViewIntercept; a string added here
     * without one produces no event.
     */
    override fun getWebViewInterceptList(): List<String> {
        return listOf(
            remoteValueProvider.getString("RaceRosterViewEventsCta").orEmpty(),
            "mailto:",
            "sms:",
            "twitter.com",
            "facebook.com"
        )
    }

    override fun handleWebViewEvent(
        event: WebViewEvent,
        url: String,
        eventRelay: Relay<WebViewBaseViewModelEvent>
    ): Observable<WebViewBaseViewModelEvent> {
        // Only the intercept handler receives eventRelay; any other WebViewEvent type yields an
        // empty Observable.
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
            else -> Observable.empty()
        }
    }
}
