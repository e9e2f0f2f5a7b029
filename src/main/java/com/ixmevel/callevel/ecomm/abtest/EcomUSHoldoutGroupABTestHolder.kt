/*
 * Lazily builds and caches one ABTest that hides Ecom for a holdout group, then turns its
 * assignment into a show flag. shouldShowEcom only reads the cached test, so until getTest has run
 * it emits true without logging exposure.
 */
package com.ixmevel.callevel.ecomm.abtest

import android.content.Context
import com.ixmevel.callevel.abtest.ABTest
import com.ixmevel.callevel.abtest.TestVariant
import io.reactivex.Maybe
import io.reactivex.Single

/**
 * Implementation of the EcomUSHoldoutGroupABTest.
 * This test determines if a user belongs to the US holdout group and is not able to see Ecom.
 * Ecom is shown when no test has been created yet or no assignment is available.
 */
object EcomUSHoldoutGroupABTestHolder: EcomUSHoldoutGroupABTest {
    /**
     * Stays null until getTest creates a test successfully.
     */
    private var test: ABTest? = null

    private fun createTest(context: Context): ABTest {
        val controlVariant = TestVariant("ecom_visible")
        val treatmentVariants = TestVariant("ecom_hidden")
        val requiredMetaData = listOf("account_country")
        val config = ABTest.ConfigParams("Ecom US Holdout Group Android", "ecomUSHoldoutGroupAndroid",
                                          controlVariant, treatmentVariants, requiredMetaData)
        val testInstance = ABTest.create(config, context)
        if (testInstance != null) {
            return testInstance
        } else {
            // Throwing keeps null out of the cache, so a later getTest call tries creation again.
            throw IllegalStateException("Could not create ABTest")
        }
    }

    override fun getTest(context: Context): ABTest {
        return test ?: createTest(context).also { test = it }
    }

    override fun shouldShowEcom(): Single<Boolean> {
        val testMaybe = Maybe.create<ABTest> { emitter ->
                val currentTest = test
                if (currentTest != null) {
                    emitter.onSuccess(currentTest)
                }
                // If onSuccess already fired, this completion is ignored, so exactly one of the
                // two signals reaches subscribers.
                emitter.onComplete()
        }
        return testMaybe.flatMap { it.assignmentGroupInfo.toMaybe() }
                .doOnSuccess {
                    // Exposure is logged only for a real assignment, not for NONE.
                    if (it != ABTest.AssignmentGroupInfo.NONE) {
                        test?.logExposure()
                    }
                }
                .map { assignmentGroupInfo ->
                    assignmentGroupInfo == ABTest.AssignmentGroupInfo.CONTROL ||
                            assignmentGroupInfo == ABTest.AssignmentGroupInfo.NONE
                }
                .switchIfEmpty(Single.just(true))
    }
}
