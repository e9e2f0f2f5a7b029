package com.ixmevel.callevel.friends

import android.database.sqlite.SQLiteDatabase
import com.ixmevel.callevel.trips.model.HistoricalTrip
import com.google.gson.JsonDeserializer

/**
 * What the friends part needs from the app: its database and the app's trip deserializer.
 */
interface FriendsModuleDependenciesProvider {
    val db: SQLiteDatabase

    /**
     * Reads the trips of a profile sent by the server.
     */
    fun getHistoricalTripDeserializer(): JsonDeserializer<HistoricalTrip>
}
