/*
 * On a Throwable, prints its stack trace first, then logs it as an error about setting a workout
 * date.
 */
package com.ixmevel.callevel.coaching.trainingTabBlankSlate

import com.ixmevel.callevel.logging.log.LogUtil

internal object SaveAdaptiveWorkoutSetDateErrorLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        e.printStackTrace()
        LogUtil.e(TrainingTabBlankSlateViewModel.TAG, "error setting workout date", e)
    }
}
