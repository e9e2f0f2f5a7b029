/*
 * Sends a shoe tracker deep link to the Me tab and opens the shoe tracker screen marked as started
 * from Me, passing null for its other two arguments; the link and params are ignored.
 */
package com.ixmevel.callevel.deepLink.handlers

import com.ixmevel.callevel.deepLink.DeepLinkHandler
import com.ixmevel.callevel.deepLink.DeepLinkResult
import com.ixmevel.callevel.navigation.NavDrawerItemProvider
import com.ixmevel.callevel.shoes.ShoeTrackerConstants
import com.ixmevel.callevel.shoes.presentation.ShoeTrackerActivity

class DeepLinkShoeTrackerHandler : DeepLinkHandler {
    override fun getResult(fromMenu: Boolean, link: String, params: Map<String, String>): DeepLinkResult {
        val navItem: String = NavDrawerItemProvider.NavDrawerItem.ME_NAV_ITEM.name
        val intent = ShoeTrackerActivity.intentWrapper(ShoeTrackerConstants.ShoeTrackerStartedFrom.ME, null, null)
        return DeepLinkResult.NavItemAndIntentRedirect(navItem, intent)
    }
}
