/*
 * Keeps one lazily created ABTest for this trial experiment and turns its assignment group into
 * whether the 7-day trial shows. getTest creates and caches the test, and show7DayTrial only reads
 * that cache, so before getTest runs it emits true without logging exposure.
 */
package com.ixmevel.callevel.billing.abtest

import android.content.Context
import com.ixmevel.callevel.abtest.ABTest
import com.ixmevel.callevel.abtest.TestVariant
import io.reactivex.Maybe
import io.reactivex.Single

@Suppress("MoveVariableDeclarationIntoWhen")
object GoAnnualTrialABTestHolder : GoAnnualTrialABTest {
    /**
     * Set only by getTest.
     */
    private var test: ABTest? = null

    /**
     * A NONE group emits true without logging; any other group logs exposure, then CONTROL maps to
     * true and every other group to false.
     */
    override fun show7DayTrial(): Single<Boolean> =
        Maybe
            .create<ABTest> {
                // Emits nothing when no test is cached, which falls through to true.
                test?.also { test -> it.onSuccess(test) }
                it.onComplete()
            }
            .flatMap { it.assignmentGroupInfo.toMaybe() }
            .filter { it != ABTest.AssignmentGroupInfo.NONE }
            .doOnSuccess { test?.logExposure() } // null until getTest has been called
            .map { it == ABTest.AssignmentGroupInfo.CONTROL }
            .switchIfEmpty(Single.just(true))

    override fun getTest(context: Context): ABTest =
        test ?: createTest(context).also { test = it }

    /**
     * Throws IllegalStateException if ABTest.create returns null.
     */
    private fun createTest(context: Context): ABTest =
        ABTest.create(
            ABTest.ConfigParams(
                experiment = EXPERIMENT,
                remoteValueKey = REMOTE_VALUE_KEY,
                experimentVariant = TestVariant(TRIAL_30_DAYS_VALUE),
                controlVariant = TestVariant(TRIAL_7_DAYS_VALUE),
                requiredUserProperties = emptyList()),
            context
        ) ?: error("Could not create GoAnnualTrialABTestHolder")

    private const val EXPERIMENT = "30 Day Go Trial Test Android"
    private const val REMOTE_VALUE_KEY = "goAnnualSubscriptionTrial"
    private const val TRIAL_30_DAYS_VALUE = "Test 30 Day Trial"
    private const val TRIAL_7_DAYS_VALUE = "Control 7 Day Trial"
}
