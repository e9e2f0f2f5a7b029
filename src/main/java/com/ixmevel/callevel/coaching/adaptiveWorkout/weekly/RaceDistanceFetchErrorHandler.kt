/*
 * Logs a failure to fetch the adaptive plan as an error under the weekly presenter's tag, along
 * with the throwable.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.weekly

import com.ixmevel.callevel.logging.log.LogUtil

internal object RaceDistanceFetchErrorHandler: (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        LogUtil.e(WeeklyAdaptivePlanPresenter.TAG, "Could not fetch adaptive plan", throwable)
    }
}
