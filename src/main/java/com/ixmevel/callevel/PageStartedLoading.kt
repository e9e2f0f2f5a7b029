package com.ixmevel.callevel

/**
 * Data class equality compares only url, so two starts of one page are equal.
 */
data class PageStartedLoading(
  val url: String
) : WebViewEvent()
