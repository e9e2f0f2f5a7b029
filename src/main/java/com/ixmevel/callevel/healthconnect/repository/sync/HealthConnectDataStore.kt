/*
 * Filters Health Connect exercise sessions down to those written by other apps and not already
 * stored locally, then turns each HealthConnectTrip into a local historical trip, attaches the
 * active shoe for its activity type, persists it and logs an external event. Persistence and shoe
 * lookup run on coDispatcher, which defaults to IO. For each item, saveHealthConnectTrips first
 * creates a shell trip carrying the item's UUID, then fills it with toRkTrip, and only then
 * assigns the shoe, saves and logs, in that order.
 */
package com.ixmevel.callevel.healthconnect.repository.sync

import androidx.health.connect.client.records.ExerciseSessionRecord

import com.ixmevel.callevel.core.type.TrackingMode
import com.ixmevel.callevel.healthconnect.repository.mapper.ExerciseSessionToRKActivityTypeMapper
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.logD
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.shoetracker.data.provider.ShoeForTripProviderType
import com.ixmevel.callevel.trips.extensions.getInternalName
import com.ixmevel.callevel.trips.model.HistoricalTrip
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.trips.persistence.TripsPersister

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext

import java.util.UUID

class HealthConnectDataStore
constructor(
    private val coDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val tripsPersister: TripsPersister,
    private val shoeForTripProvider: ShoeForTripProviderType,
    private val eventLogger: EventLogger
) :
    HealthConnectStoreType {

    override suspend fun filterExistingTrips(
        healthConnectRecords: List<ExerciseSessionRecord>,
        packageName: String
    ): List<ExerciseSessionRecord> {

        // Empty input returns at once without switching dispatchers.
        if(healthConnectRecords.isEmpty()) {
            return listOf()
        }
        val filteredRecords = mutableListOf<ExerciseSessionRecord>()
        // Sessions whose data origin matches packageName are dropped, so passing this app's own
        // package keeps its own writes from being imported back.
        val recordsFromOtherApps = healthConnectRecords
            .filter { it.metadata.dataOrigin.packageName != packageName }

        withContext(coDispatcher) {
            for (record in recordsFromOtherApps) {
                // The session's metadata id is looked up as a local trip UUID; a session saved
                // earlier under that UUID is skipped here.
                val exists = tripsPersister.tripExistsForUuid(record.metadata.id)
                if (!exists) {
                    filteredRecords.add(record)
                }
            }
        }
        return filteredRecords
    }

    override suspend fun saveHealthConnectTrips(hcDataItems: List<HealthConnectTrip>): Boolean {
        // Any exception ends the whole loop: trips saved before the failure stay saved, yet the
        // result is false.
        return try {
            for (hcData in hcDataItems) {
                val initialTrip = createInitialTripObject(hcData)
                val rkTrip = hcData.toRkTrip(initialTrip)

                withContext(coDispatcher) {
                    // Done before saveTrip so the assigned shoeId is part of what gets persisted.
                    associateActiveShoe(rkTrip)

                    // Persist the trip to RK local storage
                    tripsPersister.saveTrip(rkTrip, false, false, true, false)
                    logExternalEvent(rkTrip)
                }
            }
            logD(this, "Successfully stored Health connect trip into rk local db")
            true
        } catch (e: Exception) {
            logE(this, "Exception while saving Heath Connect Data", e)
            false
        }
    }

    private fun logExternalEvent(trip: HistoricalTrip) {

        val event: EventNameAndProperties = ActionEventNameAndProperties.HcTripSaved(
            trip.distance,
            trip.activityType?.getInternalName(),
            trip.trackingMode == TrackingMode.SENSOR_DISTANCE_MAP,
            null,
            trip.pointCount.toLong(),
            null,
            null,
            trip.elapsedTimeInSeconds.toLong(),
            null,
            trip.calories.toDouble()
        )

        eventLogger.logEventExternal(
            event.name,
            event.properties,
            (trip.displayStartTime.time + (trip.elapsedTimeInSeconds * 1000L))
        )
    }

    private suspend fun createInitialTripObject(hcData: HealthConnectTrip): HistoricalTrip {
        // first create the shell trip
        val rkActivity = ExerciseSessionToRKActivityTypeMapper.fromInt(hcData.hcActivityType)
        return withContext(coDispatcher) {
            tripsPersister.createNewHistoricalTrip(
                rkActivity,
                null,
                null,
                UUID.fromString(hcData.uuid)
            )
        }
    }

    private suspend fun associateActiveShoe(rkTrip: Trip) {
        // A trip without an activity type keeps no shoe and the lookup is skipped.
        val tripActivityType = rkTrip.activityType ?: return
        // Lookup failures are logged and swallowed, so a missing shoe never stops the trip from
        // being saved.
        try {
            val activeShoeForTripType = shoeForTripProvider.currentActiveShoe(
                tripActivityType
            ).await()
            rkTrip.shoeId = activeShoeForTripType.shoeId
        } catch (ex: Throwable) {
            logE(this, "Error while associating trip ${rkTrip.tripId} with shoe", ex)
        }
    }

    companion object{
        /**
         * Builds the store with the default IO dispatcher and the factory-provided event logger.
         */
        fun newInstance(tripsPersister: TripsPersister, shoeForTripProvider: ShoeForTripProviderType): HealthConnectStoreType{
            return HealthConnectDataStore(
                tripsPersister = tripsPersister,
                shoeForTripProvider = shoeForTripProvider,
                eventLogger = EventLoggerFactory.getEventLogger()
            )
        }
    }
}
