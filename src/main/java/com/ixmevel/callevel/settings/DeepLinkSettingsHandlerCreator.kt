/*
 * Deep link factory that answers the settings view type with a DeepLinkSettingsHandler.
 */
package com.ixmevel.callevel.settings

import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandler
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandlerCreator

class DeepLinkSettingsHandlerCreator : DeepLinkHandlerCreator {
    override val viewTypes: List<String> = listOf(SETTINGS)

    /**
     * Builds a fresh handler on every call; none is cached.
     */
    override fun createHandler(): DeepLinkHandler {
        return DeepLinkSettingsHandler()
    }

    companion object {
        private const val SETTINGS = "settings"
    }
}
