/*
 * Logs a fixed error message under the view model's log tag for any throwable it receives.
 */
package com.ixmevel.callevel.guidedworkouts.enrolledView

import com.ixmevel.callevel.logging.log.LogUtil

internal object DownloadSubscriptionErrorLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        LogUtil.e(GuidedWorkoutsEnrolledViewModel.tagLog, "Error in workout download subscription")
    }
}
