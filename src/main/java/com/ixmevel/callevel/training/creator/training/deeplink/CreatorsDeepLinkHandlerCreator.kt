/*
 * Claims the creator_training deep link type and, on each call, builds a new handler wired to the
 * creators provider and the training module's launch intents.
 */
package com.ixmevel.callevel.training.creator.training.deeplink

import android.content.Context
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandler
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandlerCreator
import com.ixmevel.callevel.respositories.creators.CreatorsModule
import com.ixmevel.callevel.training.TrainingModule

class CreatorsDeepLinkHandlerCreator(private val context: Context): DeepLinkHandlerCreator {

    companion object {
        /**
         * This is the only view type this creator lists in viewTypes.
         */
        const val VIEW_CREATOR = "creator_training"
    }

    override val viewTypes: List<String> = listOf(VIEW_CREATOR)

    override fun createHandler(): DeepLinkHandler = CreatorsDeepLinkHandler(
        CreatorsModule.provider(context),
        TrainingModule.launchIntentsProvider,
    )
}
