/*
 * Maps the "races" deep-link view type to a creator that builds a new DeepLinkVirtualRaceHandler
 * on every createHandler call, caching none.
 */
package com.ixmevel.callevel.virtualraces.navigation

import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandler
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandlerCreator

class DeepLinkVirtualRaceHandlerCreator : DeepLinkHandlerCreator {

    override val viewTypes = listOf(VIEW_TYPE_RACES)

    override fun createHandler(): DeepLinkHandler {
        return DeepLinkVirtualRaceHandler()
    }

    private companion object {
        private const val VIEW_TYPE_RACES = "races"
    }
}
