package com.ixmevel.callevel.core.remoteValue

import io.reactivex.Completable

/**
 * RemoteValueManager
 *
 * RemoteValueManager is an interface that allows other modules to access the value associated with a remote value key.
 *
 * Use the exposed methods to fetch values, check value sources, and reset keys.
 */
interface RemoteValueManager: RemoteValueProvider {
    /**
     * This method requests the latest RemoteValues from the server.
     */
    fun fetchValues(): Completable

    /**
     * Reset all remotely retrieved values and return to default
     */
    fun reset(): Completable

}
