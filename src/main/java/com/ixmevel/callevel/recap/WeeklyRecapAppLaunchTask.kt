package com.ixmevel.callevel.recap

import android.content.Context
import com.ixmevel.callevel.core.task.AppLaunchTask
import io.reactivex.Completable

/**
 * Makes sure the weekly recap alarm is set at app launch when the user keeps the recap on (alarms
 * do not survive a reboot or an app update).
 */
class WeeklyRecapAppLaunchTask(private val recapScheduler: RecapScheduler) : AppLaunchTask {

    override val identifier: String = WeeklyRecapAppLaunchTask::class.java.simpleName

    override val requiresAuth: Boolean = true

    override fun run(): Completable = Completable.fromAction {
        if (recapScheduler.isWeeklyRecapEnabledInNotification()) {
            recapScheduler.enableWeeklyRecap()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(context: Context): WeeklyRecapAppLaunchTask =
            WeeklyRecapAppLaunchTask(RecapScheduler.newInstance(context))
    }
}
