/*
 * Keeps lazily created guided-workout repositories for the whole process, so the content
 * repository, state repository and cleanup worker all share one Room persistence object. Each
 * accessor returns the cached instance if there is one, otherwise it builds and stores it. The
 * context is used only on the first call, so contexts passed later are ignored.
 */
package com.ixmevel.callevel.guidedWorkouts.repository

import android.content.Context
import com.ixmevel.callevel.guidedWorkouts.data.db.GuidedWorkoutsDatabase
import com.ixmevel.callevel.guidedworkouts.repository.RoomGuidedWorkoutsPersistence
import com.ixmevel.callevel.guidedWorkouts.repository.content.GuidedWorkoutsContentRepository
import com.ixmevel.callevel.guidedWorkouts.repository.content.GuidedWorkoutsContentRepositoryImpl
import com.ixmevel.callevel.guidedWorkouts.repository.state.GuidedWorkoutsStateRepository
import com.ixmevel.callevel.guidedworkouts.repository.state.GuidedWorkoutsStateRepositoryImpl

object GuidedWorkoutsRepositoryFactory {
    private var roomInstance: RoomGuidedWorkoutsPersistence? = null
    private var contentRepo: GuidedWorkoutsContentRepositoryImpl? = null
    private var stateRepo: GuidedWorkoutsStateRepositoryImpl? = null

    private fun roomPersistence(context: Context): RoomGuidedWorkoutsPersistence {
        return roomInstance ?: run {
            roomInstance = RoomGuidedWorkoutsPersistence(GuidedWorkoutsDatabase.getInstance(context))
            roomInstance!!
        }
    }

    /**
     * The Room persistence object itself serves as the cleanup worker, so deletions act on the
     * same store the repositories read.
     */
    fun cleanupWorker(context: Context) : GuidedWorkoutsCleanupWorker =
        roomPersistence(context)
    
    fun contentRepository(context: Context): GuidedWorkoutsContentRepository {
        return contentRepo ?: run {
            contentRepo = GuidedWorkoutsContentRepositoryImpl(roomPersistence(context))
            contentRepo!!
        }
    }

    fun stateRepository(context: Context): GuidedWorkoutsStateRepository {
        return stateRepo ?: run {
            // The state repository also gets the cached state sync scheduler from the sync
            // factory.
            stateRepo = GuidedWorkoutsStateRepositoryImpl(roomPersistence(context), GuidedWorkoutsSyncFactory.getStateSyncScheduler(context))
            stateRepo!!
        }
    }
}
