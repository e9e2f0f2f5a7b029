package com.ixmevel.callevel.billing.paywall

/**
 * How a paywall's footer presents the subscription's recurring billing. [PaywallFooter] keeps it
 * by name; no mode is named by the built paywalls.
 */
enum class PaywallFooterRecurringBillingMode
