/*
 * Answers every deep link it receives with a redirect that selects the community drawer item and
 * opens FindFriendsActivity, ignoring the supported flag, the link text and all parameters.
 */
package com.ixmevel.callevel.deepLink.handlers

import com.ixmevel.callevel.core.intent.NavIntentWrapper
import com.ixmevel.callevel.deepLink.DeepLinkHandler
import com.ixmevel.callevel.deepLink.DeepLinkResult
import com.ixmevel.callevel.friends.add.FindFriendsActivity
import com.ixmevel.callevel.navigation.NavDrawerItemProvider.NavDrawerItem

class DeepLinkAddFriendsHandler: DeepLinkHandler {
    override fun getResult(supported: Boolean, link: String, params: Map<String, String>): DeepLinkResult {
        val navItem = NavDrawerItem.COMMUNITY_NAV_ITEM.name
        val intentWrapper = NavIntentWrapper(FindFriendsActivity::class.java)
        return DeepLinkResult.NavItemAndIntentRedirect(navItem, intentWrapper)
    }
}
