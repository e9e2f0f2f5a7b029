/*
 * Lazily builds one weekly recap A/B test from a fixed control variant and treatment variant, then
 * caches it in the object's field for later calls.
 */
package com.ixmevel.callevel.recap

import android.content.Context

import com.ixmevel.callevel.abtest.ABTest
import com.ixmevel.callevel.abtest.TestVariant

object WeeklyRecapVariantTestHolder {
    private var test: ABTest? = null

    /**
     * Only the first call's context reaches the factory; later calls return the cached test
     * whatever context is passed.
     */
    fun getTest(context: Context): ABTest {
        return test ?: createTest(context)
            .also { test = it }
    }

    private fun createTest(context: Context): ABTest {
        val controlGroup = TestVariant("Control Group")
        val treatmentGroup = TestVariant("Weekly Recap Test Group")
        return ABTest.create(
            ABTest.ConfigParams(
                "Weekly Recap (Android)",
                "eligibleToWeeklyRecap",
                treatmentGroup,
                controlGroup,
                emptyList(),
            ),
            context
        ) ?: throw IllegalStateException("Could not create ABTest")
    }
}
