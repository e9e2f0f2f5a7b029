/*
 * Builds guided-workout sync jobs and caches one content scheduler and one state scheduler per
 * process. Jobs are created fresh on every request, each with its own persistence wrapper, remote
 * API and settings-backed timestamp holder. Each scheduler wraps an on-demand job whose name is an
 * identifier that getSyncJob maps back to a job of the same kind. That way a job can be rebuilt
 * later from its name alone.
 */
package com.ixmevel.callevel.guidedWorkouts.repository

import android.content.Context
import com.ixmevel.callevel.core.util.workmanager.WorkManagerWrapper
import com.ixmevel.callevel.guidedWorkouts.data.db.GuidedWorkoutsDatabase
import com.ixmevel.callevel.guidedworkouts.repository.RoomGuidedWorkoutsPersistence
import com.ixmevel.callevel.guidedworkouts.repository.UserSettingsSyncTimestampHolder
import com.ixmevel.callevel.guidedWorkouts.repository.content.sync.GuidedWorkoutsContentSync
import com.ixmevel.callevel.guidedWorkouts.repository.content.sync.GuidedWorkoutsContentSyncScheduler
import com.ixmevel.callevel.guidedWorkouts.repository.state.sync.GuidedWorkoutsStateSync
import com.ixmevel.callevel.guidedWorkouts.repository.state.sync.GuidedWorkoutsStateSyncScheduler
import com.ixmevel.callevel.preference.settings.UserSettingsFactory

object GuidedWorkoutsSyncFactory {
    private var contentSyncScheduler: GuidedWorkoutsSyncScheduler? = null
    private var stateSyncScheduler: GuidedWorkoutsSyncScheduler? = null

    // Fallback lookup for job identifiers that are not one of the built-in sync jobs
    private val TESTABLE_REGISTERED_SYNC_JOB = HashMap<String, GuidedWorkoutsSyncJob>()

    /**
     * jobName becomes the job's name, which lets callers tell the on-demand and periodic variants
     * apart.
     */
    private fun createContentSyncJob(context: Context, jobName: String) = GuidedWorkoutsContentSync(
            persistence = RoomGuidedWorkoutsPersistence(GuidedWorkoutsDatabase.getInstance(context)),
            remoteDataSource = GuidedWorkoutsRemoteApi.newRemoteContentDataSource(context),
            syncTimestampHolder = UserSettingsSyncTimestampHolder(UserSettingsFactory.getInstance(context)),
            name = jobName)

    private fun createStateSyncJob(context: Context, jobName: String) = GuidedWorkoutsStateSync(
        persistence = RoomGuidedWorkoutsPersistence(GuidedWorkoutsDatabase.getInstance(context)),
        timestampHolder = UserSettingsSyncTimestampHolder(UserSettingsFactory.getInstance(context)),
        remoteStateSender = GuidedWorkoutsRemoteApi.newRemoteStateSender(context),
        name = jobName)

    /**
     * The first caller's context fixes this scheduler for the rest of the process. Its on-demand
     * job's name is an identifier that getSyncJob recognises.
     */
    fun getContentSyncScheduler(context: Context): GuidedWorkoutsSyncScheduler {
        return contentSyncScheduler ?: run {
            contentSyncScheduler = GuidedWorkoutsContentSyncScheduler(WorkManagerWrapper(context.applicationContext), false, createContentSyncJob(context.applicationContext, "gw_content_sync_on_demand"), UserSettingsSyncTimestampHolder(UserSettingsFactory.getInstance(context)))
            contentSyncScheduler!!
        }
    }

    fun getStateSyncScheduler(context: Context): GuidedWorkoutsSyncScheduler {
        return stateSyncScheduler ?: run {
            stateSyncScheduler = GuidedWorkoutsStateSyncScheduler(WorkManagerWrapper(context.applicationContext), false, createStateSyncJob(context.applicationContext, "gw_state_sync_on_demand"), UserSettingsSyncTimestampHolder(UserSettingsFactory.getInstance(context)))
            stateSyncScheduler!!
        }
    }

    /**
     * On-demand and periodic identifiers of one kind build the same job type and differ only in
     * name. For example, "gw_state_sync_periodic" yields a state sync named
     * "gw_state_sync_periodic". Unknown identifiers are looked up in the registered map, and
     * IllegalArgumentException is thrown if none is found. The context is used as given, not
     * converted to the application context.
     */
    fun getSyncJob(context: Context, jobIdentifier: String): GuidedWorkoutsSyncJob {
        return when(jobIdentifier) {
            "gw_content_sync_on_demand", "gw_content_sync_periodic" -> createContentSyncJob(context, jobIdentifier)
            "gw_state_sync_on_demand", "gw_state_sync_periodic" -> createStateSyncJob(context, jobIdentifier)
            else -> TESTABLE_REGISTERED_SYNC_JOB[jobIdentifier] ?: throw IllegalArgumentException("Invalid sync job identifier $jobIdentifier")
        }
    }
}
