/*
 * Registers DeepLinkWebpageHandler for the "webpage" view type and builds a new handler on each
 * createHandler call.
 */
package com.ixmevel.callevel

import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandler
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandlerCreator

class DeepLinkWebpageHandlerCreator : DeepLinkHandlerCreator {
    override fun createHandler(): DeepLinkHandler = DeepLinkWebpageHandler()

    override val viewTypes: List<String> = listOf("webpage")

    companion object
}
