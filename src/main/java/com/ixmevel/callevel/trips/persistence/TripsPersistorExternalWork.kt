package com.ixmevel.callevel.trips.persistence

import com.ixmevel.callevel.trips.model.Trip
import com.google.gson.JsonObject
import java.util.UUID

/**
 * Work outside the trips tables that saving or deleting a trip brings with it (settings, workouts,
 * status updates, shoes, pace academy); the app hands TripsModule its implementation.
 */
interface TripsPersistorExternalWork {

    fun saveUserSettings(userSettings: JsonObject?, tripId: Long)

    fun removeWorkoutAssociationForTrip(tripUuid: UUID?)

    fun deleteStatusUpdatesForTrip(trip: Trip)

    fun deleteShoeTrip(tripUuid: String)

    fun linkShoeToTrip(shoeId: String, tripUuid: String)

    fun savePaceAcademyWorkoutRecord(trip: Trip)
}
