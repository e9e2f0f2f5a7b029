/*
 * Logs a failed RxWorkouts pull, with its throwable, under the view model's tag.
 */
package com.ixmevel.callevel.coaching.trainingOverview

import com.ixmevel.callevel.logging.log.LogUtil

internal object RxWorkoutPullErrorLogger : Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) {
        LogUtil.e(TrainingOverviewViewModel.TAG, "RxWorkouts pull error", e)
    }
}
