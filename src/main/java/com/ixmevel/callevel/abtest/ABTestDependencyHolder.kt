package com.ixmevel.callevel.abtest

/**
 * What ABTestModule.init hands to the tests it creates later.
 */
object ABTestDependencyHolder {
    lateinit var abTestRemoteValueAvailabilityChecker: ABTestRemoteValueAvailabilityChecker

    /** When set, every test leaves the user out: no variant is read and nothing is logged. */
    var globalExclusionRequested: Boolean = false
}
