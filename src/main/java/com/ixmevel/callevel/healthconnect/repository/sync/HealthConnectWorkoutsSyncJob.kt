package com.ixmevel.callevel.healthconnect.repository.sync

import com.ixmevel.callevel.trips.model.Trip

/**
 * Reads the workouts of other apps from Health Connect into the trips, and writes a trip of this
 * app to Health Connect.
 */
interface HealthConnectWorkoutsSyncJob {
    suspend fun completeRead()

    suspend fun completeWrite(trip: Trip)
}
