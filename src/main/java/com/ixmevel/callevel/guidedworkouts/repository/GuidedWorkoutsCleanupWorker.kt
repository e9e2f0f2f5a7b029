/*
 * Declares a contract for deleting locally stored guided-workout data, with completion reported
 * through a Completable.
 */
package com.ixmevel.callevel.guidedWorkouts.repository

import io.reactivex.Completable

interface GuidedWorkoutsCleanupWorker {
    fun deletePersistedData() : Completable
}
