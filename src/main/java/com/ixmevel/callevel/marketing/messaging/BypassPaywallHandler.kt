package com.ixmevel.callevel.marketing.messaging

/**
 * The answer depends only on the deep link string. No user state is passed in.
 */
interface BypassPaywallHandler {
    /**
     *  This function allows apps to confirm whether pro-paywall should be shown for a user, based on deep link passed in
     */
    fun bypassPaywall(deepLink: String): Boolean
}
