package com.ixmevel.callevel

/**
 * Data class equality compares only url, so two completions of one page are equal.
 */
data class PageCompletedLoading(
  val url: String
) : WebViewEvent()
