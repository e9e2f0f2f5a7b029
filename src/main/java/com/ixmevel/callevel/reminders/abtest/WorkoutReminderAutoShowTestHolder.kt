/*
 * Lazily builds one A/B test comparing a control group with an auto-shown workout reminder bottom
 * sheet, caching it so every later call shares the same instance.
 */
package com.ixmevel.callevel.reminders.abtest

import android.content.Context

import com.ixmevel.callevel.abtest.ABTest
import com.ixmevel.callevel.abtest.TestVariant

object WorkoutReminderAutoShowTestHolder {
    private var test: ABTest? = null

    fun getTest(context: Context): ABTest {
        return test ?: createTest(context).also { test = it }
    }

    private fun createTest(context: Context): ABTest {
        val controlGroup = TestVariant("Control Group")
        val treatmentGroup = TestVariant("Auto Show Bottom Sheet")
        // A null result from the factory becomes an IllegalStateException, so callers of getTest
        // never receive null.
        return ABTest.create(
            ABTest.ConfigParams(
                "Workout Reminder Auto Show Bottom Sheet (Android)",
                "workoutReminderAutoShowBS",
                treatmentGroup,
                controlGroup,
                emptyList()
            ),
            context
        ) ?: throw IllegalStateException("Could not create ABTest")
    }
}
