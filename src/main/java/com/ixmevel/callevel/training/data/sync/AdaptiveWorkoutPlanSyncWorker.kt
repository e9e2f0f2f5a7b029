package com.ixmevel.callevel.training.data.sync

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.training.io.sync.AdaptivePlanPullSync

/**
 * Pulls the user's adaptive plan from the server and stores it, as AdaptivePlanSyncStarter does,
 * but waits for the pull so the work's state tells when the plan is in.
 */
class AdaptiveWorkoutPlanSyncWorker(
    context: Context,
    params: WorkerParameters
) : Worker(context, params) {

    override fun doWork(): Result {
        UserSettingsFactory.getInstance(applicationContext)
            .setBoolean("_adaptive-plan-pull-needed_", true)
        val task = AdaptivePlanPullSync()
        task.start(applicationContext).future?.get()
        return if (task.completedStatus.isSuccess) Result.success() else Result.failure()
    }
}
