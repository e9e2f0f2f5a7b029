/*
 * Supplies the A/B test lists: one multi-variant demo test and two A/B tests from
 * WelcomeToRkVariantTestHolder and OnboardingModule, all built on the application context.
 */
package com.ixmevel.callevel

import android.content.Context

import com.ixmevel.callevel.abtest.ABTest
import com.ixmevel.callevel.abtest.ABTestModule
import com.ixmevel.callevel.abtest.ABTestProvider
import com.ixmevel.callevel.abtest.MultiVariantTest
import com.ixmevel.callevel.me.welcometork.abtest.WelcomeToRkVariantTestHolder
import com.ixmevel.callevel.onboarding.OnboardingModule

class RKABTestProvider(private val context: Context) : ABTestProvider{

    /**
     * by lazy builds each list once, on first read, and returns that same list afterwards;
     * Kotlin's default lazy mode synchronizes that first build.
     */
    override val multiVariantTests: List<MultiVariantTest> by lazy {
        listOf(ABTestModule.getDemoTest(context.applicationContext))
    }

    override val abTests: List<ABTest> by lazy {
        listOf(
            WelcomeToRkVariantTestHolder.getTest(context.applicationContext),
            OnboardingModule.getYourFirstWorkoutTest(context.applicationContext)
        )
    }
}
