/*
 * Produces a Me tab redirect paired with the yearly discount paywall intent from a fresh
 * PaywallLauncherFactory. The intent is tagged with the DEEPLINK_30_OFF channel, the "30_OFF"
 * label and the ELITE_YEARLY_30_OFF product. The link, params and fromMenu are not read.
 */
package com.ixmevel.callevel.deepLink.handlers

import com.ixmevel.callevel.billing.ProductType
import com.ixmevel.callevel.billing.paywall.PaywallLauncherFactory
import com.ixmevel.callevel.deepLink.DeepLinkHandler
import com.ixmevel.callevel.deepLink.DeepLinkResult
import com.ixmevel.callevel.logging.analytics.PurchaseChannel
import com.ixmevel.callevel.navigation.NavDrawerItemProvider

/**
 * Handler for upgrade elite with 30% discount deep links.
 */
class DeepLinkUpgrade30OffHandler : DeepLinkHandler {
    override fun getResult(fromMenu: Boolean, link: String, params: Map<String, String>): DeepLinkResult {
        val navItem: String = NavDrawerItemProvider.NavDrawerItem.ME_NAV_ITEM.name
        val intentWrapper = PaywallLauncherFactory.newInstance().intentWrapperForYearlyDiscountPaywall(
            PurchaseChannel.DEEPLINK_30_OFF,
            "30_OFF",
            ProductType.ELITE_YEARLY_30_OFF)
        return DeepLinkResult.NavItemAndIntentRedirect(navItem, intentWrapper)
    }
}
