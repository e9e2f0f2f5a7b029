package com.ixmevel.callevel.runningGroups.ui.navigation.deepLink

import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandler
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandlerCreator

/**
 * DeeplinkHandlerCreator for running group all links that don't define a specific name.
 *
 */
class DeepLinkDisplayRunningGroupHandlerCreator : DeepLinkHandlerCreator {

    /**
     * Returns a fresh handler on each call; the handler keeps no state between links.
     */
    override fun createHandler(): DeepLinkHandler {
        return DeepLinkDisplayRunningGroupHandler.newInstance()
    }

    /**
     * Links whose view type is "groups" are routed to this creator's handler.
     */
    override val viewTypes: List<String>
        // Kotlin list is like a java's unmodifiableList.
        get() = listOf("groups")

    companion object
}
