/*
 * Tracks one user's participation in the first-run onboarding experiment. Membership depends on
 * whether the remote flag was served by the remote source, and the group depends on the flag's
 * boolean value. Assignment and exposure are each logged once through ABTestEventLogger, guarded
 * by persistent flags in UserSettings. isUserInExperiment lives only in memory, so assignABTest's
 * Completable must run before isUserInTestGroup can be true.
 */
package com.ixmevel.callevel.onboarding.abTest.firstRunPromptABTest

import com.ixmevel.callevel.abtest.eventlogging.ABTestEventLogger
import com.ixmevel.callevel.core.remoteValue.RemoteValueProvider
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.settings.UserSettings

import io.reactivex.Completable

class FirstRunPromptABTest(
    private val remoteValueProvider: RemoteValueProvider,
    private val userSettings: UserSettings,
    private val eventLogger: ABTestEventLogger
) {
    companion object {
        private val TAG = FirstRunPromptABTest::class.java.simpleName
        private const val REMOTE_VALUE_KEY = "seesFirstRunRecommendation"
        private const val HAS_BEEN_ASSIGNED_KEY = "KEY_HAS_BEEN_ASSIGNED_BEGINNER_RUNNER_AB_TEST"
        private const val HAS_BEEN_EXPOSED_KEY = "KEY_HAS_BEEN_EXPOSED_TO_BEGINNER_RUNNER_AB_TEST"
    }

    /**
     * Exists only in memory and stays false on a new instance until the Completable returned by
     * assignABTest runs.
     */
    var isUserInExperiment = false

    private fun isVariantFetchedFromRemoteSource(): Boolean {
        return remoteValueProvider.getSource(REMOTE_VALUE_KEY) == RemoteValueProvider.Source.REMOTE
    }

    /**
     * The work is deferred until the returned Completable is subscribed. If the value comes from a
     * non-remote source, the user stays outside the experiment and no assignment is logged.
     */
    fun assignABTest(): Completable {
        return Completable.fromAction {
            isUserInExperiment = isVariantFetchedFromRemoteSource()
            if (isUserInExperiment) {
                assigned()
            }

            if (isUserInTestGroup) {
                LogUtil.d(TAG, "User assigned to group $variant will be exposed to the test")
            } else {
                LogUtil.d(TAG, "User is not part of the test")
            }
        }
    }

    /**
     * Reads the stored flag first, so the assignment event is logged only while the flag is unset.
     * Repeated calls after the first do nothing.
     */
    fun assigned() {
        if (!userSettings.getBoolean(HAS_BEEN_ASSIGNED_KEY, false)) {
            LogUtil.d(TAG, "Assigned")
            userSettings.setBoolean(HAS_BEEN_ASSIGNED_KEY, true)
            eventLogger.logAssignment(experiment, variantForAnalytics)
        }
    }

    /**
     * Uses the same once-only guard as assigned, with its own key, so exposure can be logged
     * independently of assignment.
     */
    fun exposed() {
        if (!userSettings.getBoolean(HAS_BEEN_EXPOSED_KEY, false)) {
            LogUtil.d(TAG, "Exposed")
            userSettings.setBoolean(HAS_BEEN_EXPOSED_KEY, true)
            eventLogger.logExposure(experiment, variantForAnalytics)
        }
    }

    val experiment: String
        get() = "First Run Onboarding Test"

    /**
     * Re-reads the remote boolean on every access, so the variant follows whatever value is
     * currently active.
     */
    val variant: String
        get() = if (remoteValueProvider.getBoolean(REMOTE_VALUE_KEY)) "First Run" else "Control"

    val variantForAnalytics: String
        get() = if (variant != "First Run") "Control" else "First Run"

    /**
     * Needs all three conditions. Example: a remote-sourced flag that is false gives the variant
     * "Control" and therefore false, even after assignment was recorded.
     */
    val isUserInTestGroup: Boolean
        get() = isUserInExperiment && variant != "Control" && userSettings.getBoolean(HAS_BEEN_ASSIGNED_KEY, false)

}
