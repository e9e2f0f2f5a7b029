/*
 * Stores and loads trip records in an Android SQLite database, together with each trip's points,
 * event, heart-rate and steps data, description tags, secondary feedback and settings. Reads go
 * through tripAtCursor, which fills only the columns the caller selected and then adds a point
 * count and the description tags; getTripById also attaches event, heart-rate, steps, feedback and
 * settings data. Child rows are keyed mostly by trip UUID, while points, settings and the point
 * count also use the numeric trip row id. saveTrip, deleteTrip and setPointsSentForTripId join a
 * transaction that is already open on the shared db and only begin and commit their own when none
 * is open, so saveTripAtomically and saveTripList can wrap several saves in one outer transaction.
 * Work beyond these tables is handed to tripsPersistorExternalWork.
 */
package com.ixmevel.callevel.trips.persistence
import com.ixmevel.callevel.database.tables.TripDescriptionTagTable
import com.ixmevel.callevel.database.tables.TripPointTable
import com.ixmevel.callevel.database.tables.TripTable

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.os.SystemClock
import android.text.TextUtils
import android.util.Pair

import com.ixmevel.callevel.api.retrofit.WebServiceUtil
import com.ixmevel.callevel.core.database.DatabaseUtils
import com.ixmevel.callevel.core.model.BaseTripPoint
import com.ixmevel.callevel.core.model.PointStatus
import com.ixmevel.callevel.core.type.TrackingMode
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.trips.model.ActiveTrip
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.trips.model.FeedbackChoice
import com.ixmevel.callevel.friends.data.model.Friend
import com.ixmevel.callevel.trips.model.GpsCorrectionFlag
import com.ixmevel.callevel.trips.model.HistoricalTrip
import com.ixmevel.callevel.trips.model.RKTripEventData
import com.ixmevel.callevel.trips.model.RKTripHeartRateData
import com.ixmevel.callevel.trips.model.RKTripStepsData
import com.ixmevel.callevel.trips.model.SecondaryFeedbackChoice
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.trips.model.TripDescriptionTag
import com.ixmevel.callevel.trips.model.TripPoint
import com.ixmevel.callevel.database.tables.TrainingWorkoutTable
import com.ixmevel.callevel.trips.training.persistence.WorkoutsPersistor
import com.ixmevel.callevel.database.CursorUtils
import com.ixmevel.callevel.weather.TripWeather
import com.google.common.base.Optional
import com.google.gson.JsonObject

import io.reactivex.Single

import java.util.ArrayList
import java.util.Date
import java.util.UUID

/**
 * Implements TripsPersistor on one SQLiteDatabase handle. workoutsPersistor is used only to
 * resolve a trip's workout while a trip row is read. tripsPersistorExternalWork receives the
 * settings, shoe, status-update, workout-association and workout-record calls that this class does
 * not carry out itself.
 */
class TripsPersistorManager(
    private val db: SQLiteDatabase,
    private val workoutsPersistor: WorkoutsPersistor,
    private val tripsPersistorExternalWork: TripsPersistorExternalWork
) : TripsPersistor {

    /**
     * Adaptive workout rows are not removed: their trip_uuid is set to NULL, so they outlive the
     * trip but no longer reference it.
     */
    private fun deleteAssociatedWorkoutsToTrip(trip: Trip) {
        LogUtil.d(TAG, "Deleting all associated workouts to tripUUID=${trip.uuid}")
        val cv = ContentValues()
        cv.putNull("trip_uuid")
        db.update("adaptive_workouts", cv, "trip_uuid = ?", arrayOf(trip.uuid.toString()))
    }

    /**
     * saveTrip calls this before re-inserting the trip's event list, so the stored events are
     * replaced rather than appended to.
     */
    private fun deleteEventsForTrip(trip: Trip) {
        LogUtil.d(TAG, "Deleting all events for tripUUID=${trip.uuid}")
        db.delete(
                "tripEventData",
                "tripUUID = ?", arrayOf(trip.uuid.toString())
        )
    }

    /**
     * saveTrip calls this when the trip's tag list is non-null but empty, so clearing the tags on
     * the model also clears them in the table.
     */
    private fun deleteExistingTripDescriptionTags(tripUUID: UUID) {
        LogUtil.d(TAG,"Deleting all description tags for tripUUID=$tripUUID")
        val whereClause = "tripUUID=?"
        db.delete("tripDescriptionTagTable", whereClause, arrayOf(tripUUID.toString()))
    }


    /**
     * saveTrip pairs this with saveHeartRateDataForTrip to replace the whole set of samples stored
     * under the trip's UUID.
     */
    private fun deleteHeartRateForTrip(trip: Trip) {
        db.delete("tripHeartRateData", "tripUUID = ?",
                arrayOf(trip.uuid.toString())
        )
    }

    /**
     * The subfeels table keys rows by a trip_uuid column, not by tripUUID like the data tables.
     */
    private fun deleteSecondaryFeedbackForTrip(trip: Trip) {
        db.delete("subfeels", "trip_uuid = ?",
                arrayOf(trip.uuid.toString())
        )
    }

    private fun deleteStepsForTrip(trip: Trip) {
        db.delete("tripStepsData", "tripUUID = ?",
                arrayOf(trip.uuid.toString())
        )
    }

    /**
     * Removes one workout row by primary key. deleteTrip calls it only for a trip outside a
     * training session whose workout is not the base workout of any adaptive workout.
     */
    private fun deleteWorkoutByID(workoutID: Long) {
        db.delete(TrainingWorkoutTable.TABLE_NAME,
                "_id = ?", arrayOf(workoutID.toString()))
    }

    /**
     * Maps each row's integer value back through TripDescriptionTag.fromValue. A row that fails,
     * whether from a missing column or from fromValue, is logged and skipped, so the list can be
     * shorter than the row count. A trip without tags gives an empty list.
     */
    private fun getDescriptionTags(tripUUID: UUID): List<TripDescriptionTag> {
        val tags = ArrayList<TripDescriptionTag>()
        db.query("tripDescriptionTagTable", TripDescriptionTagTable.ALL_COLUMNS, "tripUUID = ?", arrayOf(tripUUID.toString()),
                null, null, null).use { cursor ->
            while (cursor.moveToNext()) {
                try {
                    val intValue = cursor.getInt(cursor.getColumnIndexOrThrow("value"))
                    tags.add(TripDescriptionTag.fromValue(intValue))
                } catch (e: Exception) {
                    LogUtil.e(TAG, "Error getting trip description tag from cursor", e)
                }
            }
        }
        return tags
    }

    /**
     * Stored values are the enum names written by saveSecondaryFeedbackForTrip. valueOf throws
     * IllegalArgumentException for a name with no matching constant, and no catch is present here,
     * unlike getDescriptionTags, so that exception reaches the caller.
     */
    private fun getSecondaryFeedbackForTrip(tripUUID: UUID): List<SecondaryFeedbackChoice> {
        val secondaryFeedbackChoices: MutableList<SecondaryFeedbackChoice> = arrayListOf()
        db.rawQuery("SELECT subfeelChoice FROM subfeels WHERE trip_uuid = ?", arrayOf(tripUUID.toString())).use { cursor ->
            val subfeelChoiceColumn = cursor.getColumnIndexOrThrow("subfeelChoice")
            while (cursor.moveToNext()) {
                val choice = cursor.getString(subfeelChoiceColumn)
                secondaryFeedbackChoices.add(SecondaryFeedbackChoice.valueOf(choice))
            }
        }
        return secondaryFeedbackChoices
    }

    /**
     * key is placed into the WHERE clause as a column name, while id is bound as an argument; for
     * example, key "uuid" gives "uuid = ?". Only the first matching row is used. That row is built
     * by tripAtCursor, with point count and description tags, and is then filled with event,
     * heart-rate, steps and secondary-feedback data and with its trip_settings. Returns null when
     * no row matches.
     */
    private fun getTripById(key: String, id: String): HistoricalTrip? {
        // A null column list selects every column. The one-argument tripAtCursor then reads the
        // fields named in TripTable.ALL_COLUMNS from this cursor.
        var trip: HistoricalTrip? = db.query("trips", null, "$key = ?", arrayOf(id),
                null, null, null).use { cursor ->
            return@use if (cursor.moveToNext()) {
                tripAtCursor(cursor)
            } else {
                null
            }
        }
        trip?.let {
            it.eventData = getTripEventDataForTrip(it.uuid)
            it.heartRateData = getTripHeartRateDataForTrip(it.uuid)
            it.stepsData = getTripStepsDataForTrip(it.uuid)
            it.secondaryFeedbackChoices = getSecondaryFeedbackForTrip(it.uuid)

            // Each setting is added as a string property, whatever it was when saved. If
            // setting_key repeats, the later row replaces the earlier one in the JsonObject.
            val settings = JsonObject()
            val settingsColumns = arrayOf("setting_key",
                    "setting_value")
            val selWhere = "trip_id = ?"
            // Settings are keyed by the numeric trip row id, not by UUID.
            val selArgs = arrayOf(it.tripId.toString())
            db.query("trip_settings", settingsColumns, selWhere, selArgs,
                    null, null, null).use { csr ->
                while (csr.moveToNext()) {
                    // Columns are read by their position in settingsColumns
                    val propKey = csr.getString(0)
                    val propVal = csr.getString(1)
                    settings.addProperty(propKey, propVal)
                }
            }
            it.userSettings = settings
        }
        return trip
    }

    /**
     * Rows come back in ascending absoluteTimeIntervalMs order. Each row is turned into an
     * RKTripEventData through its cursor constructor, and the result is an empty list when the
     * trip has no events.
     */
    private fun getTripEventDataForTrip(tripUUID: UUID): ArrayList<RKTripEventData> {
        val tripEventData = ArrayList<RKTripEventData>()

        db.query("tripEventData", null, "tripUUID = ?",
                arrayOf(tripUUID.toString()), null, null,
                "absoluteTimeIntervalMs ASC").use { csr ->
            while (csr.moveToNext()) {
                val rktd = RKTripEventData(csr)
                tripEventData.add(rktd)
            }
        }

        return tripEventData
    }

    /**
     * Same pattern as the event query: samples are in ascending time order, and the list is empty
     * when the trip has none.
     */
    private fun getTripHeartRateDataForTrip(tripUUID: UUID): ArrayList<RKTripHeartRateData> {
        val tripHeartRateData = ArrayList<RKTripHeartRateData>()

        db.query("tripHeartRateData", null, "tripUUID = ?",
                arrayOf(tripUUID.toString()), null, null,
                "absoluteTimeIntervalMs ASC").use { csr ->
            while (csr.moveToNext()) {
                val rkhr = RKTripHeartRateData(csr)
                tripHeartRateData.add(rkhr)
            }
        }

        return tripHeartRateData
    }

    /**
     * Steps samples are returned oldest first, as RKTripStepsData objects built from the cursor.
     */
    private fun getTripStepsDataForTrip(tripUUID: UUID): java.util.ArrayList<RKTripStepsData> {
        val tripStepsData = ArrayList<RKTripStepsData>()
        db.query("tripStepsData", null, "tripUUID = ?",
                arrayOf(tripUUID.toString()), null, null,
                "absoluteTimeIntervalMs ASC").use { csr ->
            while (csr.moveToNext()) {
                val rkStepsData: RKTripStepsData = RKTripStepsData(csr)
                tripStepsData.add(rkStepsData)
            }
        }
        return tripStepsData
    }

    /**
     * whereClause is used verbatim and no arguments are bound, so it must already hold its literal
     * values, as getTripsAfterDateWithActivityTypes builds them. Every row is converted with the
     * point-count query enabled, which adds one count query and one tag query per trip.
     */
    private fun getTrips(whereClause: String, columnsToSet: Array<String>): List<Trip> {
        val returnList = ArrayList<Trip>()

        db.query("trips", columnsToSet, whereClause, null, null, null, null).use {
            // The result of moveToFirst is not checked. On an empty cursor isAfterLast is true, so
            // the loop body never runs and the list stays empty.
            it.moveToFirst()

            while (!it.isAfterLast) {
                returnList.add(tripAtCursor(it, true, columnsToSet))
                it.moveToNext()
            }
        }

        return returnList
    }

    /**
     * Sets the trip's UUID (the supplied one, or a fresh random one) before the insert, so the
     * trips row and the in-memory object carry the same uuid. The new row starts with should_sync
     * true and is_skeleton 0. The row id returned by insert becomes trip.tripId and is then used
     * to save userSettings. If the insert fails, SQLiteDatabase.insert returns -1, and that value
     * is stored as tripId and passed to saveUserSettings.
     */
    private fun initializeAndSaveNewTrip(activityType: ActivityType?, routeID: Long?, trainingSessionID: Long?,
                                         userSettings: JsonObject?, trip: Trip, trackingMode: TrackingMode?, uUID: UUID?,) {
        trip.activityType = activityType
        trip.userSettings = userSettings
        // When routeID is null, the trip keeps its existing routeID and the row gets no route_id
        // value.
        routeID?.let {
            trip.routeID = it
        }
        if (uUID != null) {
            trip.uuid = uUID
        } else {
            trip.uuid = UUID.randomUUID()
        }

        val cv = ContentValues()
        cv.put("start_date", trip.startDate)
        cv.put("should_sync", true)
        activityType?.let {
            cv.put("activity_type", it.getName())
        }
        routeID?.let {
            cv.put("route_id", it)
        }
        cv.put("is_skeleton", 0)
        cv.put("uuid", trip.uuid.toString())
        // A null Long is stored as SQL NULL. createNewHistoricalTrip passes -1 here instead of
        // null.
        cv.put("training_session_id", trainingSessionID)
        cv.put("utcOffset", trip.utcOffset)
        cv.put("external_gps_associated", trip.externalGpsAssociated)
        // elapsedRealtime counts milliseconds since boot and is not moved by wall-clock changes.
        // The same value is written to the row and to the trip, so both agree on the start.
        if (trip is ActiveTrip) {
            val elapsedRealTimeAtStartTime = SystemClock.elapsedRealtime()
            cv.put("startTimeFromElapsedRealTime", elapsedRealTimeAtStartTime)
            trip.setTripStartTimeFromElapsedRealTime(elapsedRealTimeAtStartTime)
        }
        // Historical trips pass no tracking mode, so they get neither the column nor the field.
        // Active trips store the mode's int value.
        trackingMode?.let {
            cv.put("trackingMode", it.value)
            trip.trackingMode = it
        }
        trip.tripId = db.insert("trips", null, cv)
        tripsPersistorExternalWork.saveUserSettings(userSettings, trip.tripId)
    }

    /**
     * Each event's own contentValues is inserted unchanged, so the trip key comes from the event
     * objects and not from any trip argument. saveTrip deletes the old rows first so that the
     * events are not duplicated.
     */
    private fun saveEventDataForTrip(eventData: List<RKTripEventData>) {
        LogUtil.d(TAG, "Saving all trip event data in eventData=$eventData, size=${eventData.size}")

        for (tripEvent in eventData) {
            val cv = tripEvent.contentValues
            db.insert("tripEventData", null, cv)
        }
    }

    private fun saveHeartRateDataForTrip(heartRateData: List<RKTripHeartRateData>) {
        for (tripHeartRate in heartRateData) {
            val cv: ContentValues = tripHeartRate.getContentValues()
            db.insert("tripHeartRateData", null, cv)
        }
    }

    /**
     * Each choice is written by its enum name, which is the form getSecondaryFeedbackForTrip
     * parses back with valueOf.
     */
    private fun saveSecondaryFeedbackForTrip(feedbackChoices: List<SecondaryFeedbackChoice>, tripUUID: UUID) {
        for (choice in feedbackChoices) {
            val cv = ContentValues()
            cv.put("trip_uuid", tripUUID.toString())
            cv.put("subfeelChoice", choice.name)
            db.insert("subfeels", null, cv)
        }
    }

    private fun saveStepsDataForTrip(stepsData: List<RKTripStepsData>) {
        for (stepsDataPoint in stepsData) {
            val cv = stepsDataPoint.getContentValues()
            db.insert("tripStepsData", null, cv)
        }
    }

    /**
     * Replaces the stored tag set. The existing rows are read first and deleted only when some
     * exist, then one row is inserted per tag using tag.value, the integer that getDescriptionTags
     * maps back with fromValue.
     */
    private fun saveTripDescriptionTags(tripUUID: UUID, descriptionTags: List<TripDescriptionTag>) {
        val previousTripDescriptionTags = getDescriptionTags(tripUUID)
        if (previousTripDescriptionTags.isNotEmpty()) {
            db.delete("tripDescriptionTagTable", "tripUUID = ?", arrayOf(tripUUID.toString()))
        }
        for (tag in descriptionTags) {
            val contentValues = ContentValues()
            contentValues.put("tripUUID", tripUUID.toString())
            contentValues.put("value", tag.value)
            db.insert("tripDescriptionTagTable", null, contentValues)
        }
    }

    /**
     * Assumes the cursor holds the columns in TripTable.ALL_COLUMNS, and always runs the
     * point-count query.
     */
    private fun tripAtCursor(cursor: Cursor): HistoricalTrip {
        return tripAtCursor(cursor, true, TripTable.ALL_COLUMNS)
    }

    /**
     * Does nothing unless pointType is EndPoint. Otherwise it finds the trip's EndPoint row with
     * the latest time_at_point and adds 1; for example, 1700 becomes 1701. In time_at_point order,
     * that point then comes after any point that shared the old maximum time. Any exception is
     * logged and swallowed, so the caller continues and can still commit.
     */
    private fun updateEndPointTimestamp(tripUUID: String, pointType: BaseTripPoint.PointType) {
        if (pointType == BaseTripPoint.PointType.EndPoint) {
            try {
                val selectColumns = arrayOf("_id", "time_at_point")
                val selectQuery = "trip_uuid = ? AND point_type = ?"
                db.query("points", selectColumns,
                        selectQuery, arrayOf(tripUUID, pointType.value.toString()), null, null,
                        "time_at_point DESC LIMIT 1").use { cursor ->
                    if (cursor.moveToFirst()) {
                        val currentEndPointTimestamp = cursor.getLong(cursor.getColumnIndexOrThrow(
                                "time_at_point"))
                        val updatedTimestamp = currentEndPointTimestamp + 1L
                        val id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"))

                        val cv = ContentValues().apply {
                            put("time_at_point", updatedTimestamp)
                        }

                        val count = db.update("points", cv,
                                "_id = ?", arrayOf(id.toString()))
                        LogUtil.d(TAG, "Updated $count rows")
                    }
                }
            } catch (e: Exception) {
                LogUtil.e(TAG, "Error updating point timestamps", e)
            }
        }
    }

    /**
     * Marks the trip's last non-filtered point as the 'end' point and moves that point's timestamp one ms later.
     */
    private fun updateLastNonFilteredPointToEndPoint(tripUUID: String) {
        // The type must be set first, because updateEndPointTimestamp only looks for rows whose
        // point_type is already EndPoint.
        val pointType = BaseTripPoint.PointType.EndPoint
        updateLastNonFilteredPointType(tripUUID, pointType)
        updateEndPointTimestamp(tripUUID, pointType)
    }

    /**
     * This updates the last non-filtered point's type to the given type and marks it as not sent.
     */
    @Suppress("MagicNumber")
    private fun updateLastNonFilteredPointType(tripUUID: String, pointType: BaseTripPoint.PointType) {
        // Resetting has_been_sent to 0 makes the changed point unsent again, so
        // getUnsentTripPointsForTripID returns it on its next call.
        val cv = ContentValues().apply {
            put("point_type", pointType.value)
            put("has_been_sent", 0)
        }

        // Builds a suffix that excludes filtered point types. For example, filtered values 3 and 5
        // give " AND point_type NOT IN (3,5)" once the trailing comma is removed. With no filtered
        // types the suffix stays empty and every type qualifies.
        val filteredTypes = BaseTripPoint.PointType.getFilteredTypes()
        val stringBuilder = StringBuilder()

        if (filteredTypes.isNotEmpty()) {
            stringBuilder.append(" AND point_type NOT IN (")
            filteredTypes.forEach {
                stringBuilder.append(it.value).append(",")
            }
            stringBuilder.deleteCharAt(stringBuilder.lastIndexOf(",")).append(")")
        }

        // The innermost subquery finds the latest time_at_point among the trip's points,
        // restricted by the suffix. The middle subquery picks one _id with that time, preferring
        // the highest trip_id when several tie. If the trip has no matching points, MAX is NULL,
        // the comparison matches nothing, and count is 0.
        val count = db.update("points", cv,
                "_id = (SELECT _id " +
                        "FROM points WHERE trip_uuid = ? " +
                        "AND time_at_point = " +
                        "(SELECT MAX(time_at_point) " +
                        "FROM points WHERE trip_uuid = ?" +
                        "$stringBuilder"
                        + ") ORDER BY trip_id DESC LIMIT 1)",
                arrayOf(tripUUID, tripUUID))

        LogUtil.d(TAG, "Updated $count rows")
    }

    /**
     * A non-empty webSyncUuid is parsed and reused as the trip UUID. UUID.fromString throws
     * IllegalArgumentException for a malformed string, and this happens before any row is written.
     * An externalTripId of -1 is skipped, so extTripId keeps its default.
     */
    override fun createNewActiveTrip(activityType: ActivityType?, routeID: Long?, trainingSessionID: Long?,
                                     userSettings: JsonObject?, trackingMode: TrackingMode, webSyncUuid: String?,
                                     externalTripId: Long): ActiveTrip {
        val newTrip = ActiveTrip()
        val uuid = if (!TextUtils.isEmpty(webSyncUuid)) {
            UUID.fromString(webSyncUuid)
        } else {
            null
        }
        if (externalTripId != -1L) {
            newTrip.extTripId = externalTripId
        }
        initializeAndSaveNewTrip(activityType, routeID, trainingSessionID, userSettings, newTrip, trackingMode, uuid)
        return newTrip
    }

    /**
     * Uses training session -1 and no tracking mode. Because a HistoricalTrip is not an
     * ActiveTrip, no elapsed-real-time start is recorded.
     */
    override fun createNewHistoricalTrip(activityType: ActivityType?, routeID: Long?, userSettings: JsonObject?, uUID: UUID?): HistoricalTrip {
        val newTrip = HistoricalTrip()
        initializeAndSaveNewTrip(activityType, routeID, -1L, userSettings, newTrip, null, uUID)
        return newTrip
    }

    /**
     * Matches points stored under either the UUID or the numeric row id, so points saved under
     * only one of the two keys are still removed.
     */
    override fun deletePointsForTrip(trip: Trip) {
        db.delete("points",
                "trip_uuid = ? OR trip_id = ?",
                arrayOf(trip.uuid.toString(), trip.tripId.toString()))
    }

    /**
     * Records the current time as the device sync time in the deleted_trips entry.
     */
    override fun deleteTrip(trip: Trip) {
        deleteTrip(trip, Date())
    }

    /**
     * Removes the trips row and its points, heart-rate, steps, event and settings rows. It unlinks
     * the trip from adaptive workouts and from its training session, and records the uuid in
     * deleted_trips. Inside a caller's transaction, the rethrown exception leaves commit or
     * rollback to that caller.
     */
    override fun deleteTrip(trip: Trip, syncTimestamp: Date?) {
        val alreadyInTransaction = db.inTransaction()
        if (!alreadyInTransaction) db.beginTransaction()
        try {
            val trainingSessionID = trip.trainingSessionId
            /**
             * If the trip was not part of a training session, check that the workout should be deleted.
             * A workout that is the base workout of an adaptive workout is kept.
             */
            trip.workout?.let {
                val workoutId = it.id
                // Only trips whose trainingSessionId is -1 reach the workout check. shouldDelete
                // is true when at least one adaptive_workouts row uses this workout as its base,
                // and in that case the workout is kept; the workout is deleted only when no such
                // row exists.
                if (trainingSessionID == -1L) {
                    val shouldDelete = db.query(
                            "adaptive_workouts",
                            arrayOf("base_workout_id"),
                            "base_workout_id = ?",
                            arrayOf(workoutId.toString()), null, null, null
                    ).use { cursor ->
                        cursor.count > 0
                    }

                    if (!shouldDelete) {
                        deleteWorkoutByID(workoutId)
                    }
                }
            }

            // is a part of a training session
            if (trainingSessionID > -1) {
                val cv = ContentValues()
                cv.putNull("trip_uuid")
                db.update("training_session", cv, "_id = ?",
                        arrayOf(trainingSessionID.toString()))
            }

            tripsPersistorExternalWork.removeWorkoutAssociationForTrip(trip.uuid)
            db.delete("trips", "_id = ?", arrayOf(trip.tripId.toString()))
            deletePointsForTrip(trip)
            deleteHeartRateForTrip(trip)
            deleteStepsForTrip(trip)
            deleteEventsForTrip(trip)
            deleteAssociatedWorkoutsToTrip(trip)
            tripsPersistorExternalWork.deleteStatusUpdatesForTrip(trip)
            db.delete("trip_settings",
                    "trip_id = ?",
                    arrayOf(trip.tripId.toString()))

            // The deleted_trips entry is written only for trips with a uuid. Both sync times are
            // epoch milliseconds from Date.time, and each is left out when it is null.
            if (trip.uuid != null) {
                val deletedTripsContentVal = ContentValues()
                deletedTripsContentVal.put("uuid", trip.uuid.toString())
                syncTimestamp?.let {
                    deletedTripsContentVal.put("device_sync_time", it.time)
                }
                trip.webSyncTime?.let {
                    deletedTripsContentVal.put("web_sync_time", it.time)
                }
                db.insert("deleted_trips", null, deletedTripsContentVal)
                tripsPersistorExternalWork.deleteShoeTrip(trip.uuid.toString())
            }

            if (!alreadyInTransaction) db.setTransactionSuccessful()
        } catch (e: Exception) {
            // The exception is rethrown after logging. When this method opened the transaction, skipping
            // setTransactionSuccessful makes endTransaction roll it back.
            LogUtil.e(TAG, "Caught exception deleting trip; rolling back transaction", e)
            throw e
        } finally {
            if (!alreadyInTransaction) db.endTransaction()
        }
    }

    /**
     * eventType is stored as the RKTripDataPoint ordinal, so reordering that enum's constants
     * would change which stored rows match.
     */
    override fun deleteTripEventsOfType(tripUuid: UUID, dataPoint: RKTripEventData.RKTripDataPoint) {
        LogUtil.d(TAG, "Deleting all trip events for tripUUID=$tripUuid, ofType=${dataPoint.ordinal}")
        db.delete("tripEventData",
                "tripUUID=? AND eventType=?",
                arrayOf(tripUuid.toString(), dataPoint.ordinal.toString()))
    }

    /**
     * The placeholder string is built for tripUUIDS.size arguments, and the list is bound to them.
     * When the list is non-empty, rows with a NULL uuid are never returned, because NOT IN yields
     * NULL for them.
     */
    override fun getExcludedTrips(tripUUIDS: List<String>): List<Trip> {
        val list: MutableList<Trip> = ArrayList()
        val where = "uuid not in (" + DatabaseUtils.placeHolders(tripUUIDS.size) + ")"

        db.query("trips", null, where, tripUUIDS.toTypedArray(), null, null, null)
                .use { cursor ->
                    cursor.moveToFirst()
                    while (!cursor.isAfterLast) {
                        list.add(tripAtCursor(cursor))
                        cursor.moveToNext()
                    }
                }
        return list
    }

    /**
     * An aggregate over an empty table still returns one row, but both values are NULL, so null is
     * returned. Otherwise the pair is (oldest, newest) start_date.
     */
    override fun getOldestNewestTripTimes(): Pair<Long, Long>? {
        db.rawQuery("SELECT min(start_date), max(start_date) from trips",
                null).use { cursor ->
            return if (cursor.moveToFirst() && !cursor.isNull(0) && !cursor.isNull(1)) {
                Pair(cursor.getLong(0), cursor.getLong(1))
            } else {
                null
            }
        }
    }

    /**
     * The lookup runs when the Single is subscribed to, on the subscriber's scheduler, not when
     * this method is called.
     */
    override fun getTripByUUID(uuid: String): Single<Trip?> {
        return Single.fromCallable { getTripById("uuid", uuid) }
    }

    /**
     * A point matches by uuid, or by trip_id only when its trip_uuid is NULL, so a point carrying
     * another UUID is excluded even if its trip_id matches. Points come back in ascending time
     * order.
     */
    override fun getTripPointsForTrip(trip: Trip): java.util.ArrayList<TripPoint> {

        val pointList = ArrayList<TripPoint>()
        db.query(
            "points",
            null,
            "(trip_uuid= ?) OR ((trip_uuid IS NULL ) AND (trip_id=?))",
            arrayOf(trip.uuid.toString(), trip.tripId.toString()),
            null,
            null,
            "time_at_point ASC"
        ).use { cur ->
            while (cur.moveToNext()) {
                pointList.add(TripPoint(cur))
            }
        }
        return pointList
    }

    override fun getTripsAfterDateWithActivityTypes(
            since: Date,
            activityTypes: List<ActivityType>
    ): Single<List<Trip>> {
        return Single.fromCallable {
            // Builds a literal clause. For example, since.time 1000 and names A and B give
            // start_date > 1000 AND activity_type IN ("A","B"). SQLite reads a double-quoted token
            // as a string literal when no column has that name. An empty list gives IN (), which
            // matches no row.
            val whereClause = StringBuilder().apply {
                append("start_date").append(" > ").append(since.time)
                append(" AND ").append("activity_type").append(" IN (")

                activityTypes.forEachIndexed { index, activityType ->
                    append("\"").append(activityType.getName()).append("\"")
                    if (index != activityTypes.size - 1) {
                        append(",")
                    }
                }
                append(")")
            }

            // only select the data we need
            val columnsToSet = arrayOf("_id", "uuid", "activity_type", "start_date", "distance")
            // The returned trips have only id, uuid, activity type, start date and distance set,
            // plus the point count and description tags that tripAtCursor always adds.
            getTrips(whereClause.toString(), columnsToSet)
        }
    }

    /**
     * Selects by numeric trip_id only, oldest first. setPointsSentForTripId takes these points out
     * of the result, and updateLastNonFilteredPointType can put one back in.
     */
    override fun getUnsentTripPointsForTripID(tripID: Long): java.util.ArrayList<TripPoint> {
        @Suppress("LongMethod")
        db.query("points", null, "trip_id = ? AND has_been_sent = 0",
                arrayOf(tripID.toString()), null, null, "time_at_point ASC").use { cur ->
            val pointList = ArrayList<TripPoint>(cur.count)

            while (cur.moveToNext()) {
                pointList.add(TripPoint(cur))
            }

            return pointList
        }
    }

    /**
     * Sorting newest first with a limit of one makes the loop run at most once. It returns the
     * latest event, or null when the trip has none.
     */
    override fun latestDataPointForTrip(tripUUID: UUID): RKTripEventData? {
        var latestPoint: RKTripEventData? = null
        db.query("tripEventData", null, "tripUUID = ?",
                arrayOf(tripUUID.toString()), null, null, "absoluteTimeIntervalMs DESC", " 1")
                .use { cursor ->
                    while (cursor.moveToNext()) latestPoint = RKTripEventData(cursor)
                }
        return latestPoint
    }

    /**
     * Appends a single sample without deleting anything. It runs in a transaction only if the
     * caller already has one open.
     */
    override fun saveHeartRateData(data: RKTripHeartRateData) {
        val cv = data.getContentValues()
        db.insert("tripHeartRateData", null, cv)
    }

    /**
     * Compiles the insert SQL again on every call. executeInsert returns the new row id, which
     * becomes pointID, and the statement is closed afterwards.
     */
    override fun savePoint(point: TripPoint) {
        val statement = db.compileStatement(TripPointTable.getInsertString())
        TripPointTable.bindInsertSQLValues(point, statement)
        point.pointID = statement.executeInsert()
        statement.clearBindings()
        statement.close()
    }

    override fun saveStepsData(data: RKTripStepsData) {
        val cv = data.getContentValues()
        db.insert("tripStepsData", null, cv)
    }

    /**
     * Saves everything: settings, events, heart rate and steps.
     */
    override fun saveTrip(trip: Trip) {
        saveTrip(trip, true, true, true, true)
    }

    /**
     * Only updates an existing row, matched by _id or uuid; it never inserts, so when no row
     * exists only a warning is logged. Without an open transaction it begins its own in
     * non-exclusive mode and commits it on success.
     */
    override fun saveTrip(
        trip: Trip,
        includeSettings: Boolean,
        includeEventData: Boolean,
        includeHeartRateData: Boolean,
        includeStepsData: Boolean
    ) {
        val alreadyInTransaction = db.inTransaction()
        if (!alreadyInTransaction) db.beginTransactionNonExclusive()
        try {
            if (trip.uuid == null) {
                EventLoggerFactory.getEventLogger()
                    .logDevEvent("Saved Trip With Null UUID", Optional.absent(), Optional.absent())
            }

            val cv: ContentValues = trip.contentValues
            val rowsUpdated = db.update("trips", cv, "_id = ? OR uuid = ?",
                    arrayOf(trip.tripId.toString(), trip.uuid.toString()))
            if (rowsUpdated == 0) {
                LogUtil.w(TAG, String.format("No rows updated when updating trip with uuid: %s",
                        trip.uuid))
            }

            // Save the user settings used
            if (includeSettings) {
                tripsPersistorExternalWork.saveUserSettings(trip.userSettings, trip.tripId)
            }

            // save trip data points
            if (includeEventData) {
                // Events are always replaced when includeEventData is true, so an empty list
                // clears the stored events. Heart rate and steps below are left alone when their
                // lists are empty.
                deleteEventsForTrip(trip)
                saveEventDataForTrip(trip.eventData)
            }

            if (includeHeartRateData && trip.heartRateData.isNotEmpty()) {
                deleteHeartRateForTrip(trip)
                saveHeartRateDataForTrip(trip.heartRateData)
            }

            // Steps data also requires hasStepsData to be true before the stored samples are
            // replaced.
            if (includeStepsData && trip.hasStepsData() && trip.stepsData.isNotEmpty()) {
                deleteStepsForTrip(trip)
                saveStepsDataForTrip(trip.stepsData)
            }

            // A shoe is linked only to RUN or WALK trips that have both a shoeId and a uuid.
            if (trip.shoeId != null && trip.uuid != null &&
                    (trip.activityType == ActivityType.RUN || trip.activityType == ActivityType.WALK)) {
                tripsPersistorExternalWork.linkShoeToTrip(trip.shoeId, trip.uuid.toString())
            }

            // A null tag list leaves the stored tags untouched, an empty one deletes them, and a
            // non-empty one replaces them.
            if (trip.descriptionTags != null && trip.descriptionTags.isNotEmpty()) {
                saveTripDescriptionTags(trip.uuid, trip.descriptionTags)
            }

            if (trip.descriptionTags != null && trip.descriptionTags.isEmpty()) {
                deleteExistingTripDescriptionTags(trip.uuid)
            }

            // An empty feedback list keeps the previously stored choices, so this path cannot
            // clear them.
            if (trip.secondaryFeedbackChoices.isNotEmpty() && trip.uuid != null) {
                deleteSecondaryFeedbackForTrip(trip)
                saveSecondaryFeedbackForTrip(trip.secondaryFeedbackChoices, trip.uuid)
            }

            // Called on every save, whatever the include flags are.
            tripsPersistorExternalWork.savePaceAcademyWorkoutRecord(trip)

            if (!alreadyInTransaction) db.setTransactionSuccessful()
        } finally {
            if (!alreadyInTransaction) db.endTransaction()
        }
    }

    /**
     * Saves the trip and, if it has points, marks its last non-filtered point as the 'end' point,
     * all in one transaction.
     */
    override fun saveTripAtomically(trip: Trip) {
        // Opens a transaction before saveTrip, so saveTrip sees inTransaction and leaves the
        // commit to this method. The trip update and the end-point change then commit or roll back
        // together.
        db.beginTransaction()
        try {
            saveTrip(trip)

            // Uses the pointCount already held on the trip object; it is not queried again here.
            if (trip.pointCount > 0) {
                val tripUUIDString = trip.uuid.toString()
                updateLastNonFilteredPointToEndPoint(tripUUIDString)
            }

            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    override fun saveTripEvent(data: RKTripEventData) {
        LogUtil.d(TAG, "Saving trip event for tripUUID=${data.tripUuid}," +
                " eventType=${data.eventType}, timestamp=${data.absoluteTimeIntervalMs}")
        val cv = data.contentValues
        db.insert("tripEventData", null, cv)
    }

    override fun saveTripList(trips: List<HistoricalTrip>) {
        // Every saveTrip joins this one transaction, so an exception from any trip rolls back the
        // whole list.
        db.beginTransactionNonExclusive()
        try {
            for (trip in trips) {
                saveTrip(trip)
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Takes point row ids, not a trip id. There is one update per id, and an id that matches no
     * row only logs 0. An empty list opens and commits a transaction without changing anything.
     */
    override fun setPointsSentForTripId(pointIds: List<Long>) {
        val alreadyInTransaction = db.inTransaction()
        if (!alreadyInTransaction) db.beginTransaction()
        try {
            val cv = ContentValues()
            // A Boolean true is stored as 1, and the unsent query compares has_been_sent with 0.
            cv.put("has_been_sent", true)

            for (id in pointIds) {
                val rowsUpdated = db.update("points", cv,
                        "_id = ?", arrayOf(id.toString()))
                LogUtil.d(TAG, "$rowsUpdated points marked as sent")
            }

            if (!alreadyInTransaction) db.setTransactionSuccessful()
        } finally {
            if (!alreadyInTransaction) db.endTransaction()
        }
    }

    /**
     * Recreate a trip object from a cursor.
     * @param cursor a cursor pointing to a trip row
     * @param includePointCount whether or not to query for the point count
     * @param columnsToSet a non-null array that corresponds to the columns in the trip cursor.
     * In other words, the String array that was passed into SQLiteDatabase.query to create this cursor
     * @return Trip represented by cursor
     */
    @Suppress("LongMethod")
    fun tripAtCursor(cursor: Cursor, includePointCount: Boolean, columnsToSet: Array<String>): HistoricalTrip {
        // A column is read only when its name is in this list, compared by exact string. A failed
        // read is logged and leaves that field at its HistoricalTrip default.
        val columnsToSet = columnsToSet.toList()

        val trip = HistoricalTrip()

        if (columnsToSet.contains("utcOffset")) {
            try {
                trip.utcOffset = cursor.getInt(cursor.getColumnIndexOrThrow("utcOffset"))
            } catch (e: Exception) {
                LogUtil.e(TAG, "Error setting trip's utc offset", e)
            }
        }

        if (columnsToSet.contains("_id")) {
            try {
                trip.tripId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"))
            } catch (e: Exception) {
                LogUtil.e(TAG, "Error setting trip's id", e)
            }
        }

        if (columnsToSet.contains("ext_trip_id")) {
            try {
                trip.extTripId = cursor.getLong(cursor.getColumnIndexOrThrow("ext_trip_id"))
            } catch (e: Exception) {
                LogUtil.e(TAG, "Error setting trip's ext trip id", e)
            }
        }

        if (columnsToSet.contains("start_date")) {
            try {
                trip.startDate = cursor.getLong(cursor.getColumnIndexOrThrow("start_date"))
            } catch (e: Exception) {
                LogUtil.e(TAG, "Error setting trip's start date", e)
            }
        }

        if (columnsToSet.contains("distance")) {
            try {
                trip.distance = cursor.getDouble(cursor.getColumnIndexOrThrow("distance"))
            } catch (e: Exception) {
                LogUtil.e(TAG, "Error setting trip's distance", e)
            }
        }

        if (columnsToSet.contains("elapsed_time")) {
            try {
                // elapsed_time is passed to the setter as seconds.
                trip.setElapsedTimeInSeconds(cursor.getDouble(cursor.getColumnIndexOrThrow("elapsed_time")))
            } catch (e: Exception) {
                LogUtil.e(TAG, "Error setting trip's elapsed time", e)
            }
        }

        if (columnsToSet.contains("activity_type")) {
            try {
                trip.activityType = ActivityType.activityTypeFromName(cursor.getString(cursor.getColumnIndexOrThrow("activity_type")))
            } catch (e: Exception) {
                LogUtil.e(TAG, "Error setting trip's activity type", e)
            }
        }

        if (columnsToSet.contains("calories")) {
            try {
                trip.calories = cursor.getDouble(cursor.getColumnIndexOrThrow("calories"))
            } catch (e: Exception) {
                LogUtil.e(TAG, "Error setting trip's calories", e)
            }
        }

        if (columnsToSet.contains("heart_rate")) {
            try {
                trip.averageHeartRate = cursor.getLong(cursor.getColumnIndexOrThrow("heart_rate"))
            } catch (e: Exception) {
                LogUtil.e(TAG, "Error setting trip's heart rate", e)
            }
        }

        if (columnsToSet.contains("route_id")) {
            try {
                trip.routeID = cursor.getLong(cursor.getColumnIndexOrThrow("route_id"))
            } catch (e: Exception) {
                LogUtil.e(TAG, "Error setting trip's route id", e)
            }
        }

        if (columnsToSet.contains("training_workout_id")) {
            try {
                trip.workout = workoutsPersistor.getWorkoutById(cursor.getLong(cursor.getColumnIndexOrThrow("training_workout_id")))
            } catch (e: Exception) {
                LogUtil.e(TAG, "Error setting trip's workout", e)
            }
        }

        if (columnsToSet.contains("manual")) {
            try {
                trip.isManual = cursor.getInt(cursor.getColumnIndexOrThrow("manual")) == 1
            } catch (e: Exception) {
                LogUtil.e(TAG, "Error setting trip's manual flag", e)
            }
        }

        if (columnsToSet.contains("is_synced")) {
            try {
                trip.setSynced(cursor.getInt(cursor.getColumnIndexOrThrow("is_synced")) == 1)
            } catch (e: Exception) {
                LogUtil.e(TAG, "Error setting trip's synced flag", e)
            }
        }

        if (columnsToSet.contains("tags")) {
            try {
               // The column holds a JSON array of Friend objects. A NULL value leaves
               // taggedFriendList at its default, and malformed JSON is logged.
               if (!cursor.isNull(cursor.getColumnIndexOrThrow("tags"))) {
                    val tagged = cursor.getString(cursor.getColumnIndexOrThrow("tags"))
                    val tags = WebServiceUtil.gsonBuilder().create().fromJson(tagged, Array<Friend>::class.java)
                    trip.taggedFriendList = ArrayList(tags.toList())
                }
            } catch (e: Exception) {
                LogUtil.e(TAG, "Error setting trip's tagged friends", e)
            }
        }

        if (columnsToSet.contains("notes")) {
            try {
                if (!cursor.isNull(cursor.getColumnIndexOrThrow("notes"))) {
                    trip.notes = cursor.getString(cursor.getColumnIndexOrThrow("notes"))
                }
            } catch (e: Exception) {
                LogUtil.e(TAG, "Error setting trip's notes", e)
            }
        }

        if (columnsToSet.contains("training_session_id")) {
            try {
                if (!cursor.isNull(cursor.getColumnIndexOrThrow("training_session_id"))) {
                    trip.trainingSessionId = cursor.getLong(cursor.getColumnIndexOrThrow("training_session_id"))
                }
            } catch (e: Exception) {
                LogUtil.e(TAG, "Error setting trip's training session id", e)
            }
        }

        if (columnsToSet.contains("web_sync_time")) {
            try {
                if (!cursor.isNull(cursor.getColumnIndexOrThrow("web_sync_time"))) {
                    val syncTime = cursor.getLong(cursor.getColumnIndexOrThrow("web_sync_time"))
                    trip.webSyncTime = Date(syncTime)
                }
            } catch (e: Exception) {
                LogUtil.e(TAG, "Error setting trip's web sync time", e)
            }
        }

        if (columnsToSet.contains("device_sync_time")) {
            try {
                if (!cursor.isNull(cursor.getColumnIndexOrThrow("device_sync_time"))) {
                    val syncTime = cursor.getLong(cursor.getColumnIndexOrThrow("device_sync_time"))
                    trip.deviceSyncTime = Date(syncTime)
                }
            } catch (e: Exception) {
                LogUtil.e(TAG, "Error setting trip's device sync time", e)
            }
        }

        // Only IllegalArgumentException is caught here, so any other exception from
        // CursorUtils.getUuid leaves tripAtCursor.
        if (columnsToSet.contains("uuid")) {
            try {
                trip.uuid = CursorUtils.getUuid(cursor, cursor.getColumnIndex("uuid"))
            } catch (e: IllegalArgumentException) {
                LogUtil.w(TAG, "Unable to parse trip UUID", e)
            }
        }

        if (columnsToSet.contains("hasPoints")) {
            try {
                val pointsStatus = cursor.getInt(cursor.getColumnIndexOrThrow("hasPoints"))
                trip.pointStatus = PointStatus.fromValue(pointsStatus)
            } catch (e: Exception) {
                LogUtil.e(TAG, "Error setting trip's point status", e)
            }
        }

        if (columnsToSet.contains("totalClimb")) {
            try {
                trip.totalClimb = cursor.getDouble(cursor.getColumnIndexOrThrow("totalClimb"))
            } catch (e: Exception) {
                LogUtil.e(TAG, "Error setting trip's total climb", e)
            }
        }

        if (columnsToSet.contains("needsPointsFromServer")) {
            try {
                trip.needsPointsFromServer = cursor.getInt(cursor.getColumnIndexOrThrow("needsPointsFromServer")) == 1
            } catch (e: Exception) {
                LogUtil.e(TAG, "Error setting trip's needs points from server flag", e)
            }
        }

        if (columnsToSet.contains("trackingMode")) {
            try {
                trip.trackingMode = TrackingMode.fromValue(cursor.getInt(cursor.getColumnIndexOrThrow("trackingMode")))
            } catch (e: Exception) {
                LogUtil.e(TAG, "Error setting trip's tracking mode", e)
            }
        }

        if (includePointCount) {
            // Counts by numeric trip_id only. If _id was not selected, tripId keeps its default
            // and the count is taken for that value.
            val pointCountQuery = String.format("SELECT count(_id) FROM points WHERE trip_id = %d", trip.tripId)
            val statement = db.compileStatement(pointCountQuery)
            val pointCount = statement.simpleQueryForLong()
            statement.close()
            trip.pointCount =  pointCount
        }

        // Get weather info for the async method to be called later on
        val weatherConditions: String? = if (columnsToSet.contains("weather_conditions")) {
            try {
                cursor.getString(cursor.getColumnIndexOrThrow("weather_conditions"))
            } catch (e: Exception) {
                LogUtil.e(TAG, "Error getting weather conditions", e)
                null
            }
        } else null

        // getDouble returns 0.0 for a NULL column, so a missing measurement arrives as 0.0, not
        // null.
        val temperatureC = if (columnsToSet.contains("temperature_celsius")) {
            try {
                cursor.getDouble(cursor.getColumnIndexOrThrow("temperature_celsius"))
            } catch (e: Exception) {
                LogUtil.e(TAG, "Error getting temperature", e)
                null
            }
        } else null

        val apparentTemperatureC = if (columnsToSet.contains("apparent_temperature_celsius")) {
            try {
                cursor.getDouble(cursor.getColumnIndexOrThrow("apparent_temperature_celsius"))
            } catch (e: Exception) {
                LogUtil.e(TAG, "Error getting apparent temperature", e)
                null
            }
        } else null

        val windSpeedMetersPerSecond = if (columnsToSet.contains("wind_speed_mps")) {
            try {
                cursor.getDouble(cursor.getColumnIndexOrThrow("wind_speed_mps"))
            } catch (e: Exception) {
                LogUtil.e(TAG, "Error getting wind speed", e)
                null
            }
        } else null

        val windBearingDeg = if (columnsToSet.contains("wind_bearing_degrees")) {
            try {
                cursor.getDouble(cursor.getColumnIndexOrThrow("wind_bearing_degrees"))
            } catch (e: Exception) {
                LogUtil.e(TAG, "Error getting wind direction", e)
                null
            }
        } else null

        val humidity = if (columnsToSet.contains("humidity")) {
            try {
                cursor.getDouble(cursor.getColumnIndexOrThrow("humidity"))
            } catch (e: Exception) {
                LogUtil.e(TAG, "Error getting humidity", e)
                null
            }
        } else null

        if (columnsToSet.contains("nickname")) {
            try {
                trip.nickname = cursor.getString(cursor.getColumnIndexOrThrow("nickname"))
            } catch (e: Exception) {
                LogUtil.e(TAG, "Error setting trip's nickname", e)
            }
        }

        if (columnsToSet.contains("feedbackChoice")) {
            try {
                trip.feedbackChoice = FeedbackChoice.fromValue(cursor.getInt(cursor.getColumnIndexOrThrow("feedbackChoice")))
            } catch (e: Exception) {
                LogUtil.e(TAG, "Error setting trip's feedback choice", e)
            }
        }


        // TripWeather is built only when weather_conditions was read as a non-null string;
        // otherwise tripWeather is left unchanged.
        weatherConditions?.let { wxString ->
            trip.tripWeather = TripWeather(
                wxString,
                windBearingDeg,
                windSpeedMetersPerSecond,
                temperatureC,
                humidity
            )
        }

        // Runs one tag query for each trip that has a uuid, even when the caller selected only a
        // few columns.
        if (trip.uuid != null) {
            val descriptionTags = getDescriptionTags(trip.uuid)
            trip.descriptionTags = descriptionTags
        }

        if (columnsToSet.contains("gps_correction")) {
            try {
                if (!cursor.isNull(cursor.getColumnIndexOrThrow("gps_correction"))) {
                    val gpsCorrectionVal = cursor.getInt(cursor.getColumnIndexOrThrow("gps_correction"))
                    trip.gpsCorrectionFlag = GpsCorrectionFlag.fromValue(gpsCorrectionVal)
                }
            } catch (e: Exception) {
                LogUtil.e(TAG, "Error setting trip's gps correction flag", e)
            }
        }

        if (columnsToSet.contains("virtualEventUUID")) {
            try {
                trip.virtualEventUUID = cursor.getString(cursor.getColumnIndexOrThrow("virtualEventUUID"))
            } catch (e: Exception) {
                LogUtil.e(TAG, "Error setting trip's virtual event uuid", e)
            }
        }

        if (columnsToSet.contains("virtualRaceUUID")) {
            try {
                trip.virtualRaceUUID = cursor.getString(cursor.getColumnIndexOrThrow("virtualRaceUUID"))
            } catch (e: Exception) {
                LogUtil.e(TAG, "Error setting trip's virtual race uuid", e)
            }
        }

        return trip
    }

    override fun tripCount(): Int {
        var tripCount: Int
        // COUNT(*) always returns one row, so moveToFirst succeeds and an empty table gives 0.
        db.rawQuery("SELECT COUNT(*) FROM trips", null).use { cursor ->
            cursor.moveToFirst()
            tripCount = cursor.getInt(0)
        }
        return tripCount
    }

    override fun tripCountObservable(): Single<Int> {
        // The count runs on subscription, not when this method is called.
        return Single.fromCallable { tripCount() }
    }

    override fun tripHasDataPoint(tripUUID: UUID, dataPoint: RKTripEventData.RKTripDataPoint): Boolean {
        // Returns true when at least one event row with that ordinal exists for the trip.
        db.rawQuery("SELECT tripUUID FROM tripEventData WHERE tripUUID = ? AND eventType = ?",
                arrayOf(tripUUID.toString(), dataPoint.ordinal.toString())).use { cursor ->
            return cursor.moveToNext()
        }
    }

    companion object {
        private val TAG = TripsPersistorManager::class.java.simpleName
    }
}
