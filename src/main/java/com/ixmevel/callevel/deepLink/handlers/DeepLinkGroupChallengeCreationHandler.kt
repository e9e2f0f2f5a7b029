/*
 * Answers a group challenge creation deep link by always redirecting to the challenge tab, with a
 * flag telling it to start challenge creation; the link and params are never read.
 */
package com.ixmevel.callevel.deepLink.handlers

import com.ixmevel.callevel.deepLink.DeepLinkHandler
import com.ixmevel.callevel.deepLink.DeepLinkResult
import com.ixmevel.callevel.navigation.NavDrawerItemProvider

class DeepLinkGroupChallengeCreationHandler : DeepLinkHandler {
    override fun getResult(fromMenu: Boolean, link: String, params: Map<String, String>): DeepLinkResult {
        val tabName: String = NavDrawerItemProvider.NavDrawerItem.CHALLENGE_NAV_ITEM.name
        val paramMap = mapOf("startChallengeCreationExtraKey" to "true")
        return DeepLinkResult.NavItemRedirect(tabName, paramMap)
    }
}
