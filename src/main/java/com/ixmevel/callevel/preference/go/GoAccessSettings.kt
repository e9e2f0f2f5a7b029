/*
 * Declares the stored state of a Go subscription: pending verification, comp length, payment
 * method, expiry dates, trial eligibility, and recurring, active and pending-trial flags. It also
 * has calls that record an expiry time or a comped period.
 */
package com.ixmevel.callevel.preference.go

import com.ixmevel.callevel.core.model.FreeGoDurationType
import com.ixmevel.callevel.core.type.PaymentMethod
import java.util.Date

interface GoAccessSettings {
    var isGoPurchasePendingVerification: Boolean
    var compLength: Int
    var paymentMethod: PaymentMethod?

    fun getExpiryDate(): Date?
    fun isExpiryInFuture(): Boolean
    fun getGoSubscriptionStatus(): String
    fun getLastExpirationDate(): Date?
    fun shouldShowCompScreen(): Boolean
    fun markPurchaseExpirationTime(purchaseExpiryTime: Long)
    fun isTrialEligible(): Boolean

    /**
     * showComp defaults to true when a caller leaves it out.
     */
    fun goSubscriptionWasComped(trialPeriod: FreeGoDurationType, showComp:Boolean = true)
    var isRecurringPlan: Boolean
    var hasGoSubscription: Boolean
    var hasPendingTrial: Boolean
}
