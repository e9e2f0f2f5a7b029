package com.ixmevel.callevel

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.settings.ConnectivityChecker
import com.ixmevel.callevel.logging.log.LogUtil
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

/**
 * This base class is meant to abstract webview handling. It also provides a boilerplate
 * to intercept webview urls and handle various webview events that can overriden in subclasses.
 *
 * NOTE: this class isn't meant to be tightly coupled with Android WebView. Webview can be replaced
 * with another implementation to handle webviews.
 */
open class WebViewBaseViewModel(private val connectivityChecker: ConnectivityChecker): ViewModel() {
    private val disposables = CompositeDisposable()

    companion object {
        private val TAG = WebViewBaseViewModel::class.java.simpleName
    }

    /**
     * Kick off loading a link in a webview. This will also wire up reporting back events from a
     * page as [WebViewBaseViewModelEvent] to the observer.
     *
     * @param url to load in the view
     * @param webViewHandler that enables us to load web pages. Can be swapped out with different implementations.
     * @return observable of events
     */
    fun load(url: String, webViewHandler: WebViewHandler): Observable<WebViewBaseViewModelEvent> {
        // If there is no internet, don't bother loading even and return NoConnectivity event.
        if (!connectivityChecker.hasInternet) {
            // Returned straight away, so the handler never loads and nothing is added to
            // disposables.
            return Observable.just(WebViewBaseViewModelEvent.NoConnectivity)
        }

        // PublishRelay does not replay, so events emitted before the caller subscribes to the
        // returned relay are lost.
        val eventRelay = PublishRelay.create<WebViewBaseViewModelEvent>()

        // Subscribing here starts the load at once. The subscription lasts until onCleared, not
        // until the caller disposes. Upstream errors are only logged, so observers never get
        // onError.
        disposables.add(
            webViewHandler
                .load(url, getWebViewInterceptList())
                .flatMap { webViewEvent -> handleWebViewEvent(webViewEvent, url, eventRelay) }
                .subscribe(
                    eventRelay,
                    { e -> LogUtil.e(TAG, "Error in webviewhandler subscription", e) }
                )
        )

        return eventRelay
    }

    /**
     * Override this method in subclasses if you want to easily set an intercept list for custom url
     * that are compared before a webpage starts loading.
     */
    open fun getWebViewInterceptList(): List<String> {
        // Empty by default, so no url is intercepted unless a subclass overrides this.
        return listOf()
    }

    /**
     * Override this method if you want a custom implementation on how on handle webview events. If
     * you choose to do so, don't forget to handle webview events like Loading page start, stop, etc.
     * OR handle custom case like intercepted URLs.
     *
     * @param webViewEvent event to be handled
     * @param url URL that triggered the events
     * @param eventRelay event sink to forward events down
     */
    open fun handleWebViewEvent(
        webViewEvent: WebViewEvent,
        url: String,
        eventRelay: Relay<WebViewBaseViewModelEvent>
    ): Observable<WebViewBaseViewModelEvent> {
        // Intercepts and errors produce nothing here unless a subclass handles them. eventRelay is
        // passed so overrides can also push events directly.
        return when (webViewEvent) {
            is WebViewEvent.PageStartedLoading -> {
                Observable.just(WebViewBaseViewModelEvent.StartedLoadingUrl)
            }
            is WebViewEvent.PageCompletedLoading -> {
                Observable.just(WebViewBaseViewModelEvent.CompletedLoadingUrl)
            }
            else -> {
                Observable.empty<WebViewBaseViewModelEvent>()
            }
        }
    }

    override fun onCleared() {
        // Stops every load subscription so handlers no longer feed their relays. Unlike dispose,
        // clear leaves the container usable.
        disposables.clear()
        super.onCleared()
    }
}
