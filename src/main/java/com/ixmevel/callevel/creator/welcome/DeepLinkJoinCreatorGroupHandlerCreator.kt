/*
 * Supplies deep link handlers for the creator view type. Each DeepLinkJoinCreatorGroupHandler it
 * builds gets the bypass settings and creator provider, taken from the onboarding, billing and
 * creators modules through the given context.
 */
package com.ixmevel.callevel.creator.welcome

import android.content.Context

import com.ixmevel.callevel.billing.BillingModule
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandler
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandlerCreator
import com.ixmevel.callevel.onboarding.OnboardingModule
import com.ixmevel.callevel.respositories.creators.CreatorsModule

class DeepLinkJoinCreatorGroupHandlerCreator(private val context: Context) : DeepLinkHandlerCreator {

    companion object {
        private const val CREATOR_HOST = "creator"
    }

    override val viewTypes: List<String> =
        listOf(CREATOR_HOST)

    /**
     * Each call builds a fresh handler and looks its dependencies up again through the context.
     */
    override fun createHandler(): DeepLinkHandler {
        return DeepLinkJoinCreatorGroupHandler(
            OnboardingModule.getBypassOnboardingQuestionnaire(context),
            BillingModule.getBypassPaywallSettings(context),
            CreatorsModule.provider(context)
        )
    }
}
