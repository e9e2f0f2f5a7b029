/*
 * Handles the add-friends deep link by always redirecting to the community nav item and opening
 * the find-friends activity there.
 */
package com.ixmevel.callevel.friends.add

import com.ixmevel.callevel.core.intent.NavIntentWrapper
import com.ixmevel.callevel.friends.tab.CommunityNavItem
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandler
import com.ixmevel.callevel.navigation.deepLink.DeepLinkResult

class DeepLinkAddFriendsHandler : DeepLinkHandler {
    /**
     * The origin flag, link and parameters are all ignored, so every link routed here yields the
     * same redirect.
     */
    override fun getResult(fromInternal: Boolean, link: String, params: Map<String, String>): DeepLinkResult {
        return DeepLinkResult.NavItemAndIntentRedirect(
            CommunityNavItem.internalName,
            NavIntentWrapper(FindFriendsActivity::class.java)
        )
    }
}
