/*
 * Registers the creator_training view type for deep links and builds the creators handler that
 * serves it, passing in a creators provider obtained from the stored context.
 */
package com.ixmevel.callevel.creator.training.deeplink

import android.content.Context
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandler
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandlerCreator
import com.ixmevel.callevel.respositories.creators.CreatorsModule

class CreatorsDeepLinkHandlerCreator(private val context: Context) : DeepLinkHandlerCreator {
    private val viewTypes = listOf(
        "creator_training"
    )

    /**
     * Each call builds a new handler around the provider that CreatorsModule returns for this
     * context.
     */
    override fun createHandler(): DeepLinkHandler {
       return CreatorsDeepLinkHandler(CreatorsModule.provider(context))
    }

    override fun getViewTypes(): List<String> {
        return viewTypes
    }

    companion object
}
