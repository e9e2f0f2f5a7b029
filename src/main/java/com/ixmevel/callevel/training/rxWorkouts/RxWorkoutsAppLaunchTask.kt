/*
 * Runs one rx workouts sync step at app launch, chosen from the stored settings flags. run()
 * checks the flags in priority order and returns the Completable from the single first matching
 * manager call. Only one step runs per call. newInstance builds the task from the manager instance
 * and settings obtained for the given context.
 */
package com.ixmevel.callevel.training.rxWorkouts

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.ixmevel.callevel.core.task.AppLaunchTask
import com.ixmevel.callevel.preference.PreferencesModule
import com.ixmevel.callevel.preference.rx.RxWorkoutSettings
import com.ixmevel.callevel.training.data.database.managers.RXWorkoutsManager
import com.ixmevel.callevel.training.rxWorkouts.models.RXWorkoutsOnboardingResponse
import io.reactivex.Completable

class RxWorkoutsAppLaunchTask @VisibleForTesting constructor(
    private val rxWorkoutsManager: RXWorkoutsManager,
    private val rxWorkoutSettings: RxWorkoutSettings
) : AppLaunchTask {

    private val tagLog = RxWorkoutsAppLaunchTask::class.java.simpleName

    override val requiresAuth: Boolean = true
    override val identifier: String
        get() = tagLog

    private fun needsRxOnboardingResponseRefresh(): Boolean {
        val response = RXWorkoutsOnboardingResponse.getRXWorkoutsOnboardingResponse(rxWorkoutSettings.rxWorkoutResponse)
        // A refresh is needed when the user is signed up but the stored onboarding response is
        // missing or has no workouts-per-week count.
        return rxWorkoutSettings.isSignedUpForRxWorkouts && response?.targetWorkoutsPerWeekAnswer?.numberOfWorkouts == null
    }

    override fun run(): Completable {
        // The order sets priority: ending a plan comes before pushing updates, and pushing comes
        // before any pull. When no case matches, bustedWorkoutsCheck runs.
        return when {
            rxWorkoutSettings.isRxWorkoutsNeedsEndPlanPush -> rxWorkoutsManager.endPlanOnServer()
            rxWorkoutSettings.isAwaitingRxWorkoutsPush -> rxWorkoutsManager.pushRecentlyUpdatedRxWorkouts()
            // ignoreElement drops the pulled value so that every branch returns a Completable.
            rxWorkoutSettings.firstPullIsRequired -> rxWorkoutsManager.firstRxWorkoutsPull().ignoreElement()
            rxWorkoutSettings.pendingLocaleUpdate -> rxWorkoutsManager.firstRxWorkoutsPull().ignoreElement()
            needsRxOnboardingResponseRefresh() -> rxWorkoutsManager.firstRxWorkoutsPull().ignoreElement()
            else -> rxWorkoutsManager.bustedWorkoutsCheck()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(applicationContext: Context): RxWorkoutsAppLaunchTask {
            return RxWorkoutsAppLaunchTask(
                RXWorkoutsManager.getInstance(applicationContext),
                PreferencesModule.rxWorkoutSettings(applicationContext)
            )
        }
    }
}
