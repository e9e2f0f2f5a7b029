package com.ixmevel.callevel.core.remoteValue

/**
 * Hands out the remote value provider that the app installs at start.
 */
object RemoteValueFactory {
    @Volatile
    private var provider: RemoteValueProvider? = null

    @JvmStatic
    fun init(remoteValueProvider: RemoteValueProvider) {
        provider = remoteValueProvider
    }

    @JvmStatic
    fun getRemoteValueProvider(): RemoteValueProvider =
        provider ?: throw IllegalStateException("RemoteValueFactory.init has not run")
}
