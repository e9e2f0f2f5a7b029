/*
 * When invoked with a Throwable, logs a fixed message about leaving an adaptive plan under the
 * view model's tag.
 */
package com.ixmevel.callevel.coaching.trainingTabBlankSlate

import com.ixmevel.callevel.logging.log.LogUtil

internal object SyncDataLeavePlanErrorLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        LogUtil.e(TrainingTabBlankSlateViewModel.TAG, "could not leave adaptive plan")
    }
}
