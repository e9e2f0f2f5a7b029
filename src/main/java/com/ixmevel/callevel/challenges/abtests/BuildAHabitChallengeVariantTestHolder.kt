/*
 * Builds the ABTest for the habit challenge experiment on the first request and keeps it in a
 * private field. Every later getTest call returns that same instance.
 */
package com.ixmevel.callevel.challenges.abtests

import android.content.Context

import com.ixmevel.callevel.abtest.ABTest
import com.ixmevel.callevel.abtest.TestVariant

object BuildAHabitChallengeVariantTestHolder {
    private var test: ABTest? = null
    private fun createTest(context: Context): ABTest {
        val experimentName = "Build A Habit Challenge V2 (Android)"
        val testId = "seesBuildAHabitChallengeV2"
        val controlVariant = TestVariant("Control")
        val targetVariant = TestVariant("Build A Habit Challenge V2")
        val requiredAmplitudeProperties = listOf("account_creation_date")

        val config = ABTest.ConfigParams(
            experimentName,
            testId,
            targetVariant,
            controlVariant,
            requiredAmplitudeProperties
        )

        // A null from ABTest.create becomes an IllegalStateException, so getTest never returns
        // null and caches nothing when creation fails.
        return ABTest.create(config, context) ?: throw IllegalStateException("Could not create ABTest")
    }

    fun getTest(context: Context): ABTest {
        return test ?: createTest(context).also { test = it }
    }
}
