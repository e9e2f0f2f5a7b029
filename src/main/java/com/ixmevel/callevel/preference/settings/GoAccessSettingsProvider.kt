/*
 * Declares the settings contract for elite Go access. It reads and writes flags for access,
 * recurring plans and pending purchase verification, and also covers expiry, payment method and
 * comp length. It checks whether to show comp screens, discount offers or trial eligibility.
 */
package com.ixmevel.callevel.preference.settings

import com.ixmevel.callevel.core.model.FreeGoDurationType
import com.ixmevel.callevel.core.type.PaymentMethod
import java.util.Date

interface GoAccessSettingsProvider {

    var hasEliteAccess: Boolean

    fun setRecurringPlan(recurringPlan: Boolean)

    fun isRecurringPlan(): Boolean

    fun setElitePurchasePendingVerification(pending: Boolean)

    fun isElitePurchasePendingVerification(): Boolean

    fun getExpiryDate(): Date?

    fun isExpiryInFuture(): Boolean

    fun getPaymentMethod(): PaymentMethod?

    fun setPaymentMethod(paymentMethod: PaymentMethod?)

    /**
     * Callers that omit showComp get true; Kotlin overrides inherit this default and cannot
     * declare their own.
     */
    fun eliteWasComped(trialPeriod: FreeGoDurationType, showComp: Boolean = true)

    fun setCompLength(compLength: Int)

    fun getCompLength(): Int

    fun markPurchaseExpirationTime(purchaseExpiryTime: Long)

    fun increaseGoUpgradeAbandonmentDiscountViewCount()

    fun shouldShowCompScreen(): Boolean

    fun shouldShowDiscountOffer(): Boolean

    fun isTrialEligible(): Boolean
}
