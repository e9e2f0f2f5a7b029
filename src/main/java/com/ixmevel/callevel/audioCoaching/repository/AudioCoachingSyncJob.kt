package com.ixmevel.callevel.audioCoaching.repository

import io.reactivex.Completable

/**
 * A job that handles syncing for audio coaching.
 */
internal interface AudioCoachingSyncJob {

    /**
     * The name that uniquely identifies this job
     */
    val name: String

    /**
     * Completes the sync for this job. Returns a [Completable] that performs the sync when subscribed
     */
    fun completeSync(): Completable
}
