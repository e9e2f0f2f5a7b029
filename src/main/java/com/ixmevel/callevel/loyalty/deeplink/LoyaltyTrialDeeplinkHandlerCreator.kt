package com.ixmevel.callevel.loyalty.deeplink

import com.ixmevel.callevel.logging.analytics.PurchaseChannel
import com.ixmevel.callevel.loyalty.LoyaltyModule
import com.ixmevel.callevel.me.profile.ui.MeNavItem
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandler
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandlerCreator
import com.ixmevel.callevel.navigation.deepLink.DeepLinkResult

/**
 * The free trial link opens the Me tab and then the loyalty free trial screen. Without loyalty
 * support the link is not supported.
 */
class LoyaltyTrialDeeplinkHandlerCreator(
    private val isLoyaltySupported: Boolean
) : DeepLinkHandlerCreator {
    override val viewTypes = listOf(TRIAL)

    override fun createHandler(): DeepLinkHandler = object : DeepLinkHandler {
        override fun getResult(flag: Boolean, link: String, params: Map<String, String>): DeepLinkResult =
            if (isLoyaltySupported) {
                DeepLinkResult.NavItemAndIntentRedirect(
                    MeNavItem.internalName,
                    LoyaltyModule.loyaltyFreeTrialIntentWrapper(PurchaseChannel.DEEPLINK)
                )
            } else {
                DeepLinkResult.NotSupported("Loyalty is not supported")
            }
    }

    companion object {
        // The link's view type; the first commit names none for the free trial.
        const val TRIAL = "oneASICSFreeTrial"
    }
}
