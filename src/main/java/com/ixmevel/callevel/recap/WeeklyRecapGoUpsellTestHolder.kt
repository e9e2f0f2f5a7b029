/*
 * Lazily creates one multi-variant experiment with four named variants, read through a remote
 * value key, and caches it in this object so later getTest calls return the same instance.
 */
package com.ixmevel.callevel.recap

import android.content.Context
import com.ixmevel.callevel.abtest.MultiVariantTest
import com.ixmevel.callevel.abtest.TestVariant

object WeeklyRecapGoUpsellTestHolder {
    /**
     * Null until the first getTest call succeeds, and never reset afterwards.
     */
    private var test: MultiVariantTest? = null

    private fun createTest(context: Context): MultiVariantTest {
        // checkNotNull throws IllegalStateException with the message below when create returns
        // null, so a failed creation leaves nothing cached.
        return checkNotNull(
            MultiVariantTest.create(
                params = MultiVariantTest.ConfigParams(
                    experiment = "Weekly Recap Go Upsell (Android)",
                    remoteValueKey = "recap_go_upsell",
                    variants = listOf(
                        TestVariant("Control"),
                        TestVariant("Variant A"),
                        TestVariant("Variant B"),
                        TestVariant("Variant C"),
                    ),
                    requiredUserProperties = emptyList(),
                ),
                context = context,
            ),
        ) {
            "Could not create MultiVariantTest. Please make sure the params are valid"
        }
    }

    fun getTest(context: Context): MultiVariantTest {
        // The first call creates and stores the test; later calls return the stored one and do not
        // use the context they are given.
        return test ?: createTest(context).also { test = it }
    }
}
