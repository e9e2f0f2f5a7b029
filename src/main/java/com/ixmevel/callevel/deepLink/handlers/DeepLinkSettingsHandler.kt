/*
 * Answers every settings deep link the same way, whatever the login state, link text or
 * parameters.
 */
package com.ixmevel.callevel.deepLink.handlers

import com.ixmevel.callevel.deepLink.DeepLinkHandler
import com.ixmevel.callevel.deepLink.DeepLinkResult
import com.ixmevel.callevel.navigation.NavDrawerItemProvider

/**
 * The settings link opens the Me tab, which opens the settings.
 */
class DeepLinkSettingsHandler : DeepLinkHandler {
    /**
     * The redirect names the Me item by its enum name and carries one extra whose key and value
     * are both OPEN_SETTINGS_EXTRA.
     */
    override fun getResult(isUserLoggedIn: Boolean, link: String, deepLinkMap: Map<String, String>): DeepLinkResult =
        DeepLinkResult.NavItemRedirect(
            NavDrawerItemProvider.NavDrawerItem.ME_NAV_ITEM.name,
            mapOf("OPEN_SETTINGS_EXTRA" to "OPEN_SETTINGS_EXTRA")
        )
}
