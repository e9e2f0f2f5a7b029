/*
 * Holds whether a discount offer should be shown and its purchase channel.
 */
package com.ixmevel.callevel.billing.paywall.core.discount

import com.ixmevel.callevel.logging.analytics.PurchaseChannel

data class DiscountOfferResult(
    val shouldShow: Boolean,
    val purchaseChannel: PurchaseChannel
)
