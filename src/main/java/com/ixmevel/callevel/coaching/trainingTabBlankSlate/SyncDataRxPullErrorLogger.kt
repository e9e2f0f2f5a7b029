/*
 * Logs a received Throwable as an error under the view model's tag, about pulling RxWorkouts.
 */
package com.ixmevel.callevel.coaching.trainingTabBlankSlate

import com.ixmevel.callevel.logging.log.LogUtil

internal object SyncDataRxPullErrorLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        LogUtil.e(TrainingTabBlankSlateViewModel.TAG, "RxWorkouts pull error", e)
    }
}
