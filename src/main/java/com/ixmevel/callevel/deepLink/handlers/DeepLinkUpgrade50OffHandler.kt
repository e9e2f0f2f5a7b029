/*
 * Produces a Me tab redirect paired with the yearly discount paywall from a fresh
 * PaywallLauncherFactory, using the DEEPLINK_50_OFF channel, the "50_OFF" label and the
 * ELITE_YEARLY_50_OFF product. It matches the 30% off handler apart from these three arguments and
 * reads no link data.
 */
package com.ixmevel.callevel.deepLink.handlers

import com.ixmevel.callevel.billing.ProductType
import com.ixmevel.callevel.billing.paywall.PaywallLauncherFactory
import com.ixmevel.callevel.deepLink.DeepLinkHandler
import com.ixmevel.callevel.deepLink.DeepLinkResult
import com.ixmevel.callevel.logging.analytics.PurchaseChannel
import com.ixmevel.callevel.navigation.NavDrawerItemProvider

/**
 * Handler for upgrade elite with 50% discount deep links.
 */
class DeepLinkUpgrade50OffHandler : DeepLinkHandler {
    override fun getResult(fromMenu: Boolean, link: String, params: Map<String, String>): DeepLinkResult {
        val navItem: String = NavDrawerItemProvider.NavDrawerItem.ME_NAV_ITEM.name
        val intentWrapper = PaywallLauncherFactory.newInstance().intentWrapperForYearlyDiscountPaywall(
            PurchaseChannel.DEEPLINK_50_OFF,
            "50_OFF",
            ProductType.ELITE_YEARLY_50_OFF
        )
        return DeepLinkResult.NavItemAndIntentRedirect(navItem, intentWrapper)
    }
}
