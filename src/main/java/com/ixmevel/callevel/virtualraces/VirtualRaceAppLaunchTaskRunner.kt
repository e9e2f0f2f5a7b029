/*
 * Runs virtual-race work at app launch, reported as one Completable.
 */
package com.ixmevel.callevel.virtualraces

import io.reactivex.Completable

interface VirtualRaceAppLaunchTaskRunner {
    fun runAppLaunchTasks(): Completable
}
