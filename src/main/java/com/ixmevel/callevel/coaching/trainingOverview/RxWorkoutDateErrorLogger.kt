/*
 * Logs a failure to set an RxWorkout's date, with its throwable, under the view model's tag.
 */
package com.ixmevel.callevel.coaching.trainingOverview

import com.ixmevel.callevel.logging.log.LogUtil

internal object RxWorkoutDateErrorLogger : Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) {
        LogUtil.e(TrainingOverviewViewModel.TAG, "error setting workout date", it)
    }
}
