package com.ixmevel.callevel.trips.heartrate.repo

import com.ixmevel.callevel.core.task.AppLaunchTask
import io.reactivex.Completable
import kotlinx.coroutines.rx2.rxCompletable

/**
 * Syncs the user's heart rate zone settings with the web at app launch (signed-in users only).
 */
class HrZoneSettingsAppLaunchTask(private val hrZoneSettingsRepo: HrZoneSettingsRepo) : AppLaunchTask {

    override val identifier: String = HrZoneSettingsAppLaunchTask::class.java.simpleName

    override val requiresAuth: Boolean = true

    override fun run(): Completable = rxCompletable { hrZoneSettingsRepo.syncHrZoneSettings() }
}
