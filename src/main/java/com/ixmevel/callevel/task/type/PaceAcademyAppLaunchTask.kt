/*
 * Launch task that syncs the user's stored baseline 5k time to the servers, and completes at once
 * when no time is stored. It requires authentication and identifies itself by its simple class
 * name.
 */
package com.ixmevel.callevel.task.type

import android.content.Context
import com.ixmevel.callevel.core.task.AppLaunchTask
import com.ixmevel.callevel.paceAcademy.PaceAcademyManager
import com.google.common.base.Optional
import io.reactivex.Completable

class PaceAcademyAppLaunchTask(private val paceAcademyManager: PaceAcademyManager) : AppLaunchTask {

    private val tagLog = PaceAcademyAppLaunchTask::class.java.simpleName
    override val requiresAuth: Boolean = true
    override val identifier: String
        get() = tagLog

    override fun run(): Completable = syncPaceAcademy()

    private fun syncPaceAcademy(): Completable {

        val completable: Completable = when (
            val baseline5kTimeOptional: Optional<Double> = paceAcademyManager.getUsersBaseline5kTime()
        ) {
            // The when matches by equality, so only an absent Optional takes this branch. The else
            // branch therefore always holds a value, and get() there cannot throw.
            Optional.absent<Double>() -> Completable.complete()
            else -> paceAcademyManager.syncDateToServers(baseline5kTimeOptional.get())
        }

        return completable
    }

    companion object {
        fun newInstance(applicationContext: Context) = PaceAcademyAppLaunchTask(
            PaceAcademyManager.getInstance(applicationContext)
        )
    }
}
