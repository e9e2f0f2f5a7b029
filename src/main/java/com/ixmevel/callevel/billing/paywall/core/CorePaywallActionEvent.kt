package com.ixmevel.callevel.billing.paywall.core

import android.app.Activity

/**
 * What the user did on a core paywall screen; the paywall view model handles each.
 */
sealed class CorePaywallActionEvent {
    data object Back : CorePaywallActionEvent()

    /**
     * Buy the yearly or monthly plan; [isDiscountedProduct] buys the channel's discounted yearly
     * product instead. [activity] hosts the store's purchase flow.
     */
    data class SubscribePressed(
        val isYearly: Boolean,
        val isDiscountedProduct: Boolean,
        val activity: Activity
    ) : CorePaywallActionEvent()

    data object SkipPressed : CorePaywallActionEvent()
    data object TermsPressed : CorePaywallActionEvent()
    data object PrivacyPressed : CorePaywallActionEvent()

    /**
     * The screen was scrolled to [depth] percent.
     */
    data class ViewScrolled(val depth: Int) : CorePaywallActionEvent()
}
