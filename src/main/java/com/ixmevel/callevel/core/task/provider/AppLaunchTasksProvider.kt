package com.ixmevel.callevel.core.task.provider

import com.ixmevel.callevel.core.task.AppLaunchTask

/**
 * The launch tasks of the app: those run at process start and those run when the first screen
 * opens.
 */
interface AppLaunchTasksProvider {
    fun processStartupTasks(): List<AppLaunchTask>

    fun uiLaunchTasks(): List<AppLaunchTask>
}
