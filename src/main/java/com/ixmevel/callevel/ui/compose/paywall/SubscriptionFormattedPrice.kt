/*
 * Holds a subscription's price and monthly price as display strings, both empty by default.
 */
package com.ixmevel.callevel.ui.compose.paywall

data class SubscriptionFormattedPrice(
    val price: String = "",
    val monthlyPrice: String = ""
)
