package com.ixmevel.callevel.healthconnect.repository.sync

import androidx.health.connect.client.records.ExerciseSessionRecord

/**
 * Where the workouts read from Health Connect are stored as trips.
 */
interface HealthConnectStoreType {
    /**
     * The sessions that other apps wrote and that are not stored as trips yet.
     */
    suspend fun filterExistingTrips(
        healthConnectRecords: List<ExerciseSessionRecord>,
        packageName: String
    ): List<ExerciseSessionRecord>

    /**
     * Stores the sessions as trips; false when one could not be stored.
     */
    suspend fun saveHealthConnectTrips(hcDataItems: List<HealthConnectTrip>): Boolean
}
