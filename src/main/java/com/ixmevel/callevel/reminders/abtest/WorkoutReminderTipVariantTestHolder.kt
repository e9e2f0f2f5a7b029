/*
 * Lazily builds and caches the yes/no A/B test for the workout reminder tip text. getTest creates
 * the test on its first call and returns the same instance after that. If creation fails, it
 * throws IllegalStateException and leaves the cache empty, so the next call tries again.
 */
package com.ixmevel.callevel.reminders.abtest

import android.content.Context
import com.ixmevel.callevel.abtest.ABTest
import com.ixmevel.callevel.abtest.TestVariant

internal object WorkoutReminderTipVariantTestHolder {
    private var test: ABTest? = null
    private fun createTest(context: Context): ABTest {
        val no = TestVariant("no")
        val yes = TestVariant("yes")
        val groups = emptyList<String>()
        return ABTest.create(
            ABTest.ConfigParams("Workout Reminder Tip Text (Android)", "workoutReminderCoachTip", yes, no, groups),
            context,
        ) ?: throw IllegalStateException("Could not create ABTest")
    }

    fun getTest(context: Context): ABTest {
        var currentTest = test
        if (currentTest == null) {
            currentTest = createTest(context)
            test = currentTest
        }
        return currentTest
    }
}
