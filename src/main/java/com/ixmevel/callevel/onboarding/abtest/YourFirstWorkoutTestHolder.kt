package com.ixmevel.callevel.onboarding.abtest

import android.content.Context
import com.ixmevel.callevel.abtest.ABTest
import com.ixmevel.callevel.abtest.TestVariant

/**
 * Holds one ABTest per process for the "your first workout" onboarding step, created on the first
 * getTest call. Later calls reuse it whatever context they pass.
 */
object YourFirstWorkoutTestHolder {
    private var test: ABTest? = null

    private fun createTest(context: Context): ABTest {
        val controlVariant = TestVariant("false")
        val experimentalVariant = TestVariant("true")
        return ABTest.create(
            ABTest.ConfigParams(
                "Your First Workout (Android)",
                "your_first_workout",
                experimentalVariant,
                controlVariant,
                listOf("account_creation_date")
            ),
            context
        ) ?: throw IllegalStateException("Could not create ABTest")
    }

    fun getTest(context: Context): ABTest =
        (this.test ?: createTest(context).also { this.test = it })
}
