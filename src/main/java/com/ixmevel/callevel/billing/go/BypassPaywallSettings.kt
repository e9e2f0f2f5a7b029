package com.ixmevel.callevel.billing.go

/**
 * A developer setting that lets the paywall be passed over.
 */
interface BypassPaywallSettings {
    var bypassPaywall: Boolean
}
