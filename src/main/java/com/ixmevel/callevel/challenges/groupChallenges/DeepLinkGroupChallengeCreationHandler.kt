/*
 * Answers the group challenge creation deep link with a redirect to the community nav item, adding
 * extras that ask it to start challenge creation and open the groups sub tab. isFromApp, link and
 * params are all ignored, so every call returns the same redirect.
 */
package com.ixmevel.callevel.challenges.groupChallenges

import com.ixmevel.callevel.friends.tab.CommunityNavItem
import com.ixmevel.callevel.navigation.SubTabNav
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandler
import com.ixmevel.callevel.navigation.deepLink.DeepLinkResult

class DeepLinkGroupChallengeCreationHandler: DeepLinkHandler {
    override fun getResult(isFromApp: Boolean, link: String, params: Map<String, String>): DeepLinkResult {
        return DeepLinkResult.NavItemRedirect(
            CommunityNavItem.internalName,
            mapOf("startChallengeCreationExtraKey" to "true",
                "openSubTabExtraKey" to SubTabNav.CommunityTab.GroupsSubTab().intentValue)
        )
    }
}
