/*
 * Decides whether a monthly or yearly Go trial can be offered. It awaits the subscription
 * provider's Rx trial-availability check, then combines the result with the stored Go-subscription
 * flag.
 */
package com.ixmevel.callevel.billing.paywall.util

import com.ixmevel.callevel.billing.manager.BillingContract
import com.ixmevel.callevel.billing.paywall.PaywallSettingsProvider
import com.ixmevel.callevel.logging.log.logE
import kotlinx.coroutines.rx2.await

class SubscriptionTrialEligibilityUseCaseImpl(
    private val subscriptionProvider: BillingContract.SubscriptionProvider,
    private val paywallSettings: PaywallSettingsProvider
) : SubscriptionTrialEligibilityUseCase {

    override suspend fun isEligibleForMonthlyGoTrial(): Boolean {
        val isEligibleForTrial = try {
            subscriptionProvider.hasMonthlyFreeTrialAvailable().await()
        } catch (e: Exception) {
            logE("Error checking monthly trial eligibility", e)
            // This early return also skips the settings check below.
            return false
        }
        // Someone who already holds Go is never eligible, even when a trial is reported available.
        // For example, available=true with hasGoSubscription=true gives false.
        return !paywallSettings.hasGoSubscription && isEligibleForTrial
    }

    override suspend fun isEligibleForYearlyGoTrial(): Boolean {
        val isEligibleForTrial = try {
            subscriptionProvider.hasYearlyFreeTrialAvailable().await()
        } catch (e: Exception) {
            logE("Error checking yearly trial eligibility", e)
            return false
        }
        return !paywallSettings.hasGoSubscription && isEligibleForTrial
    }
}
