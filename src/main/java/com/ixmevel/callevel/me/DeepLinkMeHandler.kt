/*
 * Turns a deep link into a redirect to the Me navigation item. When a scroll_to parameter is
 * present, its value is passed along as a scroll target.
 */
package com.ixmevel.callevel.me

import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandler

import com.ixmevel.callevel.me.ui.MeNavItem
import com.ixmevel.callevel.navigation.deepLink.DeepLinkResult

class DeepLinkMeHandler : DeepLinkHandler {
    override fun getResult(
        flag: Boolean,
        link: String,
        params: Map<String, String>
    ): DeepLinkResult {
        val scrollTo = params["scroll_to"]
        // Without scroll_to, the redirect is built from the nav item name alone.
        return if (scrollTo == null) {
            DeepLinkResult.NavItemRedirect(MeNavItem.internalName)
        } else {
            // A scroll_to of "stats" becomes the extra {"SCROLL_TO": "stats"}, with the key
            // renamed to upper case.
            DeepLinkResult.NavItemRedirect(
                MeNavItem.internalName,
                mapOf("SCROLL_TO" to scrollTo)
            )
        }
    }

    companion object
}
