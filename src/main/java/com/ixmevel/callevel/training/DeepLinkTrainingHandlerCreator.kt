/*
 * Maps the training view type to DeepLinkTrainingHandler from the coaching package; createHandler
 * returns a new instance on every call rather than reusing one.
 */
package com.ixmevel.callevel.training

import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandler
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandlerCreator
import com.ixmevel.callevel.coaching.DeepLinkTrainingHandler

class DeepLinkTrainingHandlerCreator: DeepLinkHandlerCreator {

    companion object {
        private const val TRAINING = "training"
    }

    override val viewTypes: List<String> = listOf(TRAINING)

    override fun createHandler(): DeepLinkHandler = DeepLinkTrainingHandler()
}
