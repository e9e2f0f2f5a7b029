package com.ixmevel.callevel.startup

import io.reactivex.Completable

/**
 * Implemented by RKAppStartupTaskRunner and created through its newInstance factory.
 */
interface AppStartupTaskHandler {

    /**
     * Trigger a Completable that will run the app launch tasks.
     */
    fun runAppStartupTask() : Completable
}
