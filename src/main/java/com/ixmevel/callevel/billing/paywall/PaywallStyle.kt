package com.ixmevel.callevel.billing.paywall

/**
 * The paywall layouts, by the name the analytics events carry ("All Features" as the elite
 * signup screen logs it).
 */
enum class PaywallStyle(val internalName: String) {
    ALL_FEATURES("All Features"),
    ALL_FEATURES_REDESIGN("All Features Redesign"),
    LAPSED_USER_WINBACK_UPSELL("Lapsed User Winback Upsell")
}
