/*
 * Drives the registration web page for one virtual race. It names the URL patterns the base web
 * view should intercept and turns web view events into events for the screen. Page loads become
 * loading or completed events. Loading the registration-complete page marks the participant
 * registered in the cache policy. Intercepted links become email, SMS, external-link or
 * refresh-then-dismiss requests, and the refresh also reports its progress through the relay
 * passed in.
 */
package com.ixmevel.callevel.virtualraces.racestab.registrationholder

import com.ixmevel.callevel.WebViewBaseViewModel
import com.ixmevel.callevel.WebViewBaseViewModelEvent
import com.ixmevel.callevel.WebViewEvent
import com.ixmevel.callevel.settings.ConnectivityChecker
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.remotevalue.RemoteValueProvider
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

class VirtualRaceRegistrationHolderViewModel(
    connectivityChecker: ConnectivityChecker,
    private val cachePolicyHolder: VirtualRaceCachePolicyHolder,
    private val virtualEventProvider: VirtualEventProvider,
    private val remoteValueProvider: RemoteValueProvider,
    private val externalEventUUID: String,
    private val virtualEventName: String
) : WebViewBaseViewModel(connectivityChecker) {

    companion object {
        /**
         * Log tag used when an SMS body fails to decode.
         */
        private const val TAG = "VirtualRaceRegistrationHolderViewModel"

        // For the SMS prefix, the scheme is what triggers the native sms action
        // "body=" defines the beginning of the desired text in the sms
        private const val SMS_SCHEME = "smsto:"
        private const val SMS_BODY_MATCH = "body="
    }

    /**
     * Each entry has a matching branch in handleWebViewIntercept, where the checks run in this
     * same order and the first match wins.
     */
    override fun getWebViewInterceptList(): List<String> {
        return listOf(
            remoteValueProvider.getString("RaceRosterViewEventsCta"),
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
        return when {
            // A start event whose URL does not match the url argument falls through to else and
            // emits nothing.
            event is WebViewEvent.PageStartedLoading && event.url.urlContainsMatch(url) -> {
                Observable.just(WebViewBaseViewModelEvent.StartedLoadingUrl)
            }

            // This branch must come before the generic PageCompletedLoading branch, because when
            // picks the first true branch and the generic one would otherwise take the
            // registration-complete page.
            event is WebViewEvent.PageCompletedLoading &&
                event.url.urlContainsMatch(remoteValueProvider.getString("RaceRosterRegistrationComplete")) -> {
                // Happens when user registers for this race
                cachePolicyHolder.virtualRaceParticipantRegistered()
                Observable.just(VirtualRaceRegistrationHolderViewModelEvent.CompletedRegistration(externalEventUUID, virtualEventName))
            }

            event is WebViewEvent.PageCompletedLoading -> {
                Observable.just(WebViewBaseViewModelEvent.CompletedLoadingUrl)
            }

            event is WebViewEvent.PageLoadIntercepted -> {
                handleWebViewIntercept(event.url, eventRelay)
            }

            else -> Observable.empty()
        }
    }

    // Case-insensitive match in either direction
    private fun String.urlContainsMatch(other: String): Boolean {
        return this.contains(other, true) || other.contains(this, true)
    }

    private fun handleWebViewIntercept(url: String, eventRelay: Relay<WebViewBaseViewModelEvent>): Observable<WebViewBaseViewModelEvent> {
        return when {
            url.urlContainsMatch(remoteValueProvider.getString("RaceRosterViewEventsCta")) -> {
                loadVirtualEvents(eventRelay)
            }

            url.urlContainsMatch("mailto:") -> {
                Observable.just(VirtualRaceRegistrationHolderViewModelEvent.SendEmailRequest(url))
            }

            url.urlContainsMatch("sms:") -> {
                parseSmsIntercept(url).toObservable()
            }

            url.urlContainsMatch("twitter.com") || url.urlContainsMatch("facebook.com") -> {
                Observable.just(VirtualRaceRegistrationHolderViewModelEvent.LaunchExternalLink(url))
            }

            else -> {
                Observable.empty()
            }
        }
    }

    /**
     * Parses the sms intercept into the native sms scheme, "smsto:", and the SMS body if that exists
     */
    private fun parseSmsIntercept(url: String): Single<WebViewBaseViewModelEvent> {
        // For example, "sms:555?body=Hi%20there" splits into "sms:555?" and "Hi%20there", which
        // decodes to "Hi there" and gives SendSmsRequest("smsto:", "Hi there").
        return Maybe.just(url.contains(SMS_BODY_MATCH))
            .flatMap {
                if (it) {
                    // take the text after "body="
                    val smsSplit = url.split(SMS_BODY_MATCH)
                    // Only the segment after the first "body=" is kept. Because the marker is
                    // present, split always yields an element at index 1, so this value is not
                    // null.
                    Maybe.just(smsSplit.getOrNull(1))
                } else {
                    Maybe.empty<String>()
                }
            }.flatMap {
                // A malformed percent escape throws IllegalArgumentException. Either failure drops
                // the body, and the switchIfEmpty fallback below then sends a request with a null
                // body.
                try {
                    Maybe.just(URLDecoder.decode(it, "UTF-8"))
                } catch (ex: UnsupportedEncodingException) {
                    LogUtil.e(TAG, "Error decoding body in $url", ex)
                    Maybe.empty<String>()
                } catch (ex: IllegalArgumentException) {
                    LogUtil.e(TAG, "Error decoding body in $url", ex)
                    Maybe.empty<String>()
                }
            }.map {
                VirtualRaceRegistrationHolderViewModelEvent.SendSmsRequest(SMS_SCHEME, it)
            }.switchIfEmpty(
                // if the sms send has no text body
                Single.just(
                    VirtualRaceRegistrationHolderViewModelEvent.SendSmsRequest(SMS_SCHEME, null)
                )
            ).map {
                // Widens the element type to the base event so the Single matches the declared
                // return type.
                it
            }
    }

    private fun loadVirtualEvents(
        relay: Relay<WebViewBaseViewModelEvent>,
    ): Observable<WebViewBaseViewModelEvent> {
        // Refresh the virtual event list, taking at least 2 seconds and ignoring errors
        return Observable.timer(2, TimeUnit.SECONDS, Schedulers.computation())
            .ignoreElements()
            .mergeWith(virtualEventProvider.getRegisteredEvents().subscribeOn(Schedulers.io()).ignoreElements().onErrorComplete())
            .doOnSubscribe { relay.accept(VirtualRaceRegistrationHolderViewModelEvent.StartedLoadingNewRegisteredEvents) }
            .doOnComplete { relay.accept(VirtualRaceRegistrationHolderViewModelEvent.CompletedLoadingNewRegisteredEvents) }
            .andThen(Observable.just(Unit))
            .map {
                VirtualRaceRegistrationHolderViewModelEvent.DismissRegistrationRequest
            }
    }
}
