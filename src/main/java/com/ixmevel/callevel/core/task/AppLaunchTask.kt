package com.ixmevel.callevel.core.task

import io.reactivex.Completable

/**
 * Work that runs when the app process starts or its first screen opens.
 */
interface AppLaunchTask {
    /** A name for the logs. */
    val identifier: String

    /** Whether the task needs a signed-in user; such tasks wait until the user is authenticated. */
    val requiresAuth: Boolean

    fun run(): Completable
}
