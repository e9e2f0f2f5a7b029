/*
 * Deep link factory that answers the connections view type with a DeepLinkConnectionsHandler.
 */
package com.ixmevel.callevel.settings

import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandler
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandlerCreator

class DeepLinkConnectionsHandlerCreator : DeepLinkHandlerCreator {
    override val viewTypes: List<String> = listOf(CONNECTIONS)
    /**
     * Builds a fresh handler on every call; none is cached.
     */
    override fun createHandler(): DeepLinkHandler {
        return DeepLinkConnectionsHandler()
    }

    companion object {
        private const val CONNECTIONS = "connections"
    }
}
