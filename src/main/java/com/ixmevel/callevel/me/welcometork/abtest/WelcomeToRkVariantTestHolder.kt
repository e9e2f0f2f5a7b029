package com.ixmevel.callevel.me.welcometork.abtest

import android.content.Context
import com.ixmevel.callevel.abtest.ABTest
import com.ixmevel.callevel.abtest.TestVariant

/**
 * The A/B test of the Me tab's "Welcome to CalleVel" card: users in the test group get the card and
 * its milestones, the control group does not (MeWelcomeToRkViewModel reads the group).
 */
object WelcomeToRkVariantTestHolder {

    // Created on first request and reused afterwards
    private var test: ABTest? = null

    private fun createTest(context: Context): ABTest {
        val controlVariant = TestVariant("Control")
        val testVariant = TestVariant("Test")
        return ABTest.create(
            ABTest.ConfigParams(
                "Welcome to CalleVel Me Tab Card",
                "welcomeToCalleVelMeTabCard",
                testVariant,
                controlVariant,
                emptyList()
            ),
            context
        ) ?: throw IllegalStateException("Could not create ABTest")
    }

    fun getTest(context: Context): ABTest =
        (this.test ?: createTest(context).also { this.test = it })
}
