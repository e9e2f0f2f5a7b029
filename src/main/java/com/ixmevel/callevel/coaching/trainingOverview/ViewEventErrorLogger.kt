/*
 * Logs an error from the view event subscription, with its throwable, under the view model's tag.
 */
package com.ixmevel.callevel.coaching.trainingOverview

import com.ixmevel.callevel.logging.log.LogUtil

internal object ViewEventErrorLogger : Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) {
        LogUtil.e(TrainingOverviewViewModel.TAG, "Error in view event subscription", it)
    }
}
