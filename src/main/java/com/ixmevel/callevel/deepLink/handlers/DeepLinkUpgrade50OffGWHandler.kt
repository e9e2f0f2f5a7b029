/*
 * Answers a GW deep link with an intent redirect to a monthly discount alternative feature
 * paywall, but only when the preferences show no Elite. Users who already have Elite get a
 * NotSupported result, so no paywall is shown and no nav tab is chosen.
 */
package com.ixmevel.callevel.deepLink.handlers

import android.content.Context
import com.ixmevel.callevel.billing.ProductType
import com.ixmevel.callevel.billing.paywall.PaywallLauncherFactory
import com.ixmevel.callevel.core.intent.IntentWrapper
import com.ixmevel.callevel.deepLink.DeepLinkHandler
import com.ixmevel.callevel.deepLink.DeepLinkResult
import com.ixmevel.callevel.logging.analytics.PurchaseChannel
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.R

/**
 * Handler for elite signup with monthly 50% discount deep links.
 */
class DeepLinkUpgrade50OffGWHandler(private val preferenceManager: RKPreferenceManager) : DeepLinkHandler {

    companion object {
        fun newInstance(context: Context) = DeepLinkUpgrade50OffGWHandler(
            RKPreferenceManager.getInstance(context)
        )
    }

    override fun getResult(fromMenu: Boolean, link: String, params: Map<String, String>): DeepLinkResult {
        val isUserAlreadyPro = preferenceManager.hasElite()
        // The wrapper is null only when the user already has Elite; that null selects the
        // NotSupported branch below.
        val eliteSignupIntentWrapper: IntentWrapper? = if (!isUserAlreadyPro) {
            // The paywall gets the unique GW channel, the "default" label and the GW background
            // image, and offers yearly Elite alongside the monthly 50% off trial product.
            PaywallLauncherFactory.newInstance()
                .intentWrapperForGenericAlternativeFeaturePaywallMonthlyDiscount(
                    PurchaseChannel.DEEPLINK_50_OFF_GW_UNIQUE,
                    "default",
                    R.drawable.elite_signup_gw_bg,
                    ProductType.ELITE_YEARLY,
                    ProductType.ELITE_MONTHLY_50_OFF_WITH_FREE_TRIAL
                )
        } else {
            null
        }
        return if (eliteSignupIntentWrapper != null) {
            DeepLinkResult.IntentRedirect(eliteSignupIntentWrapper)
        } else {
            DeepLinkResult.NotSupported("Couldn't create EliteSignup intent")
        }
    }
}
