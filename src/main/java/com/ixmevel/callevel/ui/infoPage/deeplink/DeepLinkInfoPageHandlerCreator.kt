/*
 * Creates the info page deep link handler and declares infopage as its only view type; each
 * createHandler call returns a new handler.
 */
package com.ixmevel.callevel.ui.infoPage.deeplink

import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandler
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandlerCreator

class DeepLinkInfoPageHandlerCreator : DeepLinkHandlerCreator {

    override fun createHandler(): DeepLinkHandler {
        return DeepLinkInfoPageHandler()
    }

    override val viewTypes: List<String> = listOf("infopage")

    companion object
}
