/*
 * Runs at app launch and picks at most one pending adaptive plan push from two settings flags. An
 * end-plan push wins: if it is pending, leavePlan runs and recently updated workouts are not
 * pushed on this launch. Otherwise pushRecentlyUpdatedWorkouts runs if its flag is set. With
 * neither flag set, the task completes at once.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout

import android.content.Context
import com.ixmevel.callevel.core.task.AppLaunchTask
import com.ixmevel.callevel.logging.log.LogUtil
import io.reactivex.Completable

class AdaptiveWorkoutsAppLaunchTask(
    private val adaptiveWorkoutDatabaseManager: AdaptiveWorkoutDatabaseManager,
    private val adaptiveWorkoutsAppLaunchTaskSettings: AdaptiveWorkoutsAppLaunchTaskSettings
) : AppLaunchTask {
    companion object {
        fun newInstance(applicationContext: Context): AdaptiveWorkoutsAppLaunchTask {
            return AdaptiveWorkoutsAppLaunchTask(
                AdaptiveWorkoutDatabaseManager(applicationContext),
                AdaptiveWorkoutsAppLaunchTaskSettingsWrapper.newInstance(applicationContext)
            )
        }
    }

    private val tagLog = AdaptiveWorkoutsAppLaunchTask::class.java.simpleName
    override val identifier: String
        get() = tagLog

    override val requiresAuth: Boolean = true

    /**
     * The flags are read when run() is called, but nothing runs until the returned Completable is
     * subscribed. For example, with both flags true, only leavePlan is returned.
     */
    override fun run(): Completable {
        return if (adaptiveWorkoutsAppLaunchTaskSettings.getAdaptivePlanNeedEndPlanPush()) {
            adaptiveWorkoutDatabaseManager.leavePlan()
                .doOnSubscribe {
                    LogUtil.d(tagLog, "leavePlan started")
                }
                .doOnComplete {
                    LogUtil.d(tagLog, "leavePlan completed")
                }
        } else if (adaptiveWorkoutsAppLaunchTaskSettings.getNeedsAdaptivePlanPush()) {
            adaptiveWorkoutDatabaseManager.pushRecentlyUpdatedWorkouts()
                .doOnSubscribe {
                    LogUtil.d(tagLog, "pushRecentlyUpdatedWorkouts started")
                }
                .doOnComplete {
                    LogUtil.d(tagLog, "pushRecentlyUpdatedWorkouts completed")
                }
        } else {
            Completable.complete()
        }
    }
}
