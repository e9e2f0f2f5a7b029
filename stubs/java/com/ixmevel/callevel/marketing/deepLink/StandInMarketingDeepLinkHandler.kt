package com.ixmevel.callevel.marketing.deepLink

/**
 * Stand-in for the marketing service's deep link handling, whose SDK no registry serves: with no
 * campaigns it knows no link, so every link goes to the app's deep link manager.
 */
object StandInMarketingDeepLinkHandler : MarketingDeepLinkHandler {
    override fun isValidDeepLink(deepLink: String): Boolean = false

    override fun handleDeepLink(deepLink: String) {
        // No marketing link is valid, so nothing reaches this.
    }
}
