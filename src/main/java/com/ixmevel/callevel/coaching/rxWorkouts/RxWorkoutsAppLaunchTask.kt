/*
 * Runs one Rx workouts sync step at app launch and declares that it needs an authenticated user.
 * The step is chosen from two push flags in the launch settings and from the first-pull flag in
 * the Rx workout preferences.
 */
package com.ixmevel.callevel.coaching.rxWorkouts

import android.content.Context
import com.ixmevel.callevel.core.task.AppLaunchTask
import com.ixmevel.callevel.database.managers.RXWorkoutsManager
import com.ixmevel.callevel.preference.rx.RxWorkoutPreferences
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import io.reactivex.Completable

class RxWorkoutsAppLaunchTask(
    private val rxWorkoutsManager: RXWorkoutsManager,
    private val rxPreferences: RxWorkoutPreferences,
    private val rxWorkoutsAppLaunchTaskSettings: RxWorkoutsAppLaunchTaskSettings
) : AppLaunchTask {

    private val tagLog = this.javaClass.simpleName

    override fun getIdentifier(): String = tagLog

    override val requiresAuth: Boolean = true

    /**
     * Only the first matching branch runs: ending a plan comes before a pending push, which comes
     * before the first pull, and the busted-workouts check is the fallback. If both push flags are
     * true, only endPlanOnServer runs on this launch.
     */
    override fun run(): Completable =
        when {
            rxWorkoutsAppLaunchTaskSettings.isRxWorkoutsNeedsEndPlanPush -> rxWorkoutsManager.endPlanOnServer()
            rxWorkoutsAppLaunchTaskSettings.isAwaitingRxWorkoutsPush -> rxWorkoutsManager.pushRecentlyUpdatedRxWorkouts()
            // The pulled result is dropped, so only completion or an error reaches the caller.
            rxPreferences.firstPullIsRequired -> rxWorkoutsManager.firstRxWorkoutsPull().ignoreElement()
            else -> rxWorkoutsManager.bustedWorkoutsCheck()
        }

    companion object {
        fun newInstance(applicationContext: Context): RxWorkoutsAppLaunchTask {
            return RxWorkoutsAppLaunchTask(
                RXWorkoutsManager.getInstance(applicationContext),
                UserSettingsFactory.getRxWorkoutPreferences(applicationContext),
                RxWorkoutsAppLaunchTaskSettingsWrapper.newInstance(applicationContext)
            )
        }
    }
}
