/*
 * Answers the discounted monthly upgrade deep link by building a paywall intent for users without
 * elite and wrapping it as a redirect result. The paywall comes from a factory call with a fixed
 * purchase channel, background drawable, a yearly product and a discounted monthly trial product.
 * Users who already have elite get a not-supported result instead.
 */
package com.ixmevel.callevel.deepLink.handlers

import android.content.Context
import com.ixmevel.callevel.billing.ProductType
import com.ixmevel.callevel.billing.paywall.PaywallLauncherFactory
import com.ixmevel.callevel.deepLink.DeepLinkHandler
import com.ixmevel.callevel.deepLink.DeepLinkResult
import com.ixmevel.callevel.logging.analytics.PurchaseChannel
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.R

/**
 * Handles Upgrade50OffMonthly deep link and returns the intent to the subscription paywall for users who don't have elite.
 */
class DeepLinkUpgrade50OffMonthlyHandler(private val preferenceManager: RKPreferenceManager) : DeepLinkHandler {

    override fun getResult(
        isQueryPrefixed: Boolean,
        link: String,
        params: Map<String, String>
    ): DeepLinkResult {
        // Users who already have elite get no paywall
        val intentWrapper =
            if (preferenceManager.hasElite()) null else PaywallLauncherFactory.newInstance()
                .intentWrapperForGenericAlternativePaywallMonthlyDiscount(
                    PurchaseChannel.DEEPLINK_50_OFF_GW_GENERIC,
                    "default",
                    R.drawable.elite_signup_bg,
                    ProductType.ELITE_YEARLY,
                    ProductType.ELITE_MONTHLY_50_OFF_WITH_FREE_TRIAL,
                )

        // A null wrapper means no paywall was built, which covers every elite user, so the link
        // resolves to a not-supported result.
        return if (intentWrapper != null) {
            DeepLinkResult.IntentRedirect(intentWrapper)
        } else {
            DeepLinkResult.NotSupported("Couldn't create EliteSignup intent")
        }
    }

    companion object {
        /**
         * Builds the handler with the shared preference manager obtained from the context.
         */
        fun newInstance(context: Context): DeepLinkUpgrade50OffMonthlyHandler {
            return DeepLinkUpgrade50OffMonthlyHandler(
                RKPreferenceManager.getInstance(context),
            )
        }
    }
}
