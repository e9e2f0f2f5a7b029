/*
 * Declares the monthly and yearly Go trial checks, and a factory that builds the implementation
 * from the BillingModule subscription provider and a context-built paywall settings provider.
 */
package com.ixmevel.callevel.billing.paywall.util

import android.content.Context
import com.ixmevel.callevel.billing.BillingModule

interface SubscriptionTrialEligibilityUseCase {
    suspend fun isEligibleForMonthlyGoTrial(): Boolean
    suspend fun isEligibleForYearlyGoTrial(): Boolean

    companion object {
        @JvmStatic
        fun newInstance(context: Context): SubscriptionTrialEligibilityUseCase {
            return SubscriptionTrialEligibilityUseCaseImpl(
                BillingModule.billingSubscriptionProvider,
                BillingModule.paywallSettingsProvider(context)
            )
        }
    }
}
