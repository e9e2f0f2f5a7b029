package com.ixmevel.callevel

/**
 * The url is private, so handlers can only match the type; it still appears in toString and
 * equality.
 */
data class PageLoadIntercepted(private val url: String) : WebViewEvent()
