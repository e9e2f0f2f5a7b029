/*
 * Declares storage for shoes and for the links between trips and shoes. It covers queries filtered
 * by sync date, availability or retirement, lookups by id, saves, deletes, and per-shoe trip
 * stats.
 */
package com.ixmevel.callevel.shoes.data.local

import com.ixmevel.callevel.shoes.Shoe
import com.ixmevel.callevel.shoes.ShoeTrip
import com.ixmevel.callevel.shoes.domain.model.InvalidActivityTypeForShoe
import com.ixmevel.callevel.shoes.domain.model.ShoeNotFoundException
import com.ixmevel.callevel.shoes.domain.model.ShoeTripStats
import com.ixmevel.callevel.trips.model.ActivityType
import java.util.Date

interface ShoesDataStore {
    fun allShoes(): List<Shoe>

    fun allShoesSinceLastSync(lastSyncDate: Date): List<Shoe>

    fun availableShoes(): List<Shoe>

    fun retiredShoes(): List<Shoe>

    /**
     * Throws ShoeNotFoundException when no undeleted shoe has this id.
     */
    @Throws(ShoeNotFoundException::class)
    fun getShoeById(id: String): Shoe

    /**
     * Can throw for an activity type the shoe does not accept or for a missing shoe, and it may
     * also return null.
     */
    @Throws(InvalidActivityTypeForShoe::class, ShoeNotFoundException::class)
    fun currentActiveShoe(activity: ActivityType): Shoe?

    fun allShoeTripsSinceLastSync(lastSyncDate: Date): List<ShoeTrip>

    fun getShoeTripForTrip(tripId: String): ShoeTrip?

    fun saveShoeTrip(shoeTrip: ShoeTrip): ShoeTrip

    /**
     * May return null, unlike the overload that takes a ShoeTrip, so callers must check the
     * result.
     */
    fun saveShoeTrip(tripId: String, shoeId: String): ShoeTrip?

    fun saveShoe(shoe: Shoe, isSynced: Boolean): Shoe?

    @Throws(ShoeNotFoundException::class)
    fun deleteShoe(id: String)

    /**
     * The result is nullable, so callers must handle a shoe id that has no stats.
     */
    fun getStatsForShoe(shoeId: String): ShoeTripStats?

    fun deleteShoeTripsForShoe(shoeId: String)

    fun deleteShoeTripForTrip(tripId: String)
}
