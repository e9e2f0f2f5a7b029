package com.ixmevel.callevel.task.type

import android.content.Context

import com.ixmevel.callevel.core.task.AppLaunchTask
import com.ixmevel.callevel.io.sync.ActivityPullSync

import io.reactivex.Completable

import java.util.Date

/**
 * Starts the activity sync when the process starts: the pull of the trips changed since the last
 * sync, which the IO service precedes with a push when local trips wait to be sent.
 */
class InitialSyncAppLaunchTask(
    private val applicationContext: Context
) : AppLaunchTask {

    private val tagLog = InitialSyncAppLaunchTask::class.java.simpleName

    override val requiresAuth: Boolean = true

    override val identifier: String
        get() = tagLog

    override fun run(): Completable = Completable.fromAction {
        ActivityPullSync(Date()).start(applicationContext)
    }

    companion object {
        @JvmStatic
        fun newInstance(applicationContext: Context): InitialSyncAppLaunchTask =
            InitialSyncAppLaunchTask(applicationContext)
    }
}
