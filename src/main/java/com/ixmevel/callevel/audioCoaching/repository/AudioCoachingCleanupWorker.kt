package com.ixmevel.callevel.audioCoaching.repository

import io.reactivex.Completable

/**
 * Encapsulates the cleanup logic of the AC data
 */
interface AudioCoachingCleanupWorker {
    /**
     * Cleans up any persisted data relevant to AudioCoaching.
     */
    fun deletePersistedData(): Completable
}
