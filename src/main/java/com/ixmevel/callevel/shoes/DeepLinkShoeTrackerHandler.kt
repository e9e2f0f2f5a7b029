/*
 * Turns any shoe tracker deep link into one fixed redirect, the Me nav item plus a
 * ShoeTrackerActivity intent, ignoring isFromDeepLink, link and params.
 */
package com.ixmevel.callevel.shoes

import com.ixmevel.callevel.me.ui.MeNavItem
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandler
import com.ixmevel.callevel.navigation.deepLink.DeepLinkResult
import com.ixmevel.callevel.shoes.presentation.ShoeTrackerActivity

/**
 * Handles a deep link into ShoeTrackerActivity.
 */
class DeepLinkShoeTrackerHandler: DeepLinkHandler {
    override fun getResult(
        isFromDeepLink: Boolean,
        link: String,
        params: Map<String, String>
    ): DeepLinkResult {
        // The start source is always ME, and both trailing arguments are always null.
        return DeepLinkResult.NavItemAndIntentRedirect(MeNavItem.internalName,
            intentWrapper = ShoeTrackerActivity.intentWrapper(ShoeTrackerConstants.ShoeTrackerStartedFrom.ME, null, null))
    }
}
