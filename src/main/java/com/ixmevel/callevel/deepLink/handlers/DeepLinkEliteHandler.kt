/*
 * Sends every link to the me drawer item and opens the generic alternative paywall built by
 * PaywallLauncherFactory, tagged with the RUNRANK_UPSELL purchase channel and the string
 * "default".
 */
package com.ixmevel.callevel.deepLink.handlers

import com.ixmevel.callevel.billing.paywall.PaywallLauncherFactory
import com.ixmevel.callevel.deepLink.DeepLinkHandler
import com.ixmevel.callevel.deepLink.DeepLinkResult
import com.ixmevel.callevel.logging.analytics.PurchaseChannel
import com.ixmevel.callevel.navigation.NavDrawerItemProvider.NavDrawerItem

/**
 * This class is a deeplink handler for linking to an alternative paywall page
 */
class DeepLinkEliteHandler: DeepLinkHandler {

    override fun getResult(supported: Boolean, link: String, params: Map<String, String>): DeepLinkResult {
        val navItem = NavDrawerItem.ME_NAV_ITEM.name
        // A new launcher is created on each call, and neither the parameters nor the supported
        // flag affect the result.
        val intentWrapper = PaywallLauncherFactory.newInstance()
            .intentWrapperForGenericAlternativePaywall(PurchaseChannel.RUNRANK_UPSELL, "default")

        return DeepLinkResult.NavItemAndIntentRedirect(navItem, intentWrapper)
    }
}
