/*
 * Logs a received Throwable as an error under the view model's tag, about loading weekly workouts.
 */
package com.ixmevel.callevel.coaching.trainingTabBlankSlate

import com.ixmevel.callevel.logging.log.LogUtil

internal object HandleRunForExerciseStateErrorLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        LogUtil.e(TrainingTabBlankSlateViewModel.TAG, "Error loading weekly workouts", e)
    }
}
