/*
 * Chooses which post-trip sync tasks run for a finished trip. newInstance wires the dependencies
 * from app modules. getTasks then picks one of three task lists: guided workout, virtual race or
 * default, and the guided-workout check wins when more than one applies. Each list is built fresh
 * per call, and every list ends with the activity push sync and the shoes sync.
 */
package com.ixmevel.callevel.trips.completetrip.tasks

import android.content.Context
import android.content.Intent
import com.ixmevel.callevel.database.managers.DatabaseManager
import com.ixmevel.callevel.friends.feed.PostTripFeedItemSyncTask
import com.ixmevel.callevel.friends.feed.TripFeedItemFactory
import com.ixmevel.callevel.friends.feed.persistence.TripFeedItemInMemoryState
import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutTripTracker
import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutsModule
import com.ixmevel.callevel.preference.PreferencesModule
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.races.RacesModule
import com.ixmevel.callevel.virtualraces.VirtualEventProvider
import com.ixmevel.callevel.training.TrainingModule
import com.ixmevel.callevel.training.data.database.managers.RXWorkoutsManager
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.trips.training.persistence.TrainingSessionPersistor
import com.ixmevel.callevel.trips.training.persistence.WorkoutsPersistor

class PostTripSyncTaskProvider(
    private val databaseManager: DatabaseManager,
    private val trainingSessionPersistor: TrainingSessionPersistor,
    private val workoutsPersistor: WorkoutsPersistor,
    private val preferenceManager: RKPreferenceManager,
    private val rxWorkoutsManager: RXWorkoutsManager,
    private val tripFeedItemInMemoryState: TripFeedItemInMemoryState,
    private val eventProvider: VirtualEventProvider,
    private val context: Context,
    private val guidedWorkoutTripTracker: GuidedWorkoutTripTracker
) : PostTripSyncTaskProviderType {

    companion object {
        /**
         * Most dependencies are built from the application context. The context field itself and
         * the guided workout tracker receive the given context directly.
         */
        fun newInstance(context: Context): PostTripSyncTaskProviderType = PostTripSyncTaskProvider(
            DatabaseManager.openDatabase(context.applicationContext),
            TripsModule.getTrainingSessionPersistor(),
            TripsModule.getWorkoutsPersistor(),
            RKPreferenceManager.getInstance(context.applicationContext),
            RXWorkoutsManager.getInstance(context.applicationContext),
            TripFeedItemFactory.inMemoryState(context.applicationContext),
            RacesModule.provider(context.applicationContext),
            context,
            GuidedWorkoutsModule.getActiveGuidedWorkoutTracker(context)
        )
    }

    /**
     * Full set for an ordinary trip. The Rx workout settings and the adaptive workout provider are
     * fetched anew on each call rather than held as fields.
     */
    private fun getDefaultTasks(trip: Trip): List<PostTripSyncTask> {
        return listOf(
            PostTripFeedItemSyncTask(context, trip, databaseManager, eventProvider, tripFeedItemInMemoryState),
            PostTripTrainingSessionSyncTask(trip, trainingSessionPersistor, preferenceManager),
            PostTripRxWorkoutSyncTask(trip, PreferencesModule.rxWorkoutSettings(context), rxWorkoutsManager),
            PostTripAdaptiveWorkoutSyncTask(
                context,
                trip,
                TrainingModule.adaptiveWorkoutProvider(context),
                workoutsPersistor
            ),
            PostTripActivityPushSync(context),
            PostTripShoesSyncTask(context)
        )
    }

    /**
     * Guided workout trips skip the feed, training session and workout syncs and get only the
     * activity push and shoes sync.
     */
    private fun getGuidedWorkoutsTasks(): List<PostTripSyncTask> {
        return listOf(
            PostTripActivityPushSync(context),
            PostTripShoesSyncTask(context)
        )
    }

    private fun getVirtualRaceTasks(virtualRaceUUID: String, trip: Trip, intentData: Intent): List<PostTripSyncTask> {
        // The virtualRaceLinkedPastTrip extra defaults to false when missing. When it is true, the
        // feed item task is left out.
        return if (intentData.getBooleanExtra("virtualRaceLinkedPastTrip", false)) {
            listOf(
                PostTripVirtualRaceSyncTask.newInstance(context, trip, virtualRaceUUID),
                PostTripDebugRegisteredEventSyncTask.newInstance(context, trip),
                PostTripActivityPushSync(context),
                PostTripShoesSyncTask(context)
            )
        } else {
            // Same list as above, with the feed item sync inserted after the debug registered
            // event task.
            listOf(
                PostTripVirtualRaceSyncTask.newInstance(context, trip, virtualRaceUUID),
                PostTripDebugRegisteredEventSyncTask.newInstance(context, trip),
                PostTripFeedItemSyncTask(context, trip, databaseManager, eventProvider, tripFeedItemInMemoryState),
                PostTripActivityPushSync(context),
                PostTripShoesSyncTask(context)
            )
        }
    }

    /**
     * The order of the when branches sets priority. For example, a trip with a guided workout and
     * a non-empty virtualEventUUID gets only the guided tasks.
     */
    override fun getTasks(trip: Trip, data: Intent): List<PostTripSyncTask> {
        return when {
            // The tracker is looked up by the trip UUID as a string, and any non-null workout
            // selects the guided list.
            guidedWorkoutTripTracker.getWorkoutForTrip(trip.uuid.toString()) != null -> {
                getGuidedWorkoutsTasks()
            }
            !trip.virtualEventUUID.isNullOrEmpty() -> {
                // Reached only when virtualEventUUID was non-null and non-empty at the check
                // above, so the UUID is passed on with !!.
                getVirtualRaceTasks(trip.virtualEventUUID!!, trip, data)
            }
            else -> {
                // Trips with neither a guided workout nor a virtual event use the default set.
                getDefaultTasks(trip)
            }
        }
    }
}
