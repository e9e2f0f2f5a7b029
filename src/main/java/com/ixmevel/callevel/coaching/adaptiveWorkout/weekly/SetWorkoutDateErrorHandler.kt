/*
 * Logs a failure to set a workout date as an error under the weekly presenter's tag, along with
 * the throwable.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.weekly

import com.ixmevel.callevel.logging.log.LogUtil

internal object SetWorkoutDateErrorHandler: (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        LogUtil.e(WeeklyAdaptivePlanPresenter.TAG, "error setting workout date", throwable)
    }
}
