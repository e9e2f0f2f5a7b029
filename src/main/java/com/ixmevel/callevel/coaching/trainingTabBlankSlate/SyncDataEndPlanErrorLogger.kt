/*
 * When invoked with a Throwable, logs a fixed "Error ending plan" message under the view model's
 * tag.
 */
package com.ixmevel.callevel.coaching.trainingTabBlankSlate

import com.ixmevel.callevel.logging.log.LogUtil

internal object SyncDataEndPlanErrorLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) = LogUtil.e(TrainingTabBlankSlateViewModel.TAG, "Error ending plan")
}
