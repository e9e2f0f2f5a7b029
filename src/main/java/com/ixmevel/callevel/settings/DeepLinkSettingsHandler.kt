package com.ixmevel.callevel.settings

import com.ixmevel.callevel.me.ui.MeNavItem
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandler
import com.ixmevel.callevel.navigation.deepLink.DeepLinkResult

/**
 * Redirects to the Me tab and asks it to open the settings screen.
 */
class DeepLinkSettingsHandler : DeepLinkHandler {

    override fun getResult(isUserLoggedIn: Boolean, link: String, params: Map<String, String>): DeepLinkResult {
        // The result never depends on login state, link or params; the extra uses
        // OPEN_SETTINGS_EXTRA as both key and value.
        return DeepLinkResult.NavItemRedirect(
            navItemName = MeNavItem.internalName,
            navItemLoadExtras = mapOf("OPEN_SETTINGS_EXTRA" to "OPEN_SETTINGS_EXTRA")
        )
    }
}
