package com.ixmevel.callevel.loyalty.deeplink

import com.ixmevel.callevel.loyalty.LoyaltyModule
import com.ixmevel.callevel.me.profile.ui.MeNavItem
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandler
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandlerCreator
import com.ixmevel.callevel.navigation.deepLink.DeepLinkResult

/**
 * The membership link opens the Me tab, which opens the membership screen from its
 * OPEN_MEMBERSHIP_EXTRA argument. Without loyalty support the link is not supported.
 */
class LoyaltyMembershipDeeplinkHandlerCreator(
    private val isLoyaltySupported: Boolean
) : DeepLinkHandlerCreator {
    override val viewTypes = listOf(LoyaltyDeeplinkHandlerCreator.MEMBERSHIP)

    override fun createHandler(): DeepLinkHandler = object : DeepLinkHandler {
        override fun getResult(flag: Boolean, link: String, params: Map<String, String>): DeepLinkResult =
            if (isLoyaltySupported) {
                DeepLinkResult.NavItemRedirect(
                    MeNavItem.internalName,
                    mapOf(LoyaltyModule.OPEN_MEMBERSHIP_EXTRA to LoyaltyModule.OPEN_MEMBERSHIP_EXTRA)
                )
            } else {
                DeepLinkResult.NotSupported("Loyalty is not supported")
            }
    }
}
