package com.ixmevel.callevel.shoes

import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandler
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandlerCreator

/**
 * Creates a deep link handler for deep linking to the Shoe Tracker.
 */
class DeepLinkShoeTrackerHandlerCreator: DeepLinkHandlerCreator {
    override val viewTypes = listOf("shoetracker")

    /**
     * Returns a new handler on every call, and the handler holds no state.
     */
    override fun createHandler(): DeepLinkHandler = DeepLinkShoeTrackerHandler()

    companion object
}
