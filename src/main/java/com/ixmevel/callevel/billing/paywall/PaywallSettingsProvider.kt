package com.ixmevel.callevel.billing.paywall

import com.ixmevel.callevel.billing.paywall.core.discount.DiscountOfferResult
import io.reactivex.Single
import java.util.Date

/**
 * What the paywalls read and count about the user's Go subscription and the discount offers
 * already shown.
 */
interface PaywallSettingsProvider {
    val hasGoSubscription: Boolean
    val currentGoSubscriptionExpiryDate: Date?
    val lastKnownGoSubscriptionExpiryDate: Date?

    fun increaseGoPaywallViewCount()
    fun increaseGoUpgradeAbandonmentDiscountViewCount()
    fun increaseGoUpgrade14To28DaysSinceUserSignUpDiscountCount()
    fun markDateLapsedGoUserDiscountOfferViewed()

    /**
     * Whether leaving the paywall should offer a discount, and under which channel.
     */
    fun shouldShowAbandonDiscountOffer(): Single<DiscountOfferResult>

    fun shouldShowDiscountOfferForLapsedGoUser(): Single<Boolean>
}
