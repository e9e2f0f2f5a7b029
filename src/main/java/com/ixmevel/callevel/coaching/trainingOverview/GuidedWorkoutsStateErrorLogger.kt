/*
 * Logs a failure from the active-plan count subscription, with its throwable, under the view
 * model's tag.
 */
package com.ixmevel.callevel.coaching.trainingOverview

import com.ixmevel.callevel.logging.log.LogUtil

internal object GuidedWorkoutsStateErrorLogger : Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) {
        LogUtil.e(TrainingOverviewViewModel.TAG, "Error in getNumberOfActivePlans subscription", it)
    }
}
