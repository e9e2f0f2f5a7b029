package com.ixmevel.callevel.deepLink.handlers

import com.ixmevel.callevel.deepLink.DeepLinkHandler
import com.ixmevel.callevel.deepLink.DeepLinkResult
import com.ixmevel.callevel.navigation.NavDrawerItemProvider

/**
 * The me link opens the Me tab; a scroll_to parameter is passed on to it under SCROLL_TO.
 */
class DeepLinkMeHandler : DeepLinkHandler {
    override fun getResult(isUserLoggedIn: Boolean, link: String, deepLinkMap: Map<String, String>): DeepLinkResult {
        val scrollTo = deepLinkMap["scroll_to"]
        return if (scrollTo == null) {
            DeepLinkResult.NavItemRedirect(NavDrawerItemProvider.NavDrawerItem.ME_NAV_ITEM.name)
        } else {
            DeepLinkResult.NavItemRedirect(NavDrawerItemProvider.NavDrawerItem.ME_NAV_ITEM.name, mapOf("SCROLL_TO" to scrollTo))
        }
    }
}
