/*
 * Logs any throwable passed in as an error, tagged for the fragment's view model event
 * subscription.
 */
package com.ixmevel.callevel.shoetracker.presentation.onboarding.type

import com.ixmevel.callevel.logging.log.LogUtil

private object SubscriptionErrorLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        LogUtil.e("ShoeActivityTypeFragment", "Error in view model event subscription", throwable)
    }
}
