package com.ixmevel.callevel.marketing.deepLink

/**
 * The marketing service's own deep links (its campaign links): the main screen hands a link here
 * first and to the app's deep link manager only when the marketing service does not take it.
 */
interface MarketingDeepLinkHandler {
    fun isValidDeepLink(deepLink: String): Boolean

    fun handleDeepLink(deepLink: String)
}
