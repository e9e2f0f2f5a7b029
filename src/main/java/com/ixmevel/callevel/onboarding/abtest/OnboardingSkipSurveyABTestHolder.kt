/*
 * Lazily builds and caches one A/B test for skipping the onboarding survey, then turns the user's
 * assignment into a yes/no answer. getTest must run first, because shouldSkipSurvey reads only the
 * cached test. Exposure is logged for users in any assignment group, and the answer is true only
 * for the experiment group.
 */
package com.ixmevel.callevel.onboarding.abtest

import android.content.Context
import com.ixmevel.callevel.abtest.ABTest
import com.ixmevel.callevel.abtest.TestVariant
import io.reactivex.Maybe
import io.reactivex.Single

object OnboardingSkipSurveyABTestHolder : OnboardingSkipSurveyABTest {
    private var test: ABTest? = null

    private fun createTest(context: Context): ABTest {
        return ABTest.create(
            ABTest.ConfigParams(
                experiment = "Onboarding Skip Survey Test Android",
                remoteValueKey = "onboardingSkipSurvey",
                experimentVariant = TestVariant("Skip Survey"),
                controlVariant = TestVariant("Control"),
                requiredUserProperties = emptyList()
            ), context
        ) ?: throw IllegalStateException(
            "Could not create OnboardingSkipSurveyABTest. Please make sure the params are valid"
        )
    }

    fun getTest(context: Context): ABTest {
        // Creates the test on the first call and reuses it after that; if creation fails, this
        // throws.
        return test ?: createTest(context).also { test = it }
    }


    override fun shouldSkipSurvey(): Single<Boolean> {
        return Maybe
            .create { emitter ->
                test?.let {
                    emitter.onSuccess(it)
                }
                // With no cached test, the Maybe completes empty, so the switchIfEmpty below
                // answers false.
                emitter.onComplete()
            }
            .flatMap { it.assignmentGroupInfo.toMaybe() }
            .doOnSuccess {
                if (it != ABTest.AssignmentGroupInfo.NONE) {
                    test?.logExposure()
                }
            }
            .map { it == ABTest.AssignmentGroupInfo.EXPERIMENT }
            .switchIfEmpty(Single.just(false))
    }
}
