package com.ixmevel.callevel.challenges

import android.content.Context
import com.ixmevel.callevel.challenges.data.sync.ChallengesDataSyncScheduler
import com.ixmevel.callevel.challenges.data.sync.ChallengesEventDataSyncScheduler
import com.ixmevel.callevel.core.task.AppLaunchTask
import io.reactivex.Completable

/**
 * At app launch, for a signed-in user: sends the challenge events the device still holds (joins,
 * quits, progress made offline) and pulls the challenges, both within their rate limits.
 */
class ChallengesAppLaunchTask(
    private val eventDataSyncScheduler: ChallengesEventDataSyncScheduler,
    private val dataSyncScheduler: ChallengesDataSyncScheduler
) : AppLaunchTask {

    override val identifier: String = ChallengesAppLaunchTask::class.java.simpleName

    override val requiresAuth: Boolean = true

    override fun run(): Completable = Completable.fromAction {
        eventDataSyncScheduler.scheduleOnDemandSync(false)
        dataSyncScheduler.scheduleOnDemandSync(false)
    }

    companion object {
        @JvmStatic
        fun newInstance(context: Context): ChallengesAppLaunchTask =
            ChallengesAppLaunchTask(
                ChallengesFactory.challengesEventDataSyncScheduler(context),
                ChallengesFactory.challengesDataSyncScheduler(context)
            )
    }
}
