package com.ixmevel.callevel.settings

import com.ixmevel.callevel.me.ui.MeNavItem
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandler
import com.ixmevel.callevel.navigation.deepLink.DeepLinkResult

/**
 * Redirects to the Me tab and asks it to open the connections screen.
 */
class DeepLinkConnectionsHandler : DeepLinkHandler {

    /**
     * isUserLoggedIn, link and params are all ignored, so every link gets the same redirect; the
     * extra uses OPEN_CONNECTIONS_EXTRA as both key and value.
     */
    override fun getResult(
        isUserLoggedIn: Boolean,
        link: String,
        params: Map<String, String>,
    ): DeepLinkResult {
        return DeepLinkResult.NavItemRedirect(
            navItemName = MeNavItem.internalName,
            navItemLoadExtras = mapOf("OPEN_CONNECTIONS_EXTRA" to "OPEN_CONNECTIONS_EXTRA")
        )
    }
}
