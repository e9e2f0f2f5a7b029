/*
 * Every launch and intent method ends in EliteSignupActivity.create, with a display variant and
 * optional yearly and monthly products. The IntentWrapper methods build nothing until buildIntent
 * gets a context. The launch methods build an intent from an Activity or Fragment and start it for
 * result. The launcher holds no state, so instances are interchangeable.
 */
package com.ixmevel.callevel.billing.paywall

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.ixmevel.callevel.billing.ProductType
import com.ixmevel.callevel.core.intent.IntentWrapper
import com.ixmevel.callevel.eliteSignup.EliteSignupActivity
import com.ixmevel.callevel.eliteSignup.EliteSignupDisplayView
import com.ixmevel.callevel.logging.analytics.PurchaseChannel

/**
 * Opens the paywall ([EliteSignupActivity]) for a purchase channel. The display variant follows
 * the kind of paywall asked for, as the deep links of RKMainWorkflow chose it: a feature id names
 * its variant ("run_rank" is RUN_RANK), a yearly discount shows the 30 or 50 percent offer, the
 * monthly discount the generic or the guided workouts 50 percent offer. Paywalls started "for
 * result" use [PAYWALL_REQUEST_CODE].
 */
class PaywallLauncher private constructor() {

    /**
     * Opens the paywall with no display variant; the intent is built only when buildIntent is
     * called.
     */
    @JvmOverloads
    fun intentWrapperForCorePaywall(
        purchaseChannel: PurchaseChannel,
        @Suppress("UNUSED_PARAMETER") showTrialOffer: Boolean = true
    ): IntentWrapper = wrapper { EliteSignupActivity.create(it, purchaseChannel) }

    @JvmOverloads
    fun launchCorePaywallForResult(
        activity: Activity,
        purchaseChannel: PurchaseChannel,
        showTrialOffer: Boolean = true
    ) = activity.startActivityForResult(
        intentWrapperForCorePaywall(purchaseChannel, showTrialOffer).buildIntent(activity),
        PAYWALL_REQUEST_CODE
    )

    /**
     * Takes the same route as launchGenericAlternativePaywallForResult, so the paywallId picks the
     * offer.
     */
    fun launchCorePaywallForResult(activity: Activity, purchaseChannel: PurchaseChannel, paywallId: String) =
        activity.startActivityForResult(intentForGenericAlternativePaywall(activity, purchaseChannel, paywallId), PAYWALL_REQUEST_CODE)

    /**
     * The featureId picks the variant; for example "run_rank" gives RUN_RANK and an unknown id
     * gives DEFAULT.
     */
    fun launchGenericPaywallForResult(activity: Activity, purchaseChannel: PurchaseChannel, featureId: String) =
        activity.startActivityForResult(
            EliteSignupActivity.create(activity, purchaseChannel, displayForFeature(featureId)),
            PAYWALL_REQUEST_CODE
        )

    fun launchGenericAlternativePaywallForResult(activity: Activity, purchaseChannel: PurchaseChannel, paywallId: String) =
        activity.startActivityForResult(intentForGenericAlternativePaywall(activity, purchaseChannel, paywallId), PAYWALL_REQUEST_CODE)

    fun launchGenericAlternativePaywallForResult(fragment: Fragment, purchaseChannel: PurchaseChannel, paywallId: String) =
        fragment.startActivityForResult(
            intentForGenericAlternativePaywall(fragment.requireContext(), purchaseChannel, paywallId),
            PAYWALL_REQUEST_CODE
        )

    /**
     * Opens the paywall with only the activity and the channel, the same intent as the core
     * paywall.
     */
    fun launchFeaturePaywallForResult(
        activity: Activity,
        purchaseChannel: PurchaseChannel,
        @StringRes titleRes: Int,
        @StringRes subtitleRes: Int,
        @DrawableRes featureDrawableRes: Int
    ) = activity.startActivityForResult(EliteSignupActivity.create(activity, purchaseChannel), PAYWALL_REQUEST_CODE)

    fun launchFeaturePaywallForResult(
        activity: Activity,
        purchaseChannel: PurchaseChannel,
        featureId: String,
        @StringRes titleRes: Int,
        @StringRes subtitleRes: Int,
        @DrawableRes featureDrawableRes: Int
    ) = activity.startActivityForResult(
        intentForFeaturePaywall(activity, purchaseChannel, featureId, titleRes, subtitleRes, featureDrawableRes),
        PAYWALL_REQUEST_CODE
    )

    fun launchFeaturePaywallForResult(
        fragment: Fragment,
        purchaseChannel: PurchaseChannel,
        featureId: String,
        @StringRes titleRes: Int,
        @StringRes subtitleRes: Int,
        @DrawableRes featureDrawableRes: Int
    ) = fragment.startActivityForResult(
        intentForFeaturePaywall(fragment.requireContext(), purchaseChannel, featureId, titleRes, subtitleRes, featureDrawableRes),
        PAYWALL_REQUEST_CODE
    )

    /**
     * The variant comes from featureId alone.
     */
    fun intentForFeaturePaywall(
        context: Context,
        purchaseChannel: PurchaseChannel,
        featureId: String,
        @StringRes titleRes: Int,
        @StringRes subtitleRes: Int,
        @DrawableRes featureDrawableRes: Int
    ): Intent = EliteSignupActivity.create(context, purchaseChannel, displayForFeature(featureId))

    fun intentForGenericAlternativePaywall(context: Context, purchaseChannel: PurchaseChannel, paywallId: String): Intent =
        intentWrapperForGenericAlternativePaywall(purchaseChannel, paywallId).buildIntent(context)

    /**
     * "50_OFF" gives the 50 percent view with ELITE_YEARLY_50_OFF and "30_OFF" the 30 percent view
     * with ELITE_YEARLY_30_OFF. The match is exact and case-sensitive, so "50_off" falls to
     * DEFAULT.
     */
    fun intentWrapperForGenericAlternativePaywall(purchaseChannel: PurchaseChannel, paywallId: String): IntentWrapper =
        when (paywallId) {
            "30_OFF" -> intentWrapperForYearlyDiscountPaywall(purchaseChannel, paywallId, ProductType.ELITE_YEARLY_30_OFF)
            "50_OFF" -> intentWrapperForYearlyDiscountPaywall(purchaseChannel, paywallId, ProductType.ELITE_YEARLY_50_OFF)
            else -> wrapper { EliteSignupActivity.create(it, purchaseChannel, EliteSignupDisplayView.DEFAULT) }
        }

    fun intentWrapperForYearlyDiscountPaywall(
        purchaseChannel: PurchaseChannel,
        paywallId: String,
        yearlyProductType: ProductType
    ): IntentWrapper {
        // Only "50_OFF" gives the 50 percent view; any other id gives the 30 percent view,
        // whatever product is passed.
        val display = if (paywallId == "50_OFF") {
            EliteSignupDisplayView.DISCOUNTED_OFFER_50_OFF
        } else {
            EliteSignupDisplayView.DISCOUNTED_OFFER_30_OFF
        }
        // No monthly product is passed with the yearly discount.
        return wrapper { EliteSignupActivity.create(it, purchaseChannel, display, yearlyProductType, null) }
    }

    fun intentWrapperForGenericAlternativePaywallMonthlyDiscount(
        purchaseChannel: PurchaseChannel,
        @Suppress("UNUSED_PARAMETER") paywallId: String,
        @Suppress("UNUSED_PARAMETER") @DrawableRes backgroundRes: Int,
        yearlyProductType: ProductType,
        monthlyProductType: ProductType
    ): IntentWrapper = wrapper {
        // Shows the monthly 50 percent offer with both products.
        EliteSignupActivity.create(
            it, purchaseChannel, EliteSignupDisplayView.DISCOUNTED_OFFER_50_OFF_MONTHLY, yearlyProductType, monthlyProductType
        )
    }

    fun intentWrapperForGenericAlternativeFeaturePaywallMonthlyDiscount(
        purchaseChannel: PurchaseChannel,
        @Suppress("UNUSED_PARAMETER") paywallId: String,
        @Suppress("UNUSED_PARAMETER") @DrawableRes backgroundRes: Int,
        yearlyProductType: ProductType,
        monthlyProductType: ProductType
    ): IntentWrapper = wrapper {
        // Same products as the monthly discount, but with the guided workouts variant.
        EliteSignupActivity.create(
            it, purchaseChannel, EliteSignupDisplayView.GUIDED_WORKOUTS_50_OFF, yearlyProductType, monthlyProductType
        )
    }

    /**
     * Compares enum names without regard to case and takes the first match; an empty or unknown id
     * gives DEFAULT.
     */
    private fun displayForFeature(featureId: String): EliteSignupDisplayView =
        EliteSignupDisplayView.values().firstOrNull { it.name.equals(featureId, ignoreCase = true) }
            ?: EliteSignupDisplayView.DEFAULT

    /**
     * The lambda runs on each buildIntent call, so every call makes a new intent on the caller's
     * context.
     */
    private fun wrapper(build: (Context) -> Intent): IntentWrapper = object : IntentWrapper {
        override fun buildIntent(context: Context): Intent = build(context)
    }

    companion object {
        /**
         * Every launch method uses this one code, so onActivityResult cannot tell which method
         * opened the paywall.
         */
        const val PAYWALL_REQUEST_CODE = 1000

        @JvmStatic
        fun newInstance(): PaywallLauncher = PaywallLauncher()
    }
}
