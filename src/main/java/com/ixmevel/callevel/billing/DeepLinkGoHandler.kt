/*
 * Resolves a Go deep link. Users who already have a Go subscription get NotSupported. Everyone
 * else is sent to the Me nav item along with a core paywall intent tagged with the UPGRADE
 * purchase channel.
 */
package com.ixmevel.callevel.billing

import com.ixmevel.callevel.billing.paywall.PaywallLauncher
import com.ixmevel.callevel.logging.analytics.PurchaseChannel
import com.ixmevel.callevel.me.ui.MeNavItem
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandler
import com.ixmevel.callevel.navigation.deepLink.DeepLinkResult
import com.ixmevel.callevel.preference.go.GoAccessSettings

class DeepLinkGoHandler(
    private val goAccessSettings: GoAccessSettings
) : DeepLinkHandler {

    /**
     * Login state, the link text and its params are ignored here; only hasGoSubscription decides
     * the result.
     */
    override fun getResult(isUserLoggedIn: Boolean, link: String, params: Map<String, String>): DeepLinkResult {
        return if (goAccessSettings.hasGoSubscription) {
            DeepLinkResult.NotSupported("User has Go subscription!")
        } else {
            DeepLinkResult.NavItemAndIntentRedirect(
                MeNavItem.internalName,
                PaywallLauncher.newInstance().intentWrapperForCorePaywall(PurchaseChannel.UPGRADE)
            )
        }
    }
}
