/*
 * Runs the app launch tasks supplied by a provider, one list at process startup and another at UI
 * launch, each as a single Completable. The companion object creates one runner from the
 * application context and keeps it for later calls. For each task, the runner logs start,
 * completion and failure, and turns any error into completion. It then merges all tasks and
 * subscribes on the io scheduler, so they run concurrently. The merged Completable finishes once
 * every task has ended.
 */
package com.ixmevel.callevel.task.manager

import android.content.Context

import com.ixmevel.callevel.core.task.AppLaunchTask
import com.ixmevel.callevel.core.task.manager.AppLaunchTasksRunner
import com.ixmevel.callevel.core.task.provider.AppLaunchTasksProvider
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.task.provider.RKAppLaunchTasksProvider

import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

class RKAppLaunchTasksRunner(
    private val appLaunchTasksProvider: AppLaunchTasksProvider
) : AppLaunchTasksRunner {

    companion object {
        private var instance: RKAppLaunchTasksRunner? = null

        @JvmStatic
        fun currentInstance(applicationContext: Context): RKAppLaunchTasksRunner {
            // Once an instance exists, later calls return it and ignore the context they pass.
            return instance ?: run {
                val runner =
                    RKAppLaunchTasksRunner(RKAppLaunchTasksProvider.currentInstance(applicationContext))
                instance = runner
                runner
            }
        }
    }

    private val tagLog = RKAppLaunchTasksRunner::class.java.simpleName

    // Failures are logged and swallowed so one task cannot stop the others.
    private fun runTasks(tasks: List<AppLaunchTask>): Completable =
        tasks.map { task ->
            task.run()
                .doOnSubscribe { LogUtil.d(tagLog, "${task.identifier} started") }
                .doOnComplete { LogUtil.d(tagLog, "${task.identifier} completed") }
                .doOnError { e -> LogUtil.d(tagLog, "${task.identifier} failed", e) }
                .onErrorComplete()
        }.let { Completable.merge(it).subscribeOn(Schedulers.io()) }

    /**
     * Each task's run() is called here, but start logging and subscription happen only when the
     * returned Completable is subscribed.
     */
    override fun runProcessStartupTasks(): Completable =
        runTasks(appLaunchTasksProvider.processStartupTasks())

    override fun runUILaunchTasks(): Completable =
        runTasks(appLaunchTasksProvider.uiLaunchTasks())
}
