/*
 * Logs any Throwable it receives as an error under the view model's tag, with a fixed message.
 */
package com.ixmevel.callevel.coaching.trainingTabBlankSlate

import com.ixmevel.callevel.logging.log.LogUtil

internal object GetGuidedWorkoutsStateErrorLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) =
        LogUtil.e(TrainingTabBlankSlateViewModel.TAG, "Error in getNumberOfActivePlans subscription", e)
}
