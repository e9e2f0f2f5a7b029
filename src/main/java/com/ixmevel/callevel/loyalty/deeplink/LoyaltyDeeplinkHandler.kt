package com.ixmevel.callevel.loyalty.deeplink

import com.ixmevel.callevel.loyalty.LoyaltyModule
import com.ixmevel.callevel.me.profile.ui.MeNavItem
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandler
import com.ixmevel.callevel.navigation.deepLink.DeepLinkResult

/**
 * The membership link: opens the Me tab, which opens the membership screen from its
 * OPEN_MEMBERSHIP_EXTRA argument.
 */
class LoyaltyDeeplinkHandler : DeepLinkHandler {
    override fun getResult(isUserLoggedIn: Boolean, link: String, params: Map<String, String>): DeepLinkResult =
        DeepLinkResult.NavItemRedirect(
            MeNavItem.internalName,
            mapOf(LoyaltyModule.OPEN_MEMBERSHIP_EXTRA to LoyaltyModule.OPEN_MEMBERSHIP_EXTRA)
        )
}
