/*
 * Holds two display price strings, both empty unless given.
 */
package com.ixmevel.callevel.billing.paywall.core.components

data class SubscriptionFormattedPrice(
    val price: String = "",
    val monthlyPrice: String = ""
)
