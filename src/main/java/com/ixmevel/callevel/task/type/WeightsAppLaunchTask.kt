package com.ixmevel.callevel.task.type

import android.content.Context

import com.ixmevel.callevel.core.task.AppLaunchTask
import com.ixmevel.callevel.database.managers.WeightManager

import io.reactivex.Completable

/**
 * Starts the weight sync (push of unsynced weights, then pull) when the process starts. The sync
 * itself runs as a long running IO task and keeps to its rate limit.
 */
class WeightsAppLaunchTask(
    private val weightManager: WeightManager
) : AppLaunchTask {

    private val tagLog = WeightsAppLaunchTask::class.java.simpleName

    /**
     * The weights belong to the signed-in user.
     */
    override val requiresAuth: Boolean = true

    override val identifier: String
        get() = tagLog

    override fun run(): Completable = Completable.fromAction { weightManager.syncWeight(false) }

    companion object {
        @JvmStatic
        fun newInstance(applicationContext: Context): WeightsAppLaunchTask =
            WeightsAppLaunchTask(WeightManager.getInstance(applicationContext))
    }
}
