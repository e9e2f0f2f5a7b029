package com.ixmevel.callevel

/**
 * What a web view reports while it loads a page: start, completion, a load the handler
 * intercepted because its host is in the intercept list, or an error.
 */
sealed class WebViewEvent {
    /**
     * Data class equality compares only url, so two starts of one page are equal.
     */
    data class PageStartedLoading(
      val url: String
    ) : WebViewEvent()

    /**
     * Data class equality compares only url, so two completions of one page are equal.
     */
    data class PageCompletedLoading(
      val url: String
    ) : WebViewEvent()

    /**
     * The handlers read url to decide where the intercepted load leads.
     */
    data class PageLoadIntercepted(val url: String) : WebViewEvent()

    /**
     * Both fields are private, so handlers can match the type but cannot read url or error.
     */
    data class OnReceivedError(private val url: String, private val error: Error) : WebViewEvent()
}
