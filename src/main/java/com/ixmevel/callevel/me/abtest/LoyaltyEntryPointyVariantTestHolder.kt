/*
 * Builds an ABTest with a Test and a Control variant and keeps that one instance in this object
 * for all later callers.
 */
package com.ixmevel.callevel.me.abtest

import android.content.Context
import com.ixmevel.callevel.abtest.ABTest
import com.ixmevel.callevel.abtest.TestVariant

object LoyaltyEntryPointyVariantTestHolder {

    // Created on first request and reused afterwards
    private var test: ABTest? = null

    private fun createTest(context: Context): ABTest {
        val controlVariant = TestVariant("Control")
        val testVariant = TestVariant("Test")
        val variantList = emptyList<String>()
        // A null from ABTest.create becomes an IllegalStateException, so getTest never yields
        // null.
        return ABTest.create(
            ABTest.ConfigParams(
                "OneASICS Me Tab Entry Point",
                "oneAsicsMeTabEntryPoint",
                testVariant,
                controlVariant,
                variantList
            ),
            context
        ) ?: throw IllegalStateException("Could not create ABTest")
    }

    /**
     * Only the first call uses the context; later calls return the stored test.
     */
    fun getTest(context: Context): ABTest =
        (this.test ?: createTest(context).also { this.test = it })
}
