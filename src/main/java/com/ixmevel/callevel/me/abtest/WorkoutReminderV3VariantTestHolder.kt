/*
 * Lazily builds one ABTest that pits a control variant against the v3 reminder variant and caches
 * it, so each later getTest call returns that same instance.
 */
package com.ixmevel.callevel.me.abtest

import android.content.Context

import com.ixmevel.callevel.abtest.ABTest
import com.ixmevel.callevel.abtest.TestVariant

/**
 * Responsible for providing stable access to the WorkoutReminderV3 AB Test.
 */
internal object WorkoutReminderV3VariantTestHolder {
    private var test: ABTest? = null

    private fun createTest(context: Context): ABTest {
        val control = TestVariant("Control")
        val v3 = TestVariant("Workout Reminder v3")

        val params = ABTest.ConfigParams(
            experiment = "Workout Reminder v3 (Android)",
            remoteValueKey = "WorkoutReminderv3",
            experimentVariant = v3,
            controlVariant = control,
            requiredUserProperties = listOf()
        )
        // Throws IllegalStateException if ABTest.create returns null, so the cache is only filled
        // on success.
        return ABTest.create(params, context) ?: error("Could not create ABTest")
    }

    fun getTest(context: Context): ABTest {
        return test ?: createTest(context).also { test = it }
    }
}
