package com.ixmevel.callevel

/**
 * Both fields are private, so handlers can match the type but cannot read url or error.
 */
data class OnReceivedError(private val url: String, private val error: Error) : WebViewEvent()
