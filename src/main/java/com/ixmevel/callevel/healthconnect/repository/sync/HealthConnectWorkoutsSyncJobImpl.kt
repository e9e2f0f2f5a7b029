/*
 * Syncs workouts between Health Connect and the app in both directions. A read takes a time window
 * from the stored sync timestamp, passes the sessions in it through the data store's filter, adds
 * metadata and heart-rate samples to each one, and saves them as trips. It then starts the
 * activity push and shoe syncs. A write sends one trip to Health Connect.
 */
package com.ixmevel.callevel.healthconnect.repository.sync

import android.content.Context
import androidx.health.connect.client.records.ExerciseSessionRecord
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.healthconnect.HealthConnectDependenciesProvider
import com.ixmevel.callevel.healthconnect.healthConnect.HealthConnectProvider
import com.ixmevel.callevel.healthconnect.repository.mapper.extensions.toHealthConnectTrip
import com.ixmevel.callevel.logging.log.logD
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.trips.model.Trip
import java.time.Instant
import java.util.Date

internal class HealthConnectWorkoutsSyncJobImpl(
    private val context: Context,
    private val healthConnectProvider: HealthConnectProvider,
    private val healthConnectDataStore: HealthConnectStoreType,
    private val connectSyncTimestampHolder: HealthConnectSyncTimestampHolder,
    private val healthConnectDependenciesProvider: HealthConnectDependenciesProvider
) : HealthConnectWorkoutsSyncJob {

    // First sync looks back 30 days; later syncs start one day before the last sync.
    private fun getRecordsDateRange(): Pair<Long, Long> {
        val lastSyncTimeStamp = connectSyncTimestampHolder.lastSyncTimeStamp
        val currentTimeStamp = connectSyncTimestampHolder.currentTimeStamp

        // A zero timestamp means no sync has been recorded yet; otherwise the window reopens one
        // day before the last sync, so it overlaps the previous run.
        val startTime = if (lastSyncTimeStamp == 0L) {
            DateTimeUtils.dayByAddingDays(currentTimeStamp, -30).time
        } else {
            DateTimeUtils.dayByAddingDays(Date(lastSyncTimeStamp), -1).time
        }

        // The same end time is stored as the new last-sync timestamp on success, so the next
        // window starts one day before it.
        val endTime = currentTimeStamp.time
        return Pair(startTime, endTime)
    }

    private suspend fun readSession(packageName: String) {
        val (startTime, endTime) = getRecordsDateRange()

        try {
            val exerciseSessionRecords = healthConnectProvider.readExerciseSessions(
                Instant.ofEpochMilli(startTime),
                Instant.ofEpochMilli(endTime)
            )
            // Only the records that the store's filter returns go on to mapping and saving.
            val existingTrips = healthConnectDataStore.filterExistingTrips(exerciseSessionRecords, packageName)
            val trips = mapHealthConnectRecordsToHCData(existingTrips)
            val isDataSaved = healthConnectDataStore.saveHealthConnectTrips(trips)

            // The timestamp moves forward only when the save reports success, so a failed save or
            // a caught exception means the next run reads the same window again.
            if (isDataSaved) {
                logD("Successfully read data and stored trips from health connect")
                connectSyncTimestampHolder.updateSyncTimeStamp(endTime)
            }
        } catch (e: Exception) {
            logE("Error while fetching or inserting Health Connect Data", e)
        }
    }

    private suspend fun mapHealthConnectRecordsToHCData(
        newHealthConnectRecords: List<ExerciseSessionRecord>
    ): List<HealthConnectTrip> {
        // Each record needs two provider calls in sequence, and if any one fails the whole batch
        // is dropped unsaved, because the exception reaches the catch in readSession.
        return newHealthConnectRecords.map { record ->
            val hcData = healthConnectProvider.buildHealthConnectMetaData(record)
            val heartRates = healthConnectProvider.fetchHeartRateSamples(record)
            record.toHealthConnectTrip(hcData, heartRates)
        }
    }

    private suspend fun writeSession(trip: Trip) {
        try {
            logD("Scheduling on demand write session to Health Connect for trip: ${trip.uuid}")
            healthConnectProvider.writeExerciseSession(trip)
        } catch (e: Exception) {
            logE("Error while writing trip to Health Connect: ${trip.uuid}", e)
        }
    }

    /**
     * readSession catches its own exceptions, so the push and shoe syncs start even when the read
     * fails.
     */
    override suspend fun completeRead() {
        readSession(context.packageName)
        activityPushSync()
        shoeSync()
    }

    override suspend fun completeWrite(trip: Trip) {
        writeSession(trip)
    }

    /**
     * This is not wrapped in a try, so an exception here propagates out of completeRead and
     * shoeSync is skipped.
     */
    private fun activityPushSync() {
        logD("Started activity push sync from health connect")
        healthConnectDependenciesProvider.activityPushSync().start(context)
    }

    private fun shoeSync() {
        logD("Started shoe push sync from health connect")
        healthConnectDependenciesProvider.shoeSync().start(context)
    }
}
