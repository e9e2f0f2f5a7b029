/*
 * Turns a creator-training deep link into navigation. It reads the creator_name parameter, records
 * that name with the creators provider, then requests the community nav item, the creator training
 * activity intent for that name, and the groups sub-tab as an extra so the community screen opens
 * on that sub-tab.
 */
package com.ixmevel.callevel.creator.training.deeplink

import com.ixmevel.callevel.creator.training.views.main.CreatorTrainingActivity
import com.ixmevel.callevel.friends.tab.CommunityNavItem
import com.ixmevel.callevel.navigation.SubTabNav
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandler
import com.ixmevel.callevel.navigation.deepLink.DeepLinkResult
import com.ixmevel.callevel.respositories.creators.CreatorsProvider

class CreatorsDeepLinkHandler(private val creatorsProvider: CreatorsProvider):DeepLinkHandler {

    override fun getResult(isExternal: Boolean, link: String, params: Map<String, String>): DeepLinkResult {
        // Without creator_name the link leads to no navigation, and the provider is never told
        // about a creator.
        val creatorName = params["creator_name"]
            ?: return DeepLinkResult.NavigationNotRequired
        creatorsProvider.setRequestedCreator(creatorName)

        return DeepLinkResult.NavItemAndIntentRedirect(
            CommunityNavItem.internalName,
            CreatorTrainingActivity.deepLinkIntentWrapper(creatorName),
            mapOf("openSubTabExtraKey" to SubTabNav.CommunityTab.GroupsSubTab().intentValue)
        )
    }

    companion object
}
