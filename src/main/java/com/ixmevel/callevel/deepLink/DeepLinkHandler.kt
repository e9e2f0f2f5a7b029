package com.ixmevel.callevel.deepLink

interface DeepLinkHandler {
    /**
     * For CalleVel deep links the link arrives URL-decoded; general links arrive raw with an
     * empty map.
     */
    fun getResult(isUserLoggedIn: Boolean, link: String, deepLinkMap: Map<String, String>): DeepLinkResult
}
