package com.ixmevel.callevel.training

import android.content.Context
import com.ixmevel.callevel.core.task.AppLaunchTask
import com.ixmevel.callevel.training.paceAcademy.PaceAcademyManager
import io.reactivex.Completable

/**
 * Ensures pace academy gets synced
 */
class PaceAcademyAppLaunchTask(private val paceAcademyManager: PaceAcademyManager) : AppLaunchTask{
    /**
     * The simple class name doubles as the task identifier returned by getIdentifier.
     */
    private val tagLog = PaceAcademyAppLaunchTask::class.java.simpleName

    /**
     * This task only runs for an authenticated user.
     */
    override val requiresAuth: Boolean = true

    /**
     * This logic syncs the user's Pace Academy baseline 5k time stored locally to the server.
     * If no local time exists, nothing is synced.
     */
    private fun syncPaceAcademy(): Completable {
        val raceTime = paceAcademyManager.getUsersBaseline5kTime()
        // With no stored baseline the task completes at once, so it never fails when there is
        // nothing to sync.
        return if(raceTime.isPresent) {
            paceAcademyManager.syncDateToServers(raceTime.get())
        } else {
            Completable.complete()
        }
    }

    override val identifier: String
        get() = tagLog

    override fun run(): Completable {
        return syncPaceAcademy()
    }

    companion object {
        fun newInstance(applicationContext: Context): PaceAcademyAppLaunchTask {
            val paceAcademyManager = PaceAcademyManager.getInstance(applicationContext)
            return PaceAcademyAppLaunchTask(paceAcademyManager)
        }
    }
}
