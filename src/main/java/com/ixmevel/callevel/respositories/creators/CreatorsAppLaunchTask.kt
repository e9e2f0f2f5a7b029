/*
 * Runs at app launch to fetch the default creator through the provider; ignoreElement drops the
 * creator, so the task reports only completion or an error.
 */
package com.ixmevel.callevel.respositories.creators

import com.ixmevel.callevel.core.task.AppLaunchTask
import io.reactivex.Completable

class CreatorsAppLaunchTask(
    private val creatorsProvider: CreatorsProvider
): AppLaunchTask  {
    override val identifier = CreatorsAppLaunchTask::class.java.simpleName
    override val requiresAuth = true

    override fun run(): Completable {
        return creatorsProvider.getDefaultCreator().ignoreElement()
    }
}
