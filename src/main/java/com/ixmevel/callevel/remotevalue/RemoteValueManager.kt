/*
 * Adds an asynchronous fetch of remote values to the read-only provider.
 */
package com.ixmevel.callevel.remotevalue

import io.reactivex.Completable

interface RemoteValueManager: RemoteValueProvider {
    fun fetchValues(): Completable
}
