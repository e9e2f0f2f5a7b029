/*
 * Singleton that builds and caches one remote-config A/B test for the education flow and reports
 * whether the user is in its treatment group. getTest must run before shouldShowExperiment,
 * because it sets the settings store and the cached test that the check reads. The first check
 * with an assignment other than NONE logs exposure and stores a flag, so later checks skip
 * logging.
 */
package com.ixmevel.callevel.training.adaptiveWorkout.education.abtest

import android.content.Context
import com.ixmevel.callevel.abtest.ABTest
import com.ixmevel.callevel.abtest.TestVariant
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import kotlinx.coroutines.rx2.await

object AdaptiveTrainingEducationABTestHolder: AdaptiveTrainingEducationABTest {
    private val EXPERIMENT = "Adaptive Training Conversion Test Q2 2025"
    private val REMOTE_VALUE_KEY = "adaptive_plan_onboarding_android_v2"
    /**
     * Derived from the remote key, giving "adaptive_plan_onboarding_android_v2-exposure" as the
     * persisted flag name.
     */
    private val KEY_IS_EXPOSED = "$REMOTE_VALUE_KEY-exposure"

    private val EXPERIMENT_VALUE = "Treatment"
    private val CONTROL_VALUE = "Control"

    private var test: ABTest? = null
    private lateinit var userSettings: UserSettings

    override fun getTest(context: Context): ABTest {
        // Runs on every call, even when the test is already cached.
        userSettings = UserSettingsFactory.getInstance(context)
        return test ?: createTest(context).also { test = it }
    }

    override suspend fun shouldShowExperiment(): Boolean {
        // Suspends until the assignment resolves.
        val groupInfo = test?.assignmentGroupInfo?.await()
        // Control and treatment users both log exposure; only NONE skips it.
        return if (groupInfo != ABTest.AssignmentGroupInfo.NONE) {
            logExposure()
            groupInfo == ABTest.AssignmentGroupInfo.EXPERIMENT
        } else {
            false
        }
    }

    private fun createTest(context: Context): ABTest {
        val params = ABTest.ConfigParams(
            experiment = EXPERIMENT,
            remoteValueKey = REMOTE_VALUE_KEY,
            experimentVariant = TestVariant(EXPERIMENT_VALUE),
            controlVariant = TestVariant(CONTROL_VALUE),
            requiredUserProperties = emptyList()
        )

        // A null from create becomes an exception, so nothing is cached and callers never get a
        // null test.
        return ABTest.create(params, context)
            ?: throw IllegalStateException("Could not create AdaptiveTrainingEducationABTest")
    }

    private fun logExposure() {
        // The flag is written after logging, so exposure is reported at most once for these stored
        // settings.
        if (!userSettings.getBoolean(KEY_IS_EXPOSED, false)) {
            test?.logExposure()
            userSettings.setBoolean(KEY_IS_EXPOSED, true)
        }
    }

}
