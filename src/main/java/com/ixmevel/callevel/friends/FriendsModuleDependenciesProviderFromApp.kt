package com.ixmevel.callevel.friends

import android.content.Context
import android.database.sqlite.SQLiteDatabase

import com.ixmevel.callevel.api.serialization.HistoricalTripDeserializer
import com.ixmevel.callevel.database.managers.DatabaseManager
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.trips.model.HistoricalTrip
import com.google.gson.JsonDeserializer

/**
 * Provides dependencies for the Friends module which must be supplied from its host app.
 */
open class FriendsModuleDependenciesProviderFromApp(
    private val applicationContext: Context
) : FriendsModuleDependenciesProvider {

    override val db: SQLiteDatabase by lazy {
        DatabaseManager.openDatabase(applicationContext).writableDatabase
    }

    /**
     * A friend's trips: the viewer is not their owner.
     */
    override fun getHistoricalTripDeserializer(): JsonDeserializer<HistoricalTrip> =
        HistoricalTripDeserializer(applicationContext, false, TripsModule.tripsPersister, TripsModule.workoutsPersistor)
}
