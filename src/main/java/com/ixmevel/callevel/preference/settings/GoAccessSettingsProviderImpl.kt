/*
 * Adapts GoAccessSettingsProvider onto a GoAccessSettings instance. Each Go member forwards to it
 * under the older elite naming, so both interfaces read and write the same stored values. The one
 * value kept here is the abandonment discount view count, stored directly in the user settings.
 * Each increase adds one to it, and shouldShowDiscountOffer is true only while the count is below
 * one.
 */
package com.ixmevel.callevel.preference.settings

import android.content.Context
import com.ixmevel.callevel.core.model.FreeGoDurationType
import com.ixmevel.callevel.core.type.PaymentMethod
import com.ixmevel.callevel.preference.go.GoAccessSettings
import com.ixmevel.callevel.preference.go.GoAccessSettingsImpl
import java.util.Date

/**
 * The older form of the Go settings, read from the same stored values as [GoAccessSettings]
 * ("elite" is Go). The abandonment discount counter is the paywall's: the offer is shown while it
 * has never been seen.
 */
class GoAccessSettingsProviderImpl(
    private val goAccessSettings: GoAccessSettings,
    private val userSettings: UserSettings
) : GoAccessSettingsProvider {

    override var hasEliteAccess: Boolean
        get() = goAccessSettings.hasGoSubscription
        set(value) {
            goAccessSettings.hasGoSubscription = value
        }

    override fun setRecurringPlan(recurringPlan: Boolean) {
        goAccessSettings.isRecurringPlan = recurringPlan
    }

    override fun isRecurringPlan(): Boolean = goAccessSettings.isRecurringPlan

    override fun setElitePurchasePendingVerification(pending: Boolean) {
        goAccessSettings.isGoPurchasePendingVerification = pending
    }

    override fun isElitePurchasePendingVerification(): Boolean = goAccessSettings.isGoPurchasePendingVerification

    override fun getExpiryDate(): Date? = goAccessSettings.getExpiryDate()

    override fun isExpiryInFuture(): Boolean = goAccessSettings.isExpiryInFuture()

    override fun getPaymentMethod(): PaymentMethod? = goAccessSettings.paymentMethod

    override fun setPaymentMethod(paymentMethod: PaymentMethod?) {
        goAccessSettings.paymentMethod = paymentMethod
    }

    /**
     * Forwards unchanged, so the Invalid no-op and the Unlimited no-expiry rule of
     * goSubscriptionWasComped apply here too.
     */
    override fun eliteWasComped(trialPeriod: FreeGoDurationType, showComp: Boolean) =
        goAccessSettings.goSubscriptionWasComped(trialPeriod, showComp)

    override fun setCompLength(compLength: Int) {
        goAccessSettings.compLength = compLength
    }

    override fun getCompLength(): Int = goAccessSettings.compLength

    override fun markPurchaseExpirationTime(purchaseExpiryTime: Long) =
        goAccessSettings.markPurchaseExpirationTime(purchaseExpiryTime)

    override fun increaseGoUpgradeAbandonmentDiscountViewCount() {
        // Read then write: the first call moves a stored 0 to 1, which already turns
        // shouldShowDiscountOffer off, and later calls only raise the count further.
        userSettings.setInt(ABANDONMENT_DISCOUNT_VIEW_COUNT_KEY, userSettings.getInt(ABANDONMENT_DISCOUNT_VIEW_COUNT_KEY) + 1)
    }

    /**
     * Forwards to the read that clears the flag, so a second call after a true result returns
     * false.
     */
    override fun shouldShowCompScreen(): Boolean = goAccessSettings.shouldShowCompScreen()

    override fun shouldShowDiscountOffer(): Boolean = userSettings.getInt(ABANDONMENT_DISCOUNT_VIEW_COUNT_KEY) < 1

    override fun isTrialEligible(): Boolean = goAccessSettings.isTrialEligible()

    companion object {
        private const val ABANDONMENT_DISCOUNT_VIEW_COUNT_KEY = "goUpgradeAbandonmentDiscountViewCount"

        // Both arguments wrap UserSettingsFactory.getInstance(context), the Go one through
        // GoAccessSettingsImpl.newInstance.
        @JvmStatic
        fun newInstance(context: Context): GoAccessSettingsProvider =
            GoAccessSettingsProviderImpl(GoAccessSettingsImpl.newInstance(context), UserSettingsFactory.getInstance(context))
    }
}
