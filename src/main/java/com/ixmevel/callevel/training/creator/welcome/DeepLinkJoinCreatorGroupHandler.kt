package com.ixmevel.callevel.training.creator.welcome

import com.ixmevel.callevel.billing.go.BypassPaywallSettings
import com.ixmevel.callevel.navigation.SubTabNav
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandler
import com.ixmevel.callevel.navigation.deepLink.DeepLinkResult
import com.ixmevel.callevel.respositories.creators.CreatorsProvider
import com.ixmevel.callevel.training.TrainingModuleLaunchIntentsProvider

/**
 * The "creator" link: with a creator_name it lifts the paywall, remembers the creator and opens
 * the community nav item's groups sub-tab with the join screen of that creator (as the older
 * creator.welcome.DeepLinkJoinCreatorGroupHandler does); without one nothing happens.
 */
class DeepLinkJoinCreatorGroupHandler(
    private val bypassPaywallSettings: BypassPaywallSettings,
    private val creatorsProvider: CreatorsProvider,
    private val launchIntentsProvider: TrainingModuleLaunchIntentsProvider
) : DeepLinkHandler {

    companion object {
        private const val CREATOR_NAME_KEY = "creator_name"
        private const val INTENT_EXTRA_OPEN_SUB_TAB = "openSubTabExtraKey"
    }

    override fun getResult(isUserLoggedIn: Boolean, link: String, params: Map<String, String>): DeepLinkResult {
        val creatorName = params[CREATOR_NAME_KEY] ?: return DeepLinkResult.NavigationNotRequired
        bypassPaywallSettings.bypassPaywall = true
        creatorsProvider.requestedCreator = creatorName
        return DeepLinkResult.NavItemAndIntentRedirect(
            launchIntentsProvider.communityNavItem.internalName,
            JoinCreatorGroupActivity.deepLinkIntentWrapper(creatorName),
            mapOf(INTENT_EXTRA_OPEN_SUB_TAB to SubTabNav.CommunityTab.GroupsSubTab().intentValue)
        )
    }
}
