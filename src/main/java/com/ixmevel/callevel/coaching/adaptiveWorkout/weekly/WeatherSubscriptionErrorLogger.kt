/*
 * Error callback that logs the whole throwable, not just its message, under the presenter's tag.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.weekly

import com.ixmevel.callevel.logging.log.LogUtil

internal object WeatherSubscriptionErrorLogger : ((Throwable) -> Unit) {
    override operator fun invoke(throwable: Throwable) {
        LogUtil.e(WeeklyAdaptivePlanPresenter.TAG, throwable)
    }
}
