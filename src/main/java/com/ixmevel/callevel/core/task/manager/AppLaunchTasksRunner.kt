package com.ixmevel.callevel.core.task.manager

import io.reactivex.Completable

/**
 * Runs the app's launch tasks: those of the process start and those of the first screen, and,
 * once the user signs in, the ones that needed authentication.
 */
interface AppLaunchTasksRunner {
    fun runProcessStartupTasks(isAuthenticated: Boolean): Completable

    fun runUILaunchTasks(isAuthenticated: Boolean): Completable

    suspend fun runPostAuthProcessStartupTasks()

    suspend fun runPostAuthUILaunchTasks()
}
