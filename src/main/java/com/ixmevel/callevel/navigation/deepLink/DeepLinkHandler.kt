package com.ixmevel.callevel.navigation.deepLink

/**
 * Turns a deep link of one view type into the [DeepLinkResult] that says where it leads.
 */
interface DeepLinkHandler {
    /**
     * @param isUserLoggedIn whether the user has an account on this device
     * @param link the link
     * @param params the link's parameters
     */
    fun getResult(isUserLoggedIn: Boolean, link: String, params: Map<String, String>): DeepLinkResult
}
