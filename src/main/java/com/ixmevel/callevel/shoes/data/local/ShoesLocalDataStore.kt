/*
 * Stores shoes and shoe-to-trip links in the SQLite tables "shoe" and "shoe_trip" through
 * SQLDatabase, behind the ShoesDataStore interface. Writes go through private insert and update
 * helpers. Each helper wraps one statement in a transaction and usually stamps last_update_date
 * first. saveShoe and saveShoeTrip count rows by key to choose between insert and update. Reads
 * append an optional raw WHERE clause to a SELECT and turn each cursor row into a new Shoe or
 * ShoeTrip. Deletion only sets the shoe_deleted or data_deleted flag, and the lookups filter on
 * those flags. The "since last sync" queries find changed rows through the timestamp.
 */
package com.ixmevel.callevel.shoes.data.local

import android.content.ContentValues
import com.ixmevel.callevel.core.database.SQLDatabase

import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.shoes.Shoe
import com.ixmevel.callevel.shoes.ShoeTrip
import com.ixmevel.callevel.shoes.domain.model.InvalidActivityTypeForShoe
import com.ixmevel.callevel.shoes.domain.model.ShoeNotFoundException
import com.ixmevel.callevel.shoes.domain.model.ShoeTripStats
import com.ixmevel.callevel.shoes.domain.model.TripStatsForActivityType
import com.ixmevel.callevel.trips.model.ActivityType

import java.util.ArrayList
import java.util.Date
import java.util.UUID

class ShoesLocalDataStore(private val database: SQLDatabase) : ShoesDataStore {

    /**
     * Table and column names used to build SQL and ContentValues; last_update_date and shoe_id are
     * column names in both tables.
     */
    companion object {
        private const val TAG = "ShoesLocalDataStore"

        private const val SHOE = "shoe"
        private const val SHOE_TRIP = "shoe_trip"

        private const val BASE_DISTANCE = "base_distance"
        private const val BRAND = "brand"
        private const val CREATION_DATE = "creation_date"
        private const val DISTANCE = "distance"
        private const val IS_ACTIVE = "is_active"
        private const val IS_ACTIVE_WALKING = "is_active_walking"
        private const val LAST_UPDATE_DATE = "last_update_date"
        private const val MODEL = "model"
        private const val NICKNAME = "nickname"
        private const val RETROACTIVE_DATE = "retroactive_date"
        private const val SHOE_DELETED = "shoe_deleted"
        private const val SHOE_ID = "shoe_id"
        private const val COLOR = "color"
        private const val IS_RETIRED = "is_retired"
        private const val IMAGE_URI = "image_uri"
        private const val PHOTO_URL = "photo_url"
        private const val IS_PHOTO_DELETED = "is_photo_deleted"
        private const val RETIREMENT_DATE = "retirement_date"

        /**
         * Columns that only the shoe_trip table uses.
         */
        private const val DATA_DELETED = "data_deleted"
        private const val TRIP_ID = "trip_id"
        private const val ASSOCIATION_ID = "association_id"
    }

    /**
     * Fills every shoe column except shoe_id. Only insertShoe adds the id, so an update never
     * rewrites the key that its own WHERE clause matches on.
     */
    private fun generateDefaultShoeContentValues(shoe: Shoe): ContentValues {
        return ContentValues().apply {
            put(BASE_DISTANCE, shoe.baseDistance)
            put(BRAND, shoe.brand)
            put(CREATION_DATE, shoe.creationDate)
            put(DISTANCE, shoe.distance)
            put(IS_ACTIVE, shoe.isActive())
            put(IS_ACTIVE_WALKING, shoe.isActiveWalking())
            put(LAST_UPDATE_DATE, shoe.lastUpdatedDate)
            put(MODEL, shoe.model)
            put(NICKNAME, shoe.nickname)
            put(RETROACTIVE_DATE, shoe.retroactiveDate)
            put(SHOE_DELETED, shoe.isShoeDeleted())
            put(COLOR, shoe.color)
            put(IS_RETIRED, shoe.isRetired())
            put(IMAGE_URI, shoe.imageUri)
            put(PHOTO_URL, shoe.photoUrl)
            put(IS_PHOTO_DELETED, shoe.isPhotoDeleted)
            put(RETIREMENT_DATE, shoe.retirementDate)
        }
    }

    /**
     * Leaves out association_id, which is the key updateShoeTrip matches on; insertShoeTrip adds
     * it itself.
     */
    private fun generateDefaultShoeTripContentValues(shoeTrip: ShoeTrip): ContentValues {
        return ContentValues().apply {
            put(DATA_DELETED, shoeTrip.isDataDeleted)
            put(LAST_UPDATE_DATE, shoeTrip.lastUpdateDate)
            put(SHOE_ID, shoeTrip.shoeId)
            put(TRIP_ID, shoeTrip.tripId)
        }
    }

    /**
     * Inserts the shoe within a transaction
     * @param shoe the shoe to be persisted
     * @return the shoe as it was saved
     */
    private fun insertShoe(shoe: Shoe): Shoe {
        // The timestamp is set on the caller's object, so the returned Shoe carries the same
        // last_update_date that was written.
        shoe.lastUpdatedDate = System.currentTimeMillis()
        database.beginTransaction()
        try {

            val contentValues = generateDefaultShoeContentValues(shoe)
            contentValues.put(SHOE_ID, shoe.shoeId)

            // A result of -1 from insert is only logged: the transaction is still marked
            // successful and the shoe is returned.
            if (database.insert(SHOE, null, contentValues) == -1L) {
                LogUtil.w(TAG, "Could not persist shoe")
            }

            // If an exception skips this call, the endTransaction in the finally block ends the
            // transaction without marking it successful.
            database.setTransactionSuccessful()
        } finally {
            // End the transaction
            database.endTransaction()
        }
        return shoe
    }



    /**
     * Same pattern as insertShoe, but association_id identifies the row, and the timestamp is
     * always refreshed.
     */
    private fun insertShoeTrip(shoeTrip: ShoeTrip): ShoeTrip {
        shoeTrip.lastUpdateDate = System.currentTimeMillis()

        database.beginTransaction()

        try {
            val contentValues = generateDefaultShoeTripContentValues(shoeTrip)

            contentValues.put(ASSOCIATION_ID, shoeTrip.associationId)

            if (database.insert(SHOE_TRIP, null, contentValues) == -1L) {
                LogUtil.w(TAG, "Could not persist shoe trip")
            }

            database.setTransactionSuccessful()
        } finally {
            // End the transaction
            database.endTransaction()
        }

        return shoeTrip
    }

    /**
     * Creates from SQL result set a list of shoe trips
     * @param queryWhere optional where clause
     * @return list of shoe trips matching the where clause
     */
    private fun queryAllShoeTrips(queryWhere: String?): List<ShoeTrip> {
        val shoeTrips = ArrayList<ShoeTrip>()
        val whereClause = StringBuilder()
        // queryWhere is raw SQL inserted as is, so callers must escape literals themselves (they
        // double single quotes). A null value selects every row, including ones flagged
        // data_deleted.
        if (queryWhere != null) {
            whereClause.append(" WHERE ")
            whereClause.append(queryWhere)
        }

        val query = "SELECT * FROM " + SHOE_TRIP + " " + whereClause
        // use closes the cursor even if mapping throws. On an empty result, isAfterLast is already
        // true after moveToFirst, so an empty list comes back.
        database.rawQuery(query, null).use { cur ->
            cur.moveToFirst()
            while (!cur.isAfterLast) {
                val shoeTrip = ShoeTrip()
                // A missing column or read error is only logged, and the partly filled ShoeTrip is
                // still added to the result.
                try {
                    shoeTrip.shoeId = cur.getString(cur.getColumnIndexOrThrow(SHOE_ID))
                    shoeTrip.associationId = cur.getString(cur.getColumnIndexOrThrow(ASSOCIATION_ID))
                    // Any non-zero stored value reads as deleted.
                    shoeTrip.isDataDeleted = (cur.getInt(cur.getColumnIndexOrThrow(DATA_DELETED)) != 0)
                    shoeTrip.lastUpdateDate = cur.getLong(cur.getColumnIndexOrThrow(LAST_UPDATE_DATE))
                    shoeTrip.tripId = cur.getString(cur.getColumnIndexOrThrow(TRIP_ID))
                } catch (e: Exception) {
                    LogUtil.e(TAG, "Error setting shoeTrip properties", e)
                }

                shoeTrips.add(shoeTrip)

                cur.moveToNext()
            }
        }

        return shoeTrips
    }

    /**
     * Creates from SQL result set a list of shoes
     * @param queryWhere optional where clause
     * @return list of shoes matching the where clause
     */
    private fun queryAllShoes(queryWhere: String? = null): List<Shoe> {
        val shoes = ArrayList<Shoe>()
        val whereClause = StringBuilder()
        if (queryWhere != null) {
            whereClause.append(" WHERE ")
            whereClause.append(queryWhere)
        }

        val query = "SELECT * FROM " + SHOE + " " + whereClause
        database.rawQuery(query, null).use { cur ->
            cur.moveToFirst()
            while (!cur.isAfterLast) {
                val shoe = Shoe()
                // Errors are caught for the whole block, so a failure stops the fields after it
                // but the shoe is still listed.
                try {
                    shoe.baseDistance = cur.getDouble(cur.getColumnIndexOrThrow(BASE_DISTANCE))
                    shoe.brand = cur.getString(cur.getColumnIndexOrThrow(BRAND))
                    shoe.creationDate = cur.getLong(cur.getColumnIndexOrThrow(CREATION_DATE))
                    shoe.distance = cur.getDouble(cur.getColumnIndexOrThrow(DISTANCE))
                    // The flag setters get the raw integer from the column rather than a boolean.
                    shoe.setIsActive(cur.getInt(cur.getColumnIndexOrThrow(IS_ACTIVE)))
                    shoe.setIsActiveWalking(cur.getInt(cur.getColumnIndexOrThrow(IS_ACTIVE_WALKING)))
                    shoe.lastUpdatedDate = cur.getLong(cur.getColumnIndexOrThrow(LAST_UPDATE_DATE))
                    shoe.model = cur.getString(cur.getColumnIndexOrThrow(MODEL))
                    shoe.nickname = cur.getString(cur.getColumnIndexOrThrow(NICKNAME))
                    shoe.retroactiveDate = cur.getLong(cur.getColumnIndexOrThrow(RETROACTIVE_DATE))
                    shoe.setShoeDeleted(cur.getInt(cur.getColumnIndexOrThrow(SHOE_DELETED)))
                    shoe.shoeId = cur.getString(cur.getColumnIndexOrThrow(SHOE_ID))
                    shoe.color = cur.getString(cur.getColumnIndexOrThrow(COLOR))
                    shoe.setIsRetired(cur.getInt(cur.getColumnIndexOrThrow(IS_RETIRED)))
                    shoe.imageUri = cur.getString(cur.getColumnIndexOrThrow(IMAGE_URI))
                    shoe.photoUrl = cur.getString(cur.getColumnIndexOrThrow(PHOTO_URL))
                    shoe.isPhotoDeleted = (cur.getInt(cur.getColumnIndexOrThrow(IS_PHOTO_DELETED)) != 0)
                    shoe.retirementDate = cur.getLong(cur.getColumnIndexOrThrow(RETIREMENT_DATE))
                } catch (e: Exception) {
                    LogUtil.e(TAG, "Error setting shoe properties", e)
                }

                shoes.add(shoe)

                cur.moveToNext()
            }
        }

        return shoes
    }

    /**
     * Updates the shoe within a transaction
     * @param shoe the shoe to be updated
     * @return the shoe as it was saved
     */
    private fun updateShoe(shoe: Shoe, updateTimestamp: Boolean): Shoe {
        // With updateTimestamp false, last_update_date keeps its old value, so this write does not
        // make the shoe newer for allShoesSinceLastSync.
        if (updateTimestamp) shoe.lastUpdatedDate = System.currentTimeMillis()
        database.beginTransaction()
        try {

            // Matches the row by shoe_id only; the deleted flag is not part of the filter here.
            if (database.update(SHOE,
                    generateDefaultShoeContentValues(shoe),
                    SHOE_ID + " = ?",
                    arrayOf(shoe.shoeId)) == -1) {
                LogUtil.w(TAG, "Could not update shoe")
            }

            database.setTransactionSuccessful()
        } finally {
            // End the transaction
            database.endTransaction()
        }
        return shoe
    }


    /**
     * Matches by association_id and always refreshes the timestamp, so flag changes made through
     * this path show up in allShoeTripsSinceLastSync.
     */
    private fun updateShoeTrip(shoeTrip: ShoeTrip): ShoeTrip {
        shoeTrip.lastUpdateDate = System.currentTimeMillis()
        database.beginTransaction()
        try {
            if (database.update(SHOE_TRIP,
                    generateDefaultShoeTripContentValues(shoeTrip),
                    ASSOCIATION_ID + " = ?",
                    arrayOf(shoeTrip.associationId)) == -1) {
                LogUtil.w(TAG, "Could not update shoe trip")
            }
            database.setTransactionSuccessful()
        } finally {
            // End the transaction
            database.endTransaction()
        }

        return shoeTrip
    }

    override fun allShoeTripsSinceLastSync(lastSyncDate: Date): List<ShoeTrip> {
        // Strictly greater than, in epoch milliseconds: with lastSyncDate.time = 1000, a row
        // stamped 1001 is returned and one stamped 1000 is not.
        val query = LAST_UPDATE_DATE + " > " + lastSyncDate.time
        return queryAllShoeTrips(query)
    }

    override fun allShoes(): List<Shoe> {
        return queryAllShoes()
    }

    override fun allShoesSinceLastSync(lastSyncDate: Date): List<Shoe> {
        val query = LAST_UPDATE_DATE + " > " + lastSyncDate.time
        return queryAllShoes(query)
    }

    override fun availableShoes(): List<Shoe> {
        // Uses != 1, so any stored value other than 1 counts as not retired and not deleted.
        val query = "$IS_RETIRED != 1 AND $SHOE_DELETED != 1"
        return queryAllShoes(query)
    }

    /**
     * RUN checks is_active and WALK checks is_active_walking. Any other activity type throws
     * InvalidActivityTypeForShoe before a query runs. Retired must be exactly 0 here.
     */
    override fun currentActiveShoe(activityType: ActivityType): Shoe {
        val shoes = when (activityType) {
            ActivityType.RUN -> {
                val query = "$IS_ACTIVE > 0 AND $SHOE_DELETED != 1 AND $IS_RETIRED == 0"
                queryAllShoes(query)
            }
            ActivityType.WALK -> {
                val query = "$IS_ACTIVE_WALKING > 0 AND $SHOE_DELETED != 1 AND $IS_RETIRED == 0"
                queryAllShoes(query)
            }
            else -> {
                throw InvalidActivityTypeForShoe
            }
        }

        if (shoes.isEmpty()) {
            throw ShoeNotFoundException
        }
        // If several shoes are flagged active, the first row returned is used; the SELECT has no
        // ORDER BY.
        return shoes[0]
    }

    override fun deleteShoe(shoeId: String) {
        // getShoeById skips shoes already flagged deleted, so deleting a missing or already
        // deleted shoe throws ShoeNotFoundException.
        val shoe = getShoeById(shoeId)
        shoe.setShoeDeleted(1)
        // The row stays and gets a fresh timestamp, so the deletion is picked up by
        // allShoesSinceLastSync.
        updateShoe(shoe, true)
    }

    override fun deleteShoeTripForTrip(tripId: String) {
        // Does nothing when the trip has no live link. Only the first matching link is flagged.
        val shoeTrip = getShoeTripForTrip(tripId)
        if (shoeTrip != null) {
            shoeTrip.isDataDeleted = true
            updateShoeTrip(shoeTrip)
        }
    }

    override fun deleteShoeTripsForShoe(shoeId: String) {
        // Doubling quotes keeps the id inside the literal: O'Neil becomes 'O''Neil'. Already
        // deleted links are matched too, and each update runs in its own transaction with a new
        // timestamp.
        val shoeTrips = queryAllShoeTrips("$SHOE_ID = '${shoeId.replace("'", "''")}'")
        for (shoeTrip in shoeTrips) {
            shoeTrip.isDataDeleted = true
            updateShoeTrip(shoeTrip)
        }
    }

    override fun getShoeById(shoeId: String): Shoe {
        // Soft-deleted shoes are treated as not found.
        val query = "$SHOE_ID = '${shoeId.replace("'", "''")}' AND $SHOE_DELETED != 1"
        val shoes = queryAllShoes(query)
        if (shoes.isEmpty()) {
            throw ShoeNotFoundException
        }

        return shoes[0]
    }

    override fun getShoeTripForTrip(tripId: String): ShoeTrip? {
        // NOT(data_deleted) keeps only rows whose flag is 0.
        val shoeTrips = queryAllShoeTrips("$TRIP_ID = '${tripId.replace("'", "''")}' AND NOT($DATA_DELETED)")
        return if (shoeTrips.isEmpty()) null else shoeTrips[0]
    }

    override fun getStatsForShoe(shoeId: String): ShoeTripStats {
        // Joins each link to its trip through trip_id = uuid. Only WALK and RUN trips are counted,
        // and the result is grouped by activity_type, so at most two rows come back. The column
        // positions 0 to 3 follow the SELECT list.
        val joinQuery = "SELECT COUNT(*), SUM(elapsed_time), SUM($DISTANCE),activity_type " +
                "FROM $SHOE_TRIP INNER JOIN trips ON $TRIP_ID = uuid " +
                "WHERE $SHOE_ID = '${shoeId.replace("'", "''")}' AND NOT($DATA_DELETED) AND " +
                "trips.activity_type" +
                " IN (${listOf(ActivityType.WALK, ActivityType.RUN).joinToString(",") { "'${it.getName()}'" }})" +
                " GROUP BY trips.activity_type;"
        return database.rawQuery(joinQuery, null).use {
            val result = mutableMapOf<ActivityType, TripStatsForActivityType>()
            while(it.moveToNext()) {
                // A type name that cannot be parsed is stored under ActivityType.OTHER.
                val activityType = ActivityType.activityTypeFromName(it.getString(3)) ?: ActivityType.OTHER
                result[activityType] = TripStatsForActivityType(it.getInt(0), it.getLong(1),
                    it.getDouble(2))
            }
            // A shoe with no counted trips gets stats with an empty map.
            ShoeTripStats(shoeId, result)
        }
    }

    override fun retiredShoes(): List<Shoe> {
        // Unlike availableShoes, this requires is_retired to be exactly 1.
        val query = "$IS_RETIRED == 1 AND $SHOE_DELETED != 1"
        return queryAllShoes(query)
    }

    override fun saveShoe(shoe: Shoe, updateTimestamp: Boolean): Shoe {
        // Counts by shoe_id without looking at shoe_deleted, so saving a soft-deleted shoe updates
        // its row instead of inserting a second one.
        val countQuery = String.format("SELECT COUNT(*) FROM %1s WHERE %2s = '%3s'",
            SHOE, SHOE_ID, shoe.shoeId.toString().replace("'", "''"))

        var shoeInDb = 0
        database.rawQuery(countQuery, null).use { cursor ->
            if (cursor.moveToFirst()) {
                shoeInDb = cursor.getInt(0)
            }
        }

        // updateTimestamp only affects the update branch; insertShoe always stamps the time.
        return if (shoeInDb == 0) {
            insertShoe(shoe)
        } else {
            updateShoe(shoe, updateTimestamp)
        }
    }

    override fun saveShoeTrip(shoeTrip: ShoeTrip): ShoeTrip {
        // Chooses between insert and update by association_id; both branches refresh
        // last_update_date.
        val countQuery = String.format("SELECT COUNT(*) FROM %1s WHERE %2s = '%3s'",
            SHOE_TRIP, ASSOCIATION_ID, shoeTrip.associationId.toString().replace("'", "''"))

        var shoeTripInDb = 0
        database.rawQuery(countQuery, null).use { cursor ->
            if (cursor.moveToFirst()) {
                shoeTripInDb = cursor.getInt(0)
            }
        }

        return if (shoeTripInDb == 0) {
            insertShoeTrip(shoeTrip)
        } else {
            updateShoeTrip(shoeTrip)
        }
    }

    override fun saveShoeTrip(shoeId: String, tripId: String): ShoeTrip {
        val shoeTrip = ShoeTrip().apply {
            // A new random association id means this path always inserts. Calling it twice for the
            // same trip leaves two rows, and getShoeTripForTrip then returns whichever comes
            // first.
            associationId = UUID.randomUUID().toString()
            this.shoeId = shoeId
            this.tripId = tripId
        }

        insertShoeTrip(shoeTrip)
        // insertShoeTrip changes and returns this same instance, so the returned object carries
        // the timestamp that was written.
        return shoeTrip
    }
}
