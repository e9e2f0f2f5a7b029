/*
 * Runs the provider's launch tasks as one Completable that starts them all together. Before login,
 * a task runs only if its requiresAuth flag is false. After login, the post-auth methods run only
 * the tasks whose flag is true. Failed tasks are logged and then skipped, so a failure never stops
 * the launch sequence.
 */
package com.ixmevel.callevel.task.runner

import android.content.Context
import com.ixmevel.callevel.core.task.AppLaunchTask
import com.ixmevel.callevel.core.task.manager.AppLaunchTasksRunner
import com.ixmevel.callevel.core.task.provider.AppLaunchTasksProvider
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.task.provider.RKAppLaunchTasksProvider
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.rx2.await

class RKAppLaunchTasksRunner(
    private val appLaunchTasksProvider: AppLaunchTasksProvider
) : AppLaunchTasksRunner {
    companion object{
        /**
         * Shared runner created lazily. It uses the shared provider from the same context.
         */
        private var instance: RKAppLaunchTasksRunner? = null

        @JvmStatic
        fun currentInstance(applicationContext: Context) = instance ?: RKAppLaunchTasksRunner(
            RKAppLaunchTasksProvider.currentInstance(applicationContext)
        ).also { instance = it }
    }

    private val tagLog = RKAppLaunchTasksRunner::class.java.simpleName

    /**
     * Subscribes to every task at the same time through merge and moves the subscription onto the
     * IO scheduler. An empty list completes right away.
     */
    private fun runTasks(tasks: List<AppLaunchTask>): Completable {
        return Completable.merge(
            tasks.map {
                // onErrorComplete comes after the error is logged, so a failing task counts as
                // finished and does not cancel the other tasks.
                it.run()
                    .doOnSubscribe { _ -> LogUtil.d(tagLog, "${it.identifier} started") }
                    .doOnComplete { LogUtil.d(tagLog, "${it.identifier} completed") }
                    .doOnError { exception -> LogUtil.d(tagLog, "${it.identifier} failed", exception) }
                    .onErrorComplete()
            }
        ).subscribeOn(Schedulers.io())
    }

    /**
     * Runs only the tasks that need auth, which were skipped earlier when the user was not signed
     * in, and suspends until they finish.
     */
    override suspend fun runPostAuthProcessStartupTasks() {
        runTasks(appLaunchTasksProvider.processStartupTasks().filter { it.requiresAuth }).await()
    }

    override suspend fun runPostAuthUILaunchTasks() {
        runTasks(appLaunchTasksProvider.uiLaunchTasks().filter { it.requiresAuth }).await()
    }

    override fun runProcessStartupTasks(isAuthenticated: Boolean): Completable {
        // For example, with isAuthenticated false, a task with requiresAuth true is dropped and a
        // task with requiresAuth false is kept. With isAuthenticated true, every task is kept.
        val tasks = appLaunchTasksProvider.processStartupTasks().filter {
            isAuthenticated || !it.requiresAuth
        }
       return runTasks(tasks).subscribeOn(Schedulers.io())
    }

    /**
     * Same filter as the startup path, applied to the tasks for UI launch.
     */
    override fun runUILaunchTasks(isAuthenticated: Boolean): Completable {
        val tasks = appLaunchTasksProvider.uiLaunchTasks().filter {
            isAuthenticated || !it.requiresAuth
        }

        return runTasks(tasks)
    }
}
