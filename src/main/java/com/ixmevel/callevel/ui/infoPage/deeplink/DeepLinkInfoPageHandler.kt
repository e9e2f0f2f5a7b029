/*
 * Turns a deep link into a navigation result. When the params carry an info page id, it redirects
 * to the community nav item with an intent that opens that page; otherwise no navigation is
 * needed.
 */
package com.ixmevel.callevel.ui.infoPage.deeplink

import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandler
import com.ixmevel.callevel.navigation.deepLink.DeepLinkResult
import com.ixmevel.callevel.ui.UIModule
import com.ixmevel.callevel.ui.infoPage.page.InformationPageContainerActivity

class DeepLinkInfoPageHandler: DeepLinkHandler {

    override fun getResult(
        mockMode: Boolean,
        link: String,
        params: Map<String, String>
    ): DeepLinkResult {
        // Only the infopage_id key is read, so link and mockMode never change the result.
        val infoPageId = params["infopage_id"]

        //if suitable info page id is found - redirect to info page
        return if (infoPageId != null) {
            DeepLinkResult.NavItemAndIntentRedirect(
                navItem = UIModule.communityNavItem.internalName,
                intentWrapper =  InformationPageContainerActivity.deepLinkIntentWrapper(infoPageId)
            )
        } else {
            DeepLinkResult.NavigationNotRequired
        }
    }

    companion object
}
