/*
 * Models the outcomes a paywall can report as a sealed hierarchy, so a when over it can be
 * exhaustive without an else branch.
 */
package com.ixmevel.callevel.billing.paywall.core

import com.ixmevel.callevel.logging.analytics.PurchaseChannel

sealed class CorePaywallEvent {
    data object Back : CorePaywallEvent()

    data object Celebration : CorePaywallEvent()

    sealed class Error : CorePaywallEvent() {
        data object GenericError : Error()

        data object ErrorConfirmingPurchase : Error()

        data object UserCancelledPurchase : Error()

        data object SubscriptionsNotSupported : Error()
    }

    /**
     * Carries the purchase channel for the discount paywall.
     */
    data class DiscountPaywall(
        val purchaseChannel: PurchaseChannel,
    ) : CorePaywallEvent()
}
