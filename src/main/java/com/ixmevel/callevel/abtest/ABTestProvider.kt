package com.ixmevel.callevel.abtest

/**
 * The app's running experiments, which ABTestModule prefetches at start.
 */
interface ABTestProvider {
    val multiVariantTests: List<MultiVariantTest>
    val abTests: List<ABTest>
}
