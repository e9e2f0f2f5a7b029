/*
 * Builds deep-link handlers for the "creator" view type. Each handler gets the bypass-paywall
 * settings, the creators provider and the training launch-intents provider, all taken from their
 * modules.
 */
package com.ixmevel.callevel.training.creator.welcome

import android.content.Context
import com.ixmevel.callevel.billing.BillingModule
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandler
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandlerCreator
import com.ixmevel.callevel.respositories.creators.CreatorsModule
import com.ixmevel.callevel.training.TrainingModule

class DeepLinkJoinCreatorGroupHandlerCreator(private val context: Context) : DeepLinkHandlerCreator {
    override val viewTypes: List<String> = listOf(VIEW)

    /**
     * Each call builds a new handler and fetches its dependencies again with the stored context.
     */
    override fun createHandler(): DeepLinkHandler {
        return DeepLinkJoinCreatorGroupHandler(
            BillingModule.getBypassPaywallSettings(context),
            CreatorsModule.provider(context),
            TrainingModule.launchIntentsProvider
        )
    }

    companion object {
        const val VIEW = "creator"
    }
}
