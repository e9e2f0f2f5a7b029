package com.ixmevel.callevel

/**
 * The events that load reports to observers. Subclasses add their own by extending CustomEvent,
 * which is left open for that purpose.
 */
sealed class WebViewBaseViewModelEvent {
    /**
     * Always a good idea to use this event when there is no internet for a url to load.
     */
    object NoConnectivity : WebViewBaseViewModelEvent()

    /**
     * Fired when a url starts loading in a webview. Note: This may or may not fire depending on
     * url and type of redirects on the target.
     */
    object StartedLoadingUrl : WebViewBaseViewModelEvent()

    /**
     * Fired when a url completes loading in a webview.
     */
    object CompletedLoadingUrl : WebViewBaseViewModelEvent()

    /**
     * Enable subclasses to report custom events that can be consumed by any observers.
     */
    open class CustomEvent : WebViewBaseViewModelEvent()
}
