/*
 * Error callback that logs only the throwable's message, which may be null, under the presenter's
 * tag.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.weekly

import com.ixmevel.callevel.logging.log.LogUtil

internal object AdherenceCheckErrorLogger : ((Throwable) -> Unit) {

    override operator fun invoke(throwable: Throwable) {
        LogUtil.e(WeeklyAdaptivePlanPresenter.TAG, throwable.message)
    }
}
