package com.ixmevel.callevel.abtest

import com.ixmevel.callevel.core.remotevalue.RemoteValueUserPropertySetter

/**
 * Starts the app's A/B tests: keeps what later tests need and prefetches the variants of the
 * tests that the provider lists, so their assignments are logged early.
 */
object ABTestModule {
    lateinit var userPropertySetter: RemoteValueUserPropertySetter
        private set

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
}
