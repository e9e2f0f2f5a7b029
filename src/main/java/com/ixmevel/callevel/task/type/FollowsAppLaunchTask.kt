/*
 * Defines an authenticated app-launch task whose run syncs follows through the repository that
 * FollowsFactory supplies.
 */
package com.ixmevel.callevel.task.type

import android.content.Context

import com.ixmevel.callevel.core.task.AppLaunchTask
import com.ixmevel.callevel.users.FollowsFactory
import com.ixmevel.callevel.users.repository.FollowsRepository

import io.reactivex.Completable

class FollowsAppLaunchTask(
    private val followsRepository: FollowsRepository
) : AppLaunchTask {

    private val tagLog = FollowsAppLaunchTask::class.java.simpleName
    /**
     * Set to true, so this task is marked as needing a signed-in user.
     */
    override val requiresAuth: Boolean = true

    override val identifier: String
        get() = tagLog

    override fun run(): Completable = followsRepository.syncFollows()

    companion object {
        fun newInstance(applicationContext: Context): FollowsAppLaunchTask =
            FollowsAppLaunchTask(FollowsFactory.getRepository(applicationContext))
    }
}
