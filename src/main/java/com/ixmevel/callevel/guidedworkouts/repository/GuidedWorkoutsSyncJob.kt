/*
 * Describes a named sync task whose run is exposed as a Completable.
 */
package com.ixmevel.callevel.guidedWorkouts.repository

import io.reactivex.Completable

interface GuidedWorkoutsSyncJob {
    fun completeSync(): Completable
    val name: String
}
