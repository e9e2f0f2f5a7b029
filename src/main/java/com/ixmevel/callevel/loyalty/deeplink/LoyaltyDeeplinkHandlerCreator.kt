/*
 * Declares MEMBERSHIP as its only view type; createHandler builds a new LoyaltyDeeplinkHandler on
 * every call, so no handler state is shared.
 */
package com.ixmevel.callevel.loyalty.deeplink

import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandler
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandlerCreator

class LoyaltyDeeplinkHandlerCreator : DeepLinkHandlerCreator {
    override val viewTypes = listOf(MEMBERSHIP)

    override fun createHandler(): DeepLinkHandler = LoyaltyDeeplinkHandler()

    companion object {
        const val MEMBERSHIP = "oneASICSMembership"
    }
}
