/*
 * Logs a received Throwable as an error under the view model's tag, about view events.
 */
package com.ixmevel.callevel.coaching.trainingTabBlankSlate

import com.ixmevel.callevel.logging.log.LogUtil

internal object InitializeErrorLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        LogUtil.e(TrainingTabBlankSlateViewModel.TAG, "Error in view event subscription", e)
    }
}
