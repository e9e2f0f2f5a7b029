/*
 * Resolves a deep link to the Me nav item plus an intent for the generic alternative paywall.
 */
package com.ixmevel.callevel.billing

import com.ixmevel.callevel.billing.paywall.PaywallLauncherFactory
import com.ixmevel.callevel.logging.analytics.PurchaseChannel
import com.ixmevel.callevel.me.ui.MeNavItem
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandler
import com.ixmevel.callevel.navigation.deepLink.DeepLinkResult

class DeepLinkEliteHandler : DeepLinkHandler {
    /**
     * The flag, link and params are ignored, so every link gives the same RUNRANK_UPSELL,
     * "default" result.
     */
    override fun getResult(flag: Boolean, link: String, params: Map<String, String>): DeepLinkResult {
        return DeepLinkResult.NavItemAndIntentRedirect(
            MeNavItem.internalName,
            PaywallLauncherFactory.newInstance().intentWrapperForGenericAlternativePaywall(PurchaseChannel.RUNRANK_UPSELL, "default")
        )
    }
}
