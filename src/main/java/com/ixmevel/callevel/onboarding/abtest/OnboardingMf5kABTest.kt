package com.ixmevel.callevel.onboarding.abtest

import android.content.Context
import com.ixmevel.callevel.abtest.ABTest
import io.reactivex.Single

/**
 * High-level abstraction for running the Onboarding MF5K A/B test and determining which experience the user should see.
 */
interface OnboardingMf5kABTest {
    /**
     * Returns a boolean value indicating whether the Control experience should be displayed.
     * A value of `true` indicates that the Control experience should be displayed, and `false`
     * indicates that the Treatment experience should be displayed. Emits a value upon completion.
     * This also logs the test exposure if it has not been logged yet.
     */
    fun shouldShowControl(): Single<Boolean>
    /**
     * Call this before shouldShowControl, because the holder has no test until then and reports
     * Control.
     */
    fun getTest(context: Context): ABTest
}
