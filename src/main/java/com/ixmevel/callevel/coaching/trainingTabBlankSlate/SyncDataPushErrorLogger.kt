/*
 * When invoked with a Throwable, logs a fixed message about pushing updated adaptive workouts
 * under the view model's tag.
 */
package com.ixmevel.callevel.coaching.trainingTabBlankSlate

import com.ixmevel.callevel.logging.log.LogUtil

internal object SyncDataPushErrorLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        LogUtil.e(TrainingTabBlankSlateViewModel.TAG, "could not push recently updated adaptive workouts")
    }
}
