package com.ixmevel.callevel.billing.paywall.core

/**
 * Configuration that can be used to customize the analytics behavior of events coming from the paywall.
 */
data class CorePaywallAnalyticsData(
    /**
     * Scroll depth percentages used when tracking paywall scroll depth.
     */
    val scrollDepths: List<Int> = listOf(30, 55, 65, 80, 100),
)
