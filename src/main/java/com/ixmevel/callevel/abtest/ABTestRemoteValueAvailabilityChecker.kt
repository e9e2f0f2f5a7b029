package com.ixmevel.callevel.abtest

import io.reactivex.Completable

/**
 * Tells A/B tests when the remote values they read are current.
 */
interface ABTestRemoteValueAvailabilityChecker {
    /** Completes once the remote values have been fetched for the given user properties. */
    fun waitUntilRemoteValuesAreFresh(userProperties: List<String>): Completable

    /** Completes after the next fetch that follows setting the given user properties. */
    fun waitForRemoteValueFetchAfterUserPropertySet(userProperties: List<String>): Completable
}
