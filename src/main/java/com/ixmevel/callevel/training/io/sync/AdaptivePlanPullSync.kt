/*
 * Pulls the adaptive plan from the training API while a "pull needed" setting is true. It fetches
 * the plan, replaces all local adaptive workout data with it, and mirrors the plan id and runs per
 * week into settings. Then it clears the flag. Every failure returns FAILED before the flag is
 * cleared, so a later run pulls again.
 */
package com.ixmevel.callevel.training.io.sync

import android.content.Context

import com.ixmevel.callevel.api.retrofit.WebServiceConfig
import com.ixmevel.callevel.core.io.BaseLongRunningIOTask
import com.ixmevel.callevel.logging.log.logD
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.training.adaptiveWorkout.persistence.AdaptiveWorkoutsPersistorImpl
import com.ixmevel.callevel.training.api.TrainingApiFactory
import com.google.common.base.Optional

class AdaptivePlanPullSync : BaseLongRunningIOTask<Any?>() {
    override fun doInBackground(context: Context): CompletedStatus {
        logD("Started adaptive plan pull sync")

        val userPreferences = RKPreferenceManager.getInstance(context)
        val userSettings = UserSettingsFactory.getInstance(context)
        // This defaults to true, so a pull happens when the flag has never been stored.
        val pullNeeded = userSettings.getBoolean("_adaptive-plan-pull-needed_", true)

        if (!pullNeeded) {
            logD("Pull not needed, returned")
            return CompletedStatus.COMPLETED
        }

        val trainingApi = TrainingApiFactory.getTrainingApi(context, WebServiceConfig(false))
        // execute() blocks this background thread, and any exception it throws ends the task as
        // FAILED.
        val remote = try {
            trainingApi.getAdaptivePlan().execute().body()
        } catch (e: Exception) {
            logE("error pulling adaptive plan from server", e)
            return CompletedStatus.FAILED
        }
        // A missing body or a non-zero resultCode counts as failure and leaves the flag set.
        if (remote == null || remote.resultCode != 0) {
            return CompletedStatus.FAILED
        }

        val remotePlan = remote.plan
        // A successful response without a plan changes no local data but still clears the flag
        // below.
        if (remotePlan != null) {
            val adaptivePersistor = AdaptiveWorkoutsPersistorImpl.newInstance(context)
            try {
                // andThen starts the save only after the delete completes, and blockingAwait
                // rethrows an error from either step here.
                adaptivePersistor.deleteAllLocalAdaptiveWorkoutData()
                        .andThen(adaptivePersistor.saveAdaptivePlan(remotePlan))
                        .blockingAwait()
            } catch (t: Exception) {
                logE("error saving adaptive plan after pull from server", t)
                return CompletedStatus.FAILED
            }

            //update the adaptive plan id in user settings
            if (remotePlan.planId.isEmpty()) {
                // A blank plan id removes the key instead of storing it.
                userSettings.removeKey("_adaptive-plan-id_")
            } else {
                userSettings.setString("_adaptive-plan-id_", remotePlan.planId)
            }

            userPreferences.setAdaptivePlanRunsPerWeek(Optional.of(remote.runsPerWeek))
        }

        // This is reached only after a successful response, so a failed pull is retried.
        userSettings.setBoolean("_adaptive-plan-pull-needed_", false)
        logD("Adaptive plan pull sync completed")
        return CompletedStatus.COMPLETED
    }
}
