/*
 * Prints the stack trace of a failed adaptive workout date update, then logs it with its
 * throwable.
 */
package com.ixmevel.callevel.coaching.trainingOverview

import com.ixmevel.callevel.logging.log.LogUtil

internal object AdaptiveWorkoutDateErrorLogger : Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) {
        it.printStackTrace()
        LogUtil.e(TrainingOverviewViewModel.TAG, "error setting workout date", it)
    }
}
