/*
 * Logs a failed read of the race distance from the database under the weekly presenter's tag; the
 * throwable is not passed on.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.weekly

import com.ixmevel.callevel.logging.log.LogUtil

internal object RaceDistanceLoadErrorHandler: (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        LogUtil.e(WeeklyAdaptivePlanPresenter.TAG, "Could not retrieve race distance from database")
    }
}
