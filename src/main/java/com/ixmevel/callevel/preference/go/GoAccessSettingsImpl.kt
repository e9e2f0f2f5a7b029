/*
 * Stores the Go subscription state as separate user settings: flags, comp length, payment method,
 * and the current and previous expiry times in epoch millis. The status string checks the
 * subscription flag first and then the previous expiry. Trial eligibility needs no subscription
 * and neither expiry. The comp screen flag is cleared when it is read. goSubscriptionWasComped is
 * the path that sets several values together, and it goes through the same setters and
 * markPurchaseExpirationTime so any prior expiry moves into the last-expiry key.
 */
package com.ixmevel.callevel.preference.go

import android.content.Context
import com.ixmevel.callevel.core.model.FreeGoDurationType
import com.ixmevel.callevel.core.type.PaymentMethod
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Go subscription state kept in the user settings. Nothing is granted until a purchase or a comp
 * stores it.
 */
class GoAccessSettingsImpl(private val userSettings: UserSettings) : GoAccessSettings {

    override var isGoPurchasePendingVerification: Boolean
        get() = userSettings.getBoolean(PENDING_VERIFICATION_KEY)
        set(value) = userSettings.setBoolean(PENDING_VERIFICATION_KEY, value)

    override var compLength: Int
        get() = userSettings.getInt(COMP_LENGTH_KEY)
        set(value) = userSettings.setInt(COMP_LENGTH_KEY, value)

    /**
     * -1 is the default read when nothing is stored, and PaymentMethod.fromPersistenceValue
     * decides what that or any other unknown number maps to.
     */
    override var paymentMethod: PaymentMethod?
        get() = PaymentMethod.fromPersistenceValue(userSettings.getInt(PAYMENT_METHOD_KEY, -1))
        set(value) {
            if (value == null) userSettings.removeKey(PAYMENT_METHOD_KEY)
            else userSettings.setInt(PAYMENT_METHOD_KEY, value.persistenceValue)
        }

    override var isRecurringPlan: Boolean
        get() = userSettings.getBoolean(RECURRING_PLAN_KEY)
        set(value) = userSettings.setBoolean(RECURRING_PLAN_KEY, value)

    override var hasGoSubscription: Boolean
        // Any nonzero stored value counts as a subscription.
        get() = userSettings.getInt(HAS_ELITE_KEY) != 0
        set(value) = userSettings.setInt(HAS_ELITE_KEY, if (value) 1 else 0)

    override var hasPendingTrial: Boolean
        get() = userSettings.getBoolean(PENDING_TRIAL_KEY)
        set(value) = userSettings.setBoolean(PENDING_TRIAL_KEY, value)

    /**
     * Zero or negative stored millis read as no expiry, so a stored 0 yields null instead of a
     * Date at the epoch start.
     */
    override fun getExpiryDate(): Date? =
        userSettings.getLong(EXPIRY_KEY).takeIf { it > 0 }?.let { Date(it) }

    /**
     * With no expiry this is false; the comparison uses the device clock at the moment of the
     * call.
     */
    override fun isExpiryInFuture(): Boolean = getExpiryDate()?.after(Date()) ?: false

    /**
     * Order matters: an active subscription reports "active" even when an old expiry is stored,
     * and a previous expiry gives "expired" only when there is no subscription.
     */
    override fun getGoSubscriptionStatus(): String = when {
        hasGoSubscription -> "active"
        getLastExpirationDate() != null -> "expired"
        else -> "none"
    }

    override fun getLastExpirationDate(): Date? =
        userSettings.getLong(LAST_EXPIRY_KEY).takeIf { it > 0 }?.let { Date(it) }

    /**
     * The comp screen shows once per comp: reading it clears the flag.
     */
    override fun shouldShowCompScreen(): Boolean {
        val show = userSettings.getBoolean(SHOW_COMP_KEY)
        if (show) userSettings.setBoolean(SHOW_COMP_KEY, false)
        return show
    }

    /**
     * Keeps the previous expiry as the last expiration date before storing the new one.
     */
    override fun markPurchaseExpirationTime(purchaseExpiryTime: Long) {
        // Has to run before the new value is written, or the previous expiry would be overwritten
        // and lost; with no current expiry the last-expiry key keeps whatever it held.
        getExpiryDate()?.let { userSettings.setLong(LAST_EXPIRY_KEY, it.time) }
        userSettings.setLong(EXPIRY_KEY, purchaseExpiryTime)
    }

    /**
     * A user who has never had Go, by purchase or comp, may start a trial.
     */
    override fun isTrialEligible(): Boolean =
        !hasGoSubscription && getExpiryDate() == null && getLastExpirationDate() == null

    override fun goSubscriptionWasComped(trialPeriod: FreeGoDurationType, showComp: Boolean) {
        // An Invalid duration changes nothing at all, not even the comp screen flag.
        if (trialPeriod is FreeGoDurationType.Invalid) return
        hasGoSubscription = true
        paymentMethod = PaymentMethod.COMP
        compLength = trialPeriod.dayComped
        // Unlimited comps write no expiry, so an expiry stored earlier stays as it is; other comps
        // expire dayComped days from now, for example 30 days adds 2,592,000,000 ms to the current
        // time.
        if (trialPeriod !is FreeGoDurationType.Unlimited) {
            markPurchaseExpirationTime(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(trialPeriod.dayComped.toLong()))
        }
        userSettings.setBoolean(SHOW_COMP_KEY, showComp)
    }

    companion object {
        private const val HAS_ELITE_KEY = "hasElite"
        private const val PENDING_VERIFICATION_KEY = "goPurchasePendingVerification"
        private const val COMP_LENGTH_KEY = "goCompLength"
        private const val PAYMENT_METHOD_KEY = "goPaymentMethod"
        private const val RECURRING_PLAN_KEY = "goRecurringPlan"
        private const val PENDING_TRIAL_KEY = "goHasPendingTrial"
        private const val EXPIRY_KEY = "goExpiryDate"
        private const val LAST_EXPIRY_KEY = "goLastExpiryDate"
        private const val SHOW_COMP_KEY = "goShowCompScreen"

        @JvmStatic
        fun newInstance(context: Context): GoAccessSettings =
            GoAccessSettingsImpl(UserSettingsFactory.getInstance(context))
    }
}
