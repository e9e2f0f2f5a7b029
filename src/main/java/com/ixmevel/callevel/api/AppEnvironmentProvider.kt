package com.ixmevel.callevel.api

import io.reactivex.Observable

/**
 * The environment the app talks to, with the web host and the pages built on it.
 */
interface AppEnvironmentProvider : RKEnvironmentProvider {
    val webHost: String

    /**
     * Emits the new environment each time the server is switched.
     */
    val environmentUpdates: Observable<RKEnvironment>

    fun adminPageForUser(userId: Long): String
}
