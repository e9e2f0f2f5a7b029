/*
 * Logs an error message under the view model's tag when ending the plan fails.
 */
package com.ixmevel.callevel.coaching.trainingOverview

import com.ixmevel.callevel.logging.log.LogUtil

internal object RxWorkoutEndPlanErrorLogger : Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) {
        LogUtil.e(TrainingOverviewViewModel.TAG, "Error ending plan")
    }
}
