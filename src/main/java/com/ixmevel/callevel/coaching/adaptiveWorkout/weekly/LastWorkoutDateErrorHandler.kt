/*
 * Logs a failure to get the last workout date as an error under the weekly presenter's tag, along
 * with the throwable.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.weekly

import com.ixmevel.callevel.logging.log.LogUtil

internal object LastWorkoutDateErrorHandler: (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        LogUtil.e(WeeklyAdaptivePlanPresenter.TAG, "could not get last workout date", throwable)
    }
}
