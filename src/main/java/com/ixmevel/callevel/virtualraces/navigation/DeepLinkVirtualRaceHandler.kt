package com.ixmevel.callevel.virtualraces.navigation

import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandler
import com.ixmevel.callevel.navigation.deepLink.DeepLinkResult

/**
 * A "races" deep link opens the races tab (as the older deepLink.handlers copy of this handler
 * does), whatever its parameters.
 */
class DeepLinkVirtualRaceHandler : DeepLinkHandler {
    override fun getResult(isUserLoggedIn: Boolean, link: String, params: Map<String, String>): DeepLinkResult =
        DeepLinkResult.NavItemRedirect(RacesNavItem.internalName)
}
