/*
 * Answers every group challenge creation link, whatever its params or origin, with a redirect to
 * the community nav item carrying extras to open the groups sub-tab and start challenge creation.
 */
package com.ixmevel.callevel.challenges.ui.groupChallenges

import com.ixmevel.callevel.friends.tab.CommunityNavItem
import com.ixmevel.callevel.navigation.SubTabNav
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandler
import com.ixmevel.callevel.navigation.deepLink.DeepLinkResult

/**
 * Redirects the user to Group Challenge Creation.
 */
class DeepLinkGroupChallengeCreationHandler : DeepLinkHandler {
    override fun getResult(isInAppLink: Boolean, link: String, params: Map<String, String>): DeepLinkResult {
        return DeepLinkResult.NavItemRedirect(CommunityNavItem.internalName, mapOf("startChallengeCreationExtraKey" to "true", "openSubTabExtraKey" to SubTabNav.CommunityTab.GroupsSubTab().intentValue))
    }
}
