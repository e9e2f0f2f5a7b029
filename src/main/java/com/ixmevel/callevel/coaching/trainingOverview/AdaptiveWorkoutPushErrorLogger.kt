/*
 * Logs an error under the view model's tag when pushing recently updated adaptive workouts fails.
 */
package com.ixmevel.callevel.coaching.trainingOverview

import com.ixmevel.callevel.logging.log.LogUtil

internal object AdaptiveWorkoutPushErrorLogger : Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) {
        LogUtil.e(TrainingOverviewViewModel.TAG, "could not push recently updated adaptive workouts")
    }
}
