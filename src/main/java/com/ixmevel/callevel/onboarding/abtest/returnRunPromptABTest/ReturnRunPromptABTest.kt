/*
 * Decides whether the user takes part in a remotely configured experiment, and records assignment
 * and exposure analytics behind flags stored in UserSettings. assignABTest wraps its work in a
 * Completable, so nothing runs until it is subscribed. When it runs, it sets the shared
 * isUserInExperiment field, which isUserInTestGroup later reads. The variant comes from the remote
 * boolean "seesReturnRunRecommendation" and is read again on every call, never cached here.
 */
package com.ixmevel.callevel.onboarding.abTest.returnRunPromptABTest

import com.ixmevel.callevel.abtest.eventlogging.ABTestEventLogger
import com.ixmevel.callevel.core.remoteValue.RemoteValueProvider
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.settings.UserSettings

import io.reactivex.Completable

class ReturnRunPromptABTest(private val remoteValueProvider: RemoteValueProvider,
                            private val userSettings: UserSettings,
                            private val eventLogger: ABTestEventLogger) {

    /**
     * Only assignABTest writes this field, so it stays false, and isUserInTestGroup returns false,
     * until that Completable has run.
     */
    var isUserInExperiment: Boolean = false

    companion object {
        private val TAG = ReturnRunPromptABTest::class.java.simpleName
        private const val KEY_HAS_BEEN_ASSIGNED_RETURN_RUNNER_AB_TEST = "KEY_HAS_BEEN_ASSIGNED_RETURN_RUNNER_AB_TEST"
        private const val KEY_HAS_BEEN_EXPOSED_TO_RETURN_RUNNER_AB_TEST = "KEY_HAS_BEEN_EXPOSED_TO_RETURN_RUNNER_AB_TEST"
    }

    fun assignABTest(): Completable {

        return Completable
                .fromAction {
                    // Membership depends on where the flag value came from, not on its value. If
                    // the source is anything other than REMOTE, the user stays out even when the
                    // flag reads true.
                    isUserInExperiment = isVariantFetchedFromRemoteSource()
                    if (isUserInExperiment) {
                        assigned()
                    }

                    // A control-group user in the experiment still gets an assignment logged by
                    // assigned(), yet isUserInTestGroup is false for them, so this branch logs
                    // "not part of the test".
                    if (isUserInTestGroup())
                        LogUtil.d(TAG, "User assigned to group ${getVariant()} will be exposed to the test")
                    else
                        LogUtil.d(TAG, "User is not part of the test")
                }
    }

    // Logs the assignment only once per user.
    fun assigned() {
        if (!userSettings.getBoolean(KEY_HAS_BEEN_ASSIGNED_RETURN_RUNNER_AB_TEST, false)) {
            LogUtil.d(TAG, "Assigned")
            // The flag is written before the event is sent, so any later call finds it true and
            // skips logging.
            userSettings.setBoolean(KEY_HAS_BEEN_ASSIGNED_RETURN_RUNNER_AB_TEST, true)
            eventLogger.logAssignment(experiment = getExperiment(), treatment = getVariantForAnalytics())
        }
    }

    // Logs the exposure only once per user.
    fun exposed() {
        if (!userSettings.getBoolean(KEY_HAS_BEEN_EXPOSED_TO_RETURN_RUNNER_AB_TEST, false)) {
            LogUtil.d(TAG, "Exposed")
            userSettings.setBoolean(KEY_HAS_BEEN_EXPOSED_TO_RETURN_RUNNER_AB_TEST, true)
            // This method does not check isUserInExperiment, so callers decide when exposure
            // applies.
            eventLogger.logExposure(experiment = getExperiment(), treatment = getVariantForAnalytics())
        }
    }

    fun getExperiment(): String {
        return "Return to Running Onboarding Test"
    }

    fun getVariant(): String {
        // The flag is read on every call, so a remote value that changes between calls changes the
        // variant.
        return if (remoteValueProvider.getBoolean("seesReturnRunRecommendation"))
            "Return Run"
        else
            "Control"
    }

    fun getVariantForAnalytics(): String {
        // Any value other than "Return Run" maps to "Control". Because getVariant returns only
        // those two strings, the result always equals getVariant().
        return if(getVariant() == "Return Run")
            "Return Run"
        else
            "Control"
    }

    // Checks if the user is in the experiment, not in the control group, and has already been assigned
    fun isUserInTestGroup(): Boolean {
        // Example: a user fetched from REMOTE with the flag true and the assignment key saved
        // gives true; the same user with the flag false gives false.
        return isUserInExperiment
                && getVariant() != "Control"
                && userSettings.getBoolean(KEY_HAS_BEEN_ASSIGNED_RETURN_RUNNER_AB_TEST, false)
    }

    // Checks if the variant value was fetched from the remote source
    fun isVariantFetchedFromRemoteSource(): Boolean{
        return remoteValueProvider.getSource("seesReturnRunRecommendation") == RemoteValueProvider.Source.REMOTE
    }
}
