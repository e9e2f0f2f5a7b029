/*
 * Maps the "elite" view type to a handler. Each createHandler call returns a new
 * DeepLinkEliteHandler, which holds no state.
 */
package com.ixmevel.callevel.billing

import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandler
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandlerCreator

class DeepLinkEliteHandlerCreator : DeepLinkHandlerCreator {

    companion object {}

    override val viewTypes = listOf("elite")

    override fun createHandler(): DeepLinkHandler {
        return DeepLinkEliteHandler()
    }
}
