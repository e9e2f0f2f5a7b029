/*
 * Launch task, needing authentication, that fetches first-steps achievements and drops the emitted
 * value, so callers see only completion or an error.
 */
package com.ixmevel.callevel.achievements

import android.content.Context
import com.ixmevel.callevel.core.task.AppLaunchTask
import io.reactivex.Completable

class AchievementsLaunchTask(
    private val context: Context
): AppLaunchTask {
    override val identifier = AchievementsLaunchTask::class.java.simpleName
    override val requiresAuth = true

    override fun run(): Completable {
        return AchievementsModule.getMyFirstSteps(context)
            .ignoreElement()
    }
}
