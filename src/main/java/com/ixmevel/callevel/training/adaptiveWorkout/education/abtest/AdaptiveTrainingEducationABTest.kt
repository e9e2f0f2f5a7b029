/*
 * Contract for getting the education A/B test and deciding whether its treatment variant should be
 * shown.
 */
package com.ixmevel.callevel.training.adaptiveWorkout.education.abtest

import android.content.Context
import com.ixmevel.callevel.abtest.ABTest

interface AdaptiveTrainingEducationABTest {
    fun getTest(context: Context): ABTest
    suspend fun shouldShowExperiment(): Boolean
}
