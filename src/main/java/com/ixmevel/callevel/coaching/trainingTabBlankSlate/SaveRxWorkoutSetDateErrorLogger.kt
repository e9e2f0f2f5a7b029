/*
 * Logs a received Throwable as an error under the view model's tag, about setting a workout date.
 */
package com.ixmevel.callevel.coaching.trainingTabBlankSlate

import com.ixmevel.callevel.logging.log.LogUtil

internal object SaveRxWorkoutSetDateErrorLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        LogUtil.e(TrainingTabBlankSlateViewModel.TAG, "error setting workout date", e)
    }
}
