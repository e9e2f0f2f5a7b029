/*
 * Holds one lazily created paywall-reposition ABTest and turns its assigned group into a decision
 * on whether to show the control group. getTest must run before shouldShowControl, because it sets
 * the user settings and stores the test. Without a stored test, shouldShowControl simply emits
 * true. Once a group other than NONE is known, exposure is logged a single time, guarded by a flag
 * in the user settings.
 */
package com.ixmevel.callevel.onboarding.abtest

import android.content.Context
import com.ixmevel.callevel.abtest.ABTest
import com.ixmevel.callevel.abtest.TestVariant
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import io.reactivex.Maybe
import io.reactivex.Single

/**
 * This class owns the lifecycle and accessibility of the paywall reposition test object.
 */
object PaywallRepositionTestHolder : PaywallRepositionAbTest {
    private const val EXPERIMENT = "Onboarding Paywall Reposition Android"
    private const val REMOTE_VALUE_KEY = "onboarding_paywall_reposition_android"
    private const val EXPERIMENT_VALUE = "Test Paywall before Wearables Permission"
    private const val CONTROL_VALUE = "Control Paywall after Wearables Permission"

    /**
     * Settings key for the flag that records that exposure was already logged, e.g.
     * "onboarding_paywall_reposition_android-exposure".
     */
    private const val KEY_IS_EXPOSED = REMOTE_VALUE_KEY + "-exposure"

    private var test: ABTest? = null
    private lateinit var userSettings: UserSettings

    private fun createTest(context: Context): ABTest =
        ABTest.create(
            ABTest.ConfigParams(
                EXPERIMENT,
                REMOTE_VALUE_KEY,
                TestVariant(EXPERIMENT_VALUE),
                TestVariant(CONTROL_VALUE),
                emptyList()
            ),
            context
        ) ?: throw IllegalStateException("Could not create PaywallRepositionAbTest")

    private fun logExposure() {
        // Checking the flag first keeps exposure from being reported again on later calls.
        if (!userSettings.getBoolean(KEY_IS_EXPOSED, false)) {
            test?.logExposure()
            userSettings.setBoolean(KEY_IS_EXPOSED, true)
        }
    }

    override fun getTest(context: Context): ABTest {
        // userSettings is used to only track exposure if it has not already been logged
        userSettings = UserSettingsFactory.getInstance(context)
        // Reuses the stored test; if creation fails, it throws and leaves test null.
        return test ?: createTest(context).also { test = it }
    }

    override fun shouldShowControl(): Single<Boolean> =
        Maybe.create<ABTest> {
            // With no test yet, the Maybe completes empty and switchIfEmpty yields true.
            test?.run(it::onSuccess)
            it.onComplete()
        }.flatMap { it.assignmentGroupInfo.toMaybe() }
            .filter { it != ABTest.AssignmentGroupInfo.NONE }
            .doOnSuccess { logExposure() }
            .map { it == ABTest.AssignmentGroupInfo.CONTROL }
            .switchIfEmpty(Single.just(true)) // if no group is assigned, show the control group
}
