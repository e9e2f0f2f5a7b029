package com.ixmevel.callevel.abtest

import android.content.Context
import android.content.Intent
import com.ixmevel.callevel.core.remotevalue.RemoteValueUserPropertySetter

/**
 * Starts the app's A/B tests: keeps what later tests need and prefetches the variants of the
 * tests that the provider lists, so their assignments are logged early.
 */
object ABTestModule {
    lateinit var userPropertySetter: RemoteValueUserPropertySetter
        private set

    // Created on first request and reused afterwards
    private var demoTest: MultiVariantTest? = null

    /**
     * excludeFromTests leaves the user out of every test (mock-GPS builds).
     */
    @JvmStatic
    fun init(
        remoteValueAvailabilityChecker: ABTestRemoteValueAvailabilityChecker,
        abTestProvider: ABTestProvider,
        userPropertySetter: RemoteValueUserPropertySetter,
        excludeFromTests: Boolean
    ) {
        ABTestDependencyHolder.abTestRemoteValueAvailabilityChecker = remoteValueAvailabilityChecker
        ABTestDependencyHolder.globalExclusionRequested = excludeFromTests
        this.userPropertySetter = userPropertySetter
        abTestProvider.multiVariantTests.forEach { it.prefetchVariant() }
        abTestProvider.abTests.forEach { it.prefetchVariant() }
    }

    /**
     * The demo experiment of the debug settings' "Demo AB Test" entry, listed by RKABTestProvider
     * so its variant is prefetched at start like the app's own tests.
     */
    @JvmStatic
    fun getDemoTest(context: Context): MultiVariantTest =
        demoTest ?: (MultiVariantTest.create(
            MultiVariantTest.ConfigParams(
                experiment = "Demo AB Test",
                remoteValueKey = "demoABTest",
                variants = listOf(TestVariant("Control"), TestVariant("Variant A"), TestVariant("Variant B")),
                requiredUserProperties = emptyList()
            ),
            context
        ) ?: throw IllegalStateException("Could not create MultiVariantTest")).also { demoTest = it }

    /**
     * The debug settings' "Demo AB Test" screen: the demo experiment's variant for this user.
     */
    @JvmStatic
    fun getDemoTestActivity(context: Context): Intent = Intent(context, DemoABTestActivity::class.java)
}
