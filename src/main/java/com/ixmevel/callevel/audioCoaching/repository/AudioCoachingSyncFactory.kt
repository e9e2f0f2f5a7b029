/*
 * Builds audio coaching sync jobs and caches one on-demand scheduler each for content sync and
 * state sync. Each job is wired to Room-backed persistence, a remote content source or state
 * sender, and a preference-backed sync timestamp holder. The two getters create their scheduler on
 * the first call and return that same instance afterward; every scheduler built here gets
 * runsPeriodically = false and a job with the matching on-demand identifier. getSyncJob maps an
 * identifier string to a freshly built job and is what the background worker calls.
 */
package com.ixmevel.callevel.audioCoaching.repository

import android.content.Context
import com.ixmevel.callevel.audioCoaching.data.db.AudioCoachingDatabase
import com.ixmevel.callevel.audioCoaching.repository.content.sync.AudioCoachingContentSync
import com.ixmevel.callevel.audioCoaching.repository.content.sync.AudioCoachingContentSyncScheduler
import com.ixmevel.callevel.audioCoaching.repository.state.sync.AudioCoachingStateSync
import com.ixmevel.callevel.audioCoaching.repository.state.sync.AudioCoachingStateSyncScheduler
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.core.util.workmanager.WorkManagerWrapper

/**
 * A container that provides access to Audio Coaching sync schedulers or sync jobs.
 */
internal object AudioCoachingSyncFactory {

    /**
     * Null until the first getContentSyncScheduler call, then kept for the life of the object so
     * later callers share one scheduler.
     */
    private var contentSyncScheduler: AudioCoachingSyncScheduler? = null
    private var stateSyncScheduler: AudioCoachingSyncScheduler? = null

    // For testing only. Allow sync jobs to be registered for use by a sync Worker when testing
    private val testableRegisteredSyncJob: MutableMap<String, AudioCoachingSyncJob> =
        mutableMapOf()

    /**
     * Creates a content sync job
     * @param identifier The identifier of this job
     */
    private fun createContentSyncJob(context: Context, identifier: String): AudioCoachingSyncJob {
        // Every call builds new wrapper objects around whatever the getInstance calls return, and
        // the identifier passed in becomes the job's identity, for example
        // "ac_content_sync_periodic" when called from getSyncJob.
        return AudioCoachingContentSync(
            persistence = RoomAudioCoachingPersistence(AudioCoachingDatabase.getInstance(context)),
            remoteContentDataSource = AudioCoachingRemoteApi.newRemoteContentDataSource(context),
            syncTimeHolder = UserSettingsSyncTimestampHolder(RKPreferenceManager.getInstance(context)),
            identifier = identifier
        )
    }

    /**
     * Creates a state sync job
     * @param identifier The identifier of this job
     */
    private fun createStateSyncJob(context: Context, identifier: String): AudioCoachingSyncJob {
        // Like createContentSyncJob, except it uses a remote state sender in place of a content
        // data source.
        return AudioCoachingStateSync(
            persistence = RoomAudioCoachingPersistence(AudioCoachingDatabase.getInstance(context)),
            syncTimeHolder = UserSettingsSyncTimestampHolder(RKPreferenceManager.getInstance(context)),
            identifier = identifier,
            remoteStateSender = AudioCoachingRemoteApi.newRemoteStateSender(context)
        )
    }

    /**
     * Gets a content sync scheduler singleton
     */
    fun getContentSyncScheduler(context: Context): AudioCoachingSyncScheduler {
        // Copied to a local so the null check can smart-cast, which a mutable property does not
        // allow.
        val nonNullContentScheduler = contentSyncScheduler
        if (nonNullContentScheduler != null) {
            return nonNullContentScheduler
        }

        // The application context is used so the cached scheduler does not keep a short-lived
        // context alive. The job identifier must equal a key that getSyncJob recognises, so a
        // worker can rebuild the same kind of job.
        val scheduler =
            AudioCoachingContentSyncScheduler(
                syncJob = createContentSyncJob(
                    context.applicationContext,
                    "ac_content_sync_on_demand"
                ),
                workManager = WorkManagerWrapper(context.applicationContext),
                syncTimeHolder = UserSettingsSyncTimestampHolder(RKPreferenceManager.getInstance(context)),
                runsPeriodically = false
            )

        // Once this is stored, later calls return this scheduler and ignore their context
        // argument.
        contentSyncScheduler = scheduler

        return scheduler
    }

    /**
     * Gets a state sync scheduler singleton
     */
    fun getStateSyncScheduler(context: Context): AudioCoachingSyncScheduler {
        // Same lazy caching as getContentSyncScheduler, but for the state scheduler.
        val nonNullStateScheduler = stateSyncScheduler
        if (nonNullStateScheduler != null) {
            return nonNullStateScheduler
        }

        // The identifier "ac_state_sync_on_demand" must match getSyncJob's on-demand state key.
        val scheduler =
            AudioCoachingStateSyncScheduler(
                syncJob = createStateSyncJob(
                    context.applicationContext,
                    "ac_state_sync_on_demand"
                ),
                workManager = WorkManagerWrapper(context.applicationContext),
                syncTimeHolder = UserSettingsSyncTimestampHolder(RKPreferenceManager.getInstance(context)),
                runsPeriodically = false
            )

        stateSyncScheduler = scheduler

        return scheduler
    }

    /**
     * Gets the sync job based on its identifier
     */
    @Throws(IllegalArgumentException::class)
    fun getSyncJob(context: Context, jobIdentifier: String): AudioCoachingSyncJob {
        // Each call builds a new job and caches nothing. For example, "ac_state_sync_periodic"
        // yields a state sync job named with that identifier. An identifier such as "xyz" that is
        // neither matched here nor in the testing map throws IllegalArgumentException.
        return when (jobIdentifier) {
            "ac_state_sync_periodic" -> createStateSyncJob(
                context,
                jobIdentifier
            )
            "ac_content_sync_periodic" -> createContentSyncJob(
                context,
                jobIdentifier
            )
            "ac_state_sync_on_demand" -> createStateSyncJob(
                context,
                jobIdentifier
            )
            "ac_content_sync_on_demand" -> createContentSyncJob(
                context,
                jobIdentifier
            )
            else -> testableRegisteredSyncJob[jobIdentifier]
                ?: throw IllegalArgumentException("Invalid sync job identifier $jobIdentifier")
        }
    }
}
