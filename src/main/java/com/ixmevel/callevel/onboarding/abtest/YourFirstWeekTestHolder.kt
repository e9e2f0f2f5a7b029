/*
 * Builds the first-week experiment's ABTest on first request and returns that same instance
 * afterwards. Its control variant is "false" and its experiment variant is "true".
 */
package com.ixmevel.callevel.onboarding.abtest

import android.content.Context

import com.ixmevel.callevel.abtest.ABTest
import com.ixmevel.callevel.abtest.TestVariant

object YourFirstWeekTestHolder {
    private var test: ABTest? = null

    private fun createTest(context: Context): ABTest {
        val controlVariant = TestVariant("false")
        val experimentalVariant = TestVariant("true")
        // ABTest.create can return null. That case throws instead of being cached, so a later call
        // tries again.
        return ABTest.create(
            params = ABTest.ConfigParams(
                experiment = "Your First Week (Android)",
                remoteValueKey = "your_first_week",
                controlVariant = controlVariant,
                experimentVariant = experimentalVariant,
                requiredUserProperties = listOf("account_creation_date")
            ),
            context = context
        ) ?: throw IllegalStateException("Could not create ABTest")
    }

    fun getTest(context: Context): ABTest {
        // Only the first successful call's context is used. Later calls ignore their argument.
        if (test == null) {
            test = createTest(context)
        }

        return test!!
    }
}
