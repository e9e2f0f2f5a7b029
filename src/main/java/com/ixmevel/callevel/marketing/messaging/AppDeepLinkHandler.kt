package com.ixmevel.callevel.marketing.messaging

/**
 * Implemented by the app, so messaging code can check whether a deep link can be processed.
 */
interface AppDeepLinkHandler {
    /**
     *  This function allows apps to confirm whether they know how to process the deepLink passed in as a parameter.
     */
    fun canHandleDeepLink(deepLink: String): Boolean
}
