package com.ixmevel.callevel.billing.paywall

import android.content.Context
import com.ixmevel.callevel.billing.paywall.core.discount.DiscountOfferResult
import com.ixmevel.callevel.logging.analytics.PurchaseChannel
import com.ixmevel.callevel.preference.go.GoAccessSettings
import com.ixmevel.callevel.preference.go.GoAccessSettingsImpl
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import io.reactivex.Single
import java.util.Date

/**
 * The Go subscription dates come from the Go access settings; the paywall and discount counters
 * are kept in the user settings. As on the old elite signup screen, the abandon discount is
 * offered only while it has never been shown.
 */
class PaywallSettingsProviderImpl(
    private val goAccessSettings: GoAccessSettings,
    private val userSettings: UserSettings
) : PaywallSettingsProvider {

    override val hasGoSubscription: Boolean
        get() = goAccessSettings.hasGoSubscription

    override val currentGoSubscriptionExpiryDate: Date?
        get() = goAccessSettings.getExpiryDate()

    override val lastKnownGoSubscriptionExpiryDate: Date?
        get() = goAccessSettings.getLastExpirationDate()

    override fun increaseGoPaywallViewCount() = increase(GO_PAYWALL_VIEW_COUNT_KEY)

    override fun increaseGoUpgradeAbandonmentDiscountViewCount() = increase(ABANDONMENT_DISCOUNT_VIEW_COUNT_KEY)

    override fun increaseGoUpgrade14To28DaysSinceUserSignUpDiscountCount() = increase(FOURTEEN_TO_28_DAYS_DISCOUNT_COUNT_KEY)

    override fun markDateLapsedGoUserDiscountOfferViewed() {
        userSettings.setLong(LAPSED_GO_USER_DISCOUNT_VIEWED_KEY, System.currentTimeMillis())
    }

    override fun shouldShowAbandonDiscountOffer(): Single<DiscountOfferResult> = Single.fromCallable {
        DiscountOfferResult(
            shouldShow = userSettings.getInt(ABANDONMENT_DISCOUNT_VIEW_COUNT_KEY) < 1,
            purchaseChannel = PurchaseChannel.ABANDON_CART_30_OFF
        )
    }

    /**
     * A lapsed Go user has no subscription now and an expiry date that has passed. The offer is
     * shown once per lapse: not again after it was viewed later than that expiry.
     */
    override fun shouldShowDiscountOfferForLapsedGoUser(): Single<Boolean> = Single.fromCallable {
        val expiry = goAccessSettings.getExpiryDate() ?: goAccessSettings.getLastExpirationDate()
        val lastViewed = userSettings.getLong(LAPSED_GO_USER_DISCOUNT_VIEWED_KEY)
        !goAccessSettings.hasGoSubscription && expiry != null && expiry.before(Date()) && lastViewed < expiry.time
    }

    private fun increase(key: String) {
        userSettings.setInt(key, userSettings.getInt(key) + 1)
    }

    companion object {
        private const val GO_PAYWALL_VIEW_COUNT_KEY = "goPaywallViewCount"
        private const val ABANDONMENT_DISCOUNT_VIEW_COUNT_KEY = "goUpgradeAbandonmentDiscountViewCount"
        private const val FOURTEEN_TO_28_DAYS_DISCOUNT_COUNT_KEY = "goUpgrade14To28DaysSinceUserSignUpDiscountCount"
        private const val LAPSED_GO_USER_DISCOUNT_VIEWED_KEY = "lapsedGoUserDiscountOfferViewedDate"

        @JvmStatic
        fun newInstance(context: Context): PaywallSettingsProvider =
            PaywallSettingsProviderImpl(GoAccessSettingsImpl.newInstance(context), UserSettingsFactory.getInstance(context))
    }
}
