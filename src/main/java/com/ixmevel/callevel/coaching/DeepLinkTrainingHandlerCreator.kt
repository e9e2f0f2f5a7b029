/*
 * Maps the "training" view type to a new DeepLinkTrainingHandler, constructed with no arguments,
 * on each createHandler call.
 */
package com.ixmevel.callevel.coaching

import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandler
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandlerCreator

class DeepLinkTrainingHandlerCreator: DeepLinkHandlerCreator {
    companion object {}

    override val viewTypes: List<String> = listOf("training")

    override fun createHandler(): DeepLinkHandler {
        return DeepLinkTrainingHandler()
    }
}
