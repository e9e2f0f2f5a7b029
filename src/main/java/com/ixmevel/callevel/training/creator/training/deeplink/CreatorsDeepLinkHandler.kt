/*
 * Turns a deep link that carries a creator name into a navigation result. It records the requested
 * creator on the shared provider, then returns a redirect to the community nav item with the
 * groups sub-tab and the creator training screen. Links without the name need no navigation.
 */
package com.ixmevel.callevel.training.creator.training.deeplink

import com.ixmevel.callevel.navigation.SubTabNav
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandler
import com.ixmevel.callevel.navigation.deepLink.DeepLinkResult
import com.ixmevel.callevel.respositories.creators.CreatorsProvider
import com.ixmevel.callevel.training.TrainingModuleLaunchIntentsProvider
import com.ixmevel.callevel.training.creator.training.views.main.CreatorTrainingActivity

class CreatorsDeepLinkHandler(
    private val creatorsProvider: CreatorsProvider,
    private val dependenciesProvider: TrainingModuleLaunchIntentsProvider
): DeepLinkHandler {

    companion object {
        internal const val CREATOR_INTERNAL_NAME = "creator_name"
    }

    override fun getResult(isUserLoggedIn: Boolean, link: String, params: Map<String, String>): DeepLinkResult {
        // A missing creator_name parameter ends handling here, before the provider is changed.
        val creatorInternalName = params[CREATOR_INTERNAL_NAME] ?: return DeepLinkResult.NavigationNotRequired
        // This is set on the provider, as shared state, before the redirect is returned.
        creatorsProvider.requestedCreator = creatorInternalName
        return DeepLinkResult.NavItemAndIntentRedirect(
            dependenciesProvider.communityNavItem.internalName,
            CreatorTrainingActivity.deepLinkIntentWrapper(creatorInternalName),
            mapOf("openSubTabExtraKey" to SubTabNav.CommunityTab.GroupsSubTab().intentValue)
        )
    }
}
