/*
 * Logs an error message under the view model's tag when leaving the adaptive plan fails.
 */
package com.ixmevel.callevel.coaching.trainingOverview

import com.ixmevel.callevel.logging.log.LogUtil

internal object AdaptiveWorkoutLeaveErrorLogger : Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) {
        LogUtil.e(TrainingOverviewViewModel.TAG, "could not leave adaptive plan")
    }
}
