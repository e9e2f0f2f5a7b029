package com.ixmevel.callevel.onboarding.abtest

import android.content.Context
import com.ixmevel.callevel.abtest.ABTest
import io.reactivex.Single

/**
 * In PaywallRepositionTestHolder, shouldShowControl emits true until getTest has created the test.
 */
interface PaywallRepositionAbTest {

    /**
     * Returns whether the user should see the control group.
     */
    fun shouldShowControl(): Single<Boolean>

    /**
     * Returns the test this holder wraps, creating it if it doesn't already exist.
     */
    fun getTest(context: Context): ABTest
}
