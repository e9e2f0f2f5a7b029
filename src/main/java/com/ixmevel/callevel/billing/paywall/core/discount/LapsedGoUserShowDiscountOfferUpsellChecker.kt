package com.ixmevel.callevel.billing.paywall.core.discount

import android.app.Activity

import androidx.lifecycle.Lifecycle

import com.ixmevel.callevel.billing.paywall.PaywallLauncher
import com.ixmevel.callevel.billing.paywall.PaywallSettingsProvider

import io.reactivex.Observable

/**
 * Checks eligibility for showing the winback discount offer to a lapsed GO user.
 *
 * Subscribes to the activity's lifecycle to detect when it starts (ON_START),
 * then checks PaywallSettingsProvider to determine if the discount offer should be shown,
 * and launches the core paywall accordingly.
 */
interface LapsedGoUserShowDiscountOfferUpsellChecker {

    /**
     * The factory is internal to the module and gives each checker its own PaywallLauncher.
     * Creating the checker subscribes at once; the interface has no members to call afterwards.
     */
    companion object {
        /**
         * @param activity The Activity that will present the paywall
         * @param lifecycle Lifecycle events of the activity, used for ON_START detection
         * @param paywallSettings Provider to check if discount offer should be shown
         */
        internal fun newInstance(
            activity: Activity,
            lifecycle: Observable<Lifecycle.Event>,
            paywallSettings: PaywallSettingsProvider,
        ): LapsedGoUserShowDiscountOfferUpsellChecker =
            LapsedGoUserShowDiscountOfferUpsellCheckerImpl(activity, lifecycle, paywallSettings, PaywallLauncher.newInstance())
    }
}
