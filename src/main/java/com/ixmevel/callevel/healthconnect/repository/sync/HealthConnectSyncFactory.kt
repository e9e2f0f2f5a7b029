/*
 * Wires one HealthConnectWorkoutsSyncJobImpl from the Health Connect provider, a data store over
 * the trips persister and the shoe-for-trip provider, the timestamp holder and the module's
 * dependencies. Each call builds new instances of all of them. It throws if
 * HealthConnectModule.init has not set the dependencies.
 */
package com.ixmevel.callevel.healthconnect.repository.sync

import android.content.Context
import com.ixmevel.callevel.healthconnect.HealthConnectModule
import com.ixmevel.callevel.healthconnect.healthConnect.HealthConnectProviderImpl
import com.ixmevel.callevel.shoetracker.ShoeTrackerModule
import com.ixmevel.callevel.trips.TripsModule

/**
 * Builds the Health Connect workouts sync job.
 */
object HealthConnectSyncFactory {

    fun createHealthConnectSyncJob(context: Context): HealthConnectWorkoutsSyncJob {
        // All parts get the application context, so none keeps the caller's context.
        val appContext = context.applicationContext
        return HealthConnectWorkoutsSyncJobImpl(
            appContext,
            HealthConnectProviderImpl.newInstance(appContext),
            HealthConnectDataStore.newInstance(
                TripsModule.getTripsPersister(),
                ShoeTrackerModule.getShoeForTripProvider(appContext)
            ),
            HealthConnectSyncTimestampHolderImpl(appContext),
            HealthConnectModule.dependenciesProvider
        )
    }
}
