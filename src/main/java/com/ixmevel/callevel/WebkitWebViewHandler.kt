/*
 * Turns an Android WebView's client callbacks into a stream of WebViewEvent values. load applies
 * the view settings, installs a new WebViewClient whose callbacks push page start, finish,
 * intercept and error events into a relay, and starts loading the url only when that stream is
 * subscribed. Each load call replaces the client on the same WebView, so events stop reaching the
 * relay from an earlier call.
 */
package com.ixmevel.callevel

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable

class WebkitWebViewHandler(private val webView: WebView): WebViewHandler {

    @SuppressLint("SetJavaScriptEnabled")
    private fun assignSettings() {
        with(webView) {
            settings.javaScriptEnabled = true
            settings.setSupportZoom(false) // Disable zoom
            settings.cacheMode = WebSettings.LOAD_NO_CACHE // Disable caching
            webChromeClient = WebChromeClient()
        }
    }

    private fun setupClientCallbacks(intercepts: List<String>): Observable<WebViewEvent> {
        // Use relay as there is no defined end point for webview and small to no backpressure concerns
        val eventRelay = PublishRelay.create<WebViewEvent>()
        // Each callback pushes into this call's relay. A PublishRelay drops any event sent before
        // someone subscribes.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String, favicon: Bitmap?) {
                eventRelay.accept(WebViewEvent.PageStartedLoading(url))
            }

            override fun onPageFinished(view: WebView, url: String) {
                eventRelay.accept(WebViewEvent.PageCompletedLoading(url))
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Intercept urls containing any of the caller's patterns
                val isIntercepted = intercepts.any { interceptUrl ->
                    url.contains(
                        other = interceptUrl,
                        ignoreCase = true
                    )
                }

                // Returning true stops the WebView from navigating to the url and reports an
                // intercept event instead. For example, the pattern "done" matches a url ending in
                // "/DONE" because case is ignored.
                if (isIntercepted) {
                    eventRelay.accept(WebViewEvent.PageLoadIntercepted(url))
                    return true
                }

                return false
            }

            @Suppress("unused") // Lint gets confused about override
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest,
                error: WebResourceError
            ) {
                // The error code and description are folded into one message string for the Error.
                val message = "Code: ${error.errorCode}. Description: ${error.description}"
                eventRelay.accept(
                    WebViewEvent.OnReceivedError(
                        url = request.url.toString(),
                        error = Error(message)
                    )
                )
            }
        }

        return eventRelay
    }

    override fun load(url: String, intercepts: List<String>): Observable<WebViewEvent> {
        assignSettings()
        return setupClientCallbacks(intercepts)
            .doOnSubscribe {
                webView.loadUrl(url)
            }
    }
}
