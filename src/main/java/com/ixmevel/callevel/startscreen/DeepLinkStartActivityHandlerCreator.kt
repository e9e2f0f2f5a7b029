/*
 * Lists the three deep-link view types served here and returns a DeepLinkStartActivityHandler for
 * them.
 */
package com.ixmevel.callevel.startscreen

import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandler
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandlerCreator

class DeepLinkStartActivityHandlerCreator : DeepLinkHandlerCreator {
    override val viewTypes: List<String> = listOf(START_ACTIVITY, ACTIVITIES, STORE)

    /**
     * Each call builds a new handler, so no handler instance is shared between deep links.
     */
    override fun createHandler(): DeepLinkHandler = DeepLinkStartActivityHandler()

    companion object {
        private const val START_ACTIVITY = "start"
        private const val ACTIVITIES = "activities"
        private const val STORE = "store"
    }
}
