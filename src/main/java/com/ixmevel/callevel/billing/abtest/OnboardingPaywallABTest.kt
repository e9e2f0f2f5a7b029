/*
 * Contract for an A/B test that yields its ABTest from a Context and shows a paywall on an
 * activity.
 */
package com.ixmevel.callevel.billing.abtest

import android.content.Context
import com.ixmevel.callevel.abtest.ABTest
import com.ixmevel.callevel.ui.base.BaseActivity

interface OnboardingPaywallABTest {
    fun getTest(context: Context): ABTest
    fun showPaywall(activity: BaseActivity)
}
