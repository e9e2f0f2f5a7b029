package com.ixmevel.callevel.core

import com.ixmevel.callevel.core.remoteValue.RemoteValueFactory
import com.ixmevel.callevel.core.remoteValue.RemoteValueProvider
import io.reactivex.Observable

/**
 * What the core module takes from the app at start: how to launch the long-running IO service, the
 * activity push sync (its class and an instance), the "sync required" signal, the sync frequencies
 * per sync class, and the remote value provider.
 */
object CoreFactory {
    private var longRunningIOServiceLauncher: LongRunningIOServiceLauncher? = null
    private var pushSyncClass: Class<*>? = null
    private var pushSync: Any? = null
    private var syncRequired: Observable<Boolean>? = null
    private var syncFrequencies: Map<Class<*>, Any> = emptyMap()
    private var remoteValueProvider: RemoteValueProvider? = null

    @JvmStatic
    fun init(
        longRunningIOServiceLauncher: LongRunningIOServiceLauncher,
        pushSyncClass: Class<*>,
        pushSync: Any,
        syncRequired: Observable<Boolean>,
        syncFrequencies: Map<Class<*>, Any>,
        remoteValueProvider: RemoteValueProvider
    ) {
        this.longRunningIOServiceLauncher = longRunningIOServiceLauncher
        this.pushSyncClass = pushSyncClass
        this.pushSync = pushSync
        this.syncRequired = syncRequired
        this.syncFrequencies = syncFrequencies
        this.remoteValueProvider = remoteValueProvider
        RemoteValueFactory.init(remoteValueProvider)
    }

    /**
     * @throws IllegalStateException before [init] has run.
     */
    @JvmStatic
    fun getLongRunningIOServiceLauncher(): LongRunningIOServiceLauncher =
        checkNotNull(longRunningIOServiceLauncher) { "CoreFactory.init has not run" }

    // Read by core.io.CoreIODependencies, which hands these to the IO service and rate limiter.
    internal fun pushSyncClass(): Class<*> = checkNotNull(pushSyncClass) { "CoreFactory.init has not run" }
    internal fun pushSync(): Any = checkNotNull(pushSync) { "CoreFactory.init has not run" }
    internal fun syncRequired(): Observable<Boolean> = checkNotNull(syncRequired) { "CoreFactory.init has not run" }
    internal fun syncFrequencies(): Map<Class<*>, Any> = syncFrequencies
}
