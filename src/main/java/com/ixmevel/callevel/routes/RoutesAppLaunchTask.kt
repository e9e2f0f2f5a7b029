package com.ixmevel.callevel.routes

import android.content.Context
import com.ixmevel.callevel.core.task.AppLaunchTask
import com.ixmevel.callevel.database.managers.RoutesManager
import io.reactivex.Completable

/**
 * Pulls the user's saved routes from the web at app launch, so the route picker can offer them.
 */
class RoutesAppLaunchTask(private val routesManager: RoutesManager) : AppLaunchTask {

    override val identifier: String = RoutesAppLaunchTask::class.java.simpleName

    override val requiresAuth: Boolean = true

    override fun run(): Completable = routesManager.pullRoutes()

    companion object {
        @JvmStatic
        fun newInstance(context: Context): RoutesAppLaunchTask =
            RoutesAppLaunchTask(RoutesManager.getInstance(context.applicationContext))
    }
}
