/*
 * Hands out process-wide instances for audio coaching storage. One Room-backed persistence object
 * is made on first use and shared by the cleanup worker and both repositories. Each repository is
 * likewise created once and then cached.
 */
package com.ixmevel.callevel.audioCoaching.repository

import android.content.Context

import com.ixmevel.callevel.audioCoaching.data.db.AudioCoachingDatabase
import com.ixmevel.callevel.audioCoaching.repository.content.AudioCoachingContentRepository
import com.ixmevel.callevel.audioCoaching.repository.content.AudioCoachingContentRepositoryImpl
import com.ixmevel.callevel.audioCoaching.repository.state.AudioCoachingStateRepository
import com.ixmevel.callevel.audioCoaching.repository.state.AudioCoachingStateRepositoryImpl

object AudioCoachingRepositoryFactory {
    private var roomInstance: RoomAudioCoachingPersistence? = null
    private var contentRepo: AudioCoachingContentRepositoryImpl? = null
    private var stateRepo: AudioCoachingStateRepositoryImpl? = null

    /**
     * After the first call the cached instance is returned, and later context arguments are
     * ignored.
     */
    private fun roomPersistence(context: Context) = roomInstance
        ?: RoomAudioCoachingPersistence(AudioCoachingDatabase.getInstance(context)).also {
            roomInstance = it
        }

    /**
     * The cleanup worker is the same persistence object that the repositories read and write.
     */
    fun cleanupWorker(context: Context): AudioCoachingCleanupWorker = roomPersistence(context)
    fun contentRepository(context: Context): AudioCoachingContentRepository = contentRepo
        ?: AudioCoachingContentRepositoryImpl(roomPersistence(context)).also { contentRepo = it }
    /**
     * The state repository also takes a sync scheduler from AudioCoachingSyncFactory, which is
     * fetched only when the repository is first built.
     */
    fun stateRepository(context: Context): AudioCoachingStateRepository = stateRepo
        ?: AudioCoachingStateRepositoryImpl(
            roomPersistence(context),
            AudioCoachingSyncFactory.getStateSyncScheduler(context)
        ).also { stateRepo = it }
}
