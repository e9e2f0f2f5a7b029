/*
 * Logs a failure while loading weekly workouts, with its throwable, under the view model's tag.
 */
package com.ixmevel.callevel.coaching.trainingOverview

import com.ixmevel.callevel.logging.log.LogUtil

internal object RunForExerciseErrorLogger : Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) {
        LogUtil.e(TrainingOverviewViewModel.TAG, "Error loading weekly workouts", e)
    }
}
