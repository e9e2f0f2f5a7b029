/*
 * Stores and reads workout trips in a SQLite database through SQLDatabase: the trips table plus
 * the points, heart rate, steps, event, description tag, secondary feedback and trip settings rows
 * tied to a trip by its uuid or row id. A trips row is inserted once by initializeAndSaveNewTrip;
 * after that saveTrip only updates it, replaces child rows and hands shoe, settings and workout
 * side effects to TripsPersistorExternalWork. Reads turn rows into HistoricalTrip objects through
 * tripAtCursor, which fills only the columns it is told about. Writes that touch several tables
 * join a caller's open transaction or open their own, and many reads are wrapped in RxJava types
 * scheduled on the io scheduler. The weekly recap methods build streaks from the same trip rows.
 */
package com.ixmevel.callevel.trips.persistence
import com.ixmevel.callevel.database.tables.TripDescriptionTagTable
import com.ixmevel.callevel.database.tables.TripPointTable
import com.ixmevel.callevel.database.tables.TripTable

import android.content.ContentValues
import android.database.Cursor
import android.os.SystemClock
import android.text.TextUtils
import android.util.Pair
import com.ixmevel.callevel.api.retrofit.WebServiceUtil
import com.ixmevel.callevel.core.database.DatabaseUtils
import com.ixmevel.callevel.core.database.SQLDatabase
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.core.measurement.Temperature
import com.ixmevel.callevel.core.model.BaseTripPoint
import com.ixmevel.callevel.core.model.PointStatus
import com.ixmevel.callevel.core.type.TrackingMode
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.trips.extensions.getInternalName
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
import com.ixmevel.callevel.trips.recaps.WeeklyRecapTripInfoProvider
import com.ixmevel.callevel.trips.recaps.WeeklyStreak
import com.ixmevel.callevel.trips.recaps.WeeklyTripSummary
import com.ixmevel.callevel.trips.training.persistence.WorkoutsPersistor
import com.ixmevel.callevel.database.CursorUtils
import com.ixmevel.callevel.weather.TripWeather
import com.google.common.base.Optional
import com.google.gson.JsonObject
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.time.LocalDate
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.UUID

/**
 * Takes the database wrapper, a WorkoutsPersistor used only to resolve a trip's training workout
 * when a row is read, and TripsPersistorExternalWork for writes into tables this class does not
 * touch directly.
 */
class SqLiteTripsPersister(
    private val db: SQLDatabase,
    private val workoutsPersistor: WorkoutsPersistor,
    private val tripsPersistorExternalWork: TripsPersistorExternalWork) : TripsPersister, WeeklyRecapTripInfoProvider {

    private val TAG = SqLiteTripsPersister::class.java.simpleName

    /**
     * Sentinel written to training_session_id for every newly created trip; deleteTrip treats a
     * trip holding it as having no training session, which lets it consider removing the linked
     * workout.
     */
    private val INVALID_TRAINING_SESSION_ID = -1L

    companion object {
        /**
         * Column order here must match the positional indices read in the
         * ProfileStatsColumnIndices constructor, and the same array is the projection of the
         * profile stats query, so adding a column means updating both places.
         */
        private val PROFILE_STATS_PROJECTION_COLUMNS = arrayOf(
            "start_date",
            "utcOffset",
            "activity_type",
            "distance",
            "elapsed_time",
            "calories",
            "totalClimb",
            "feedbackChoice"
        )
    }

    /**
     * Resolves column positions once per cursor so that each row read in
     * profileStatsRawDataAtCursor avoids looking columns up by name.
     */
    private data class ProfileStatsColumnIndices(
        val startDate: Int,
        val utcOffset: Int,
        val activityType: Int,
        val distance: Int,
        val elapsedTime: Int,
        val calories: Int,
        val totalClimb: Int,
        val feedbackChoice: Int
    ) {
        /**
         * utcOffset and activity_type use getColumnIndex, which yields -1 when the column is
         * absent, and are later read as optional; every other column uses getColumnIndexOrThrow,
         * so a missing one fails the whole query.
         */
        constructor(cursor: Cursor) : this(
            cursor.getColumnIndexOrThrow(PROFILE_STATS_PROJECTION_COLUMNS[0]),
            cursor.getColumnIndex(PROFILE_STATS_PROJECTION_COLUMNS[1]),
            cursor.getColumnIndex(PROFILE_STATS_PROJECTION_COLUMNS[2]),
            cursor.getColumnIndexOrThrow(PROFILE_STATS_PROJECTION_COLUMNS[3]),
            cursor.getColumnIndexOrThrow(PROFILE_STATS_PROJECTION_COLUMNS[4]),
            cursor.getColumnIndexOrThrow(PROFILE_STATS_PROJECTION_COLUMNS[5]),
            cursor.getColumnIndexOrThrow(PROFILE_STATS_PROJECTION_COLUMNS[6]),
            cursor.getColumnIndexOrThrow(PROFILE_STATS_PROJECTION_COLUMNS[7])
        )
    }

    /**
     * Creates and inserts an active trip on the io scheduler. A null or empty tripUuid lets
     * initializeAndSaveNewTrip generate a random one; a malformed string makes UUID.fromString
     * throw, which the Single delivers as an error.
     */
    override fun createNewActiveTrip(activityType: ActivityType?,
                                     routeID: Long?,
                                     userSettings: JsonObject?,
                                     trackingMode: TrackingMode,
                                     tripUuid: String?,
                                     externalTripId: Long): Single<ActiveTrip> {
        return Single.fromCallable<ActiveTrip> {
            val trip = ActiveTrip()
            val tripUuidObject = if(!TextUtils.isEmpty(tripUuid)) {
                UUID.fromString(tripUuid)
            } else {
                null
            }

            // -1 means no external trip id was given
            if (externalTripId != -1L) {
                trip.extTripId = externalTripId
            }
            // The insert happens inside the callable, so nothing is written until the Single is
            // subscribed; the returned ActiveTrip already carries the new row id and uuid.
            initializeAndSaveNewTrip(activityType, routeID, userSettings, (trip as Trip?)!!, trackingMode, tripUuidObject)
            trip
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Inserts a historical trip synchronously on the calling thread and with no tracking mode, so
     * no trackingMode column is written for it.
     */
    override fun createNewHistoricalTrip(activityType: ActivityType?,
                                         routeId: Long?,
                                         userSettings: JsonObject?,
                                         tripUUID: UUID?): HistoricalTrip {
        val trip = HistoricalTrip()
        initializeAndSaveNewTrip(activityType, routeId, userSettings, (trip as Trip?)!!, null, tripUUID)
        return trip
    }

    /**
     * Copies the arguments onto the trip, writes its first trips row and records the row id
     * returned by the insert as trip.tripId. saveTrip only updates rows, so this is the one place
     * a trips row is created here. Settings are saved after the insert because they are keyed by
     * that new id.
     */
    private fun initializeAndSaveNewTrip(activityType: ActivityType?,
                                         routeId: Long?,
                                         userSettings: JsonObject?,
                                         trip: Trip,
                                         trackingMode: TrackingMode?,
                                         tripUUID: UUID?) {
        trip.activityType = activityType
        trip.userSettings = userSettings
        if (routeId != null) {
            trip.routeID = routeId
        }
        // A supplied uuid is kept so callers can pre-assign the trip's identity; otherwise a
        // random one is generated. Child tables find the trip through this uuid.
        trip.uuid = tripUUID ?: UUID.randomUUID()

        val values = ContentValues()
        // startDate, utcOffset and externalGpsAssociated are whatever the fresh trip object holds
        // at this point; this method does not set them.
        values.put("start_date", trip.startDate)
        // New rows are marked for sync and as non-skeleton trips; getTripsCursorForHistory only
        // returns rows with is_skeleton = 0.
        values.put("should_sync", true)
        if (activityType != null) {
            values.put("activity_type", activityType.getName())
        }
        if (routeId != null) {
            values.put("route_id", routeId)
        }
        values.put("is_skeleton", 0)
        values.put("uuid", trip.uuid.toString())
        values.put("training_session_id", INVALID_TRAINING_SESSION_ID)
        values.put("utcOffset", trip.utcOffset)
        values.put("external_gps_associated", trip.externalGpsAssociated)
        if (trip is ActiveTrip) {
            // elapsedRealtime is the monotonic clock since boot and is not moved by wall-clock
            // changes; it is stored both in the row and on the trip so the start can be compared
            // with later readings of the same clock.
            val elapsedRealtime = SystemClock.elapsedRealtime()
            values.put("startTimeFromElapsedRealTime", elapsedRealtime)
            trip.setTripStartTimeFromElapsedRealTime(elapsedRealtime)
        }
        if (trackingMode != null) {
            values.put("trackingMode", trackingMode.value)
            trip.trackingMode = trackingMode
        }
        trip.tripId = db.insert("trips", null, values)
        tripsPersistorExternalWork.saveUserSettings(userSettings, trip.tripId)
    }

    /**
     * Takes the newest trip by start_date (limit 1) and returns DateTimeUtils.daysBetweenDates
     * from its start to the given date. With no trips the cursor is past the end and Int.MAX_VALUE
     * is returned, a value callers can tell apart from any real day count.
     */
    override fun daysBetweenDateAndLastTrip(date: Date): Single<Int> {
        return Single.fromCallable{
            db.query("trips", emptyArray(), "", null, null, null,
                    "start_date DESC", "1").use {
                it.moveToFirst()
                if (!it.isAfterLast) {
                    val trip = tripAtCursor(it)
                    DateTimeUtils.daysBetweenDates(Date(trip.startDate), date)
                } else {
                    Int.MAX_VALUE
                }

            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Same lookup as daysBetweenDateAndLastTrip, with the current date taken when the callable
     * runs rather than when the Single is built.
     */
    override fun daysSinceLastTrip(): Single<Int> {
        return Single.fromCallable{
            val date = Date()
            db.query("trips", emptyArray(), "", null, null, null,
                    "start_date DESC", "1").use {
                it.moveToFirst()
                if (!it.isAfterLast) {
                    val trip = tripAtCursor(it)
                    DateTimeUtils.daysBetweenDates(Date(trip.startDate), date)
                } else {
                    Int.MAX_VALUE
                }
            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Matches points by trip uuid or by row id, so points that were written without a uuid are
     * removed as well.
     */
    override fun deletePointsForTrip(trip: Trip) {
        val values = arrayOf(trip.uuid.toString(), trip.tripId.toString())
        db.delete("points", "trip_uuid = ? OR trip_id = ?", values)
    }

    /**
     * Orders by elapsed_time / distance ascending, i.e. seconds per meter, so faster trips come
     * first: 1500 s over 5000 m gives 0.3 and sorts before 1800 s over 5000 m at 0.36.
     */
    private fun getSimilarTripsCursor(activityType: ActivityType, lowerBound: Distance, upperBound: Distance, limit: Int): Cursor {
        return getSimilarTripsCursor(activityType, lowerBound, upperBound, "(elapsed_time / distance) ASC", limit)
    }

    /**
     * Bounds are converted to meters and passed upper first, lower second, matching the order of
     * the placeholders in the where clause; both bounds are inclusive.
     */
    private fun getSimilarTripsCursor(activityType: ActivityType, lowerBound: Distance, upperBound: Distance,
                                      orderBy: String, limit: Int?): Cursor {
        val whereArgs = arrayOf((upperBound.getDistanceMagnitude(Distance.DistanceUnits.METERS)).toString(),
                (lowerBound.getDistanceMagnitude(Distance.DistanceUnits.METERS)).toString(),
                activityType.getName())

        return getSimilarTripsCursor("distance <= ? AND distance >= ? AND activity_type = ?", whereArgs, orderBy, limit)
    }

    /**
     * A null limit is passed on as a null limit string, so the query is unbounded; a value such as
     * 5 becomes the string "5".
     */
    private fun getSimilarTripsCursor(whereClause: String, whereArgs: Array<String>, orderBy: String, limit: Int?): Cursor {
        return db.query(
                "trips", null,
                whereClause,
                whereArgs, null, null, orderBy,
                (if(limit == null) null else("" + limit))
        )
    }

    /**
     * Emits the calendar year of the earliest trip, optionally for one activity type only. On an
     * empty result moveToLast fails and getLong throws, which is the path into the catch block
     * below. The fallback year is computed when this method is called, not when the Single is
     * subscribed.
     */
    override fun getAllActiveYearsForSelectedActivity(activityType: String?): Single<Int> {
        val columnsToSet = arrayOf("start_date")
        var selection = ""
        var selectionArgs:  Array<String> = emptyArray()
        val calStartYear = Calendar.getInstance()
        calStartYear.add(Calendar.YEAR, -1)

        // without an activity type, all trips are queried
        if (activityType != null && activityType.isNotEmpty()) {
            selection = "activity_type = ?"
            selectionArgs = arrayOf(activityType)
        }

        return Maybe.create<Int> { emitter ->
            try {
                db.query(
                        "trips",
                        columnsToSet,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        "start_date ASC",
                        "1"
                ).use {
                    // The query is ordered ascending with limit 1, so its single row is both first
                    // and last and moveToLast lands on it.
                    it.moveToLast()
                    val startYearAtCursor =
                            it.getLong(it.getColumnIndexOrThrow("start_date"))
                    val calendar = Calendar.getInstance()
                    calendar.time = Date(startYearAtCursor)
                    emitter.onSuccess(calendar.get(Calendar.YEAR))
                }
                emitter.onComplete()
            } catch (ex: Exception) {
                LogUtil.e(TAG,  "Error fetching the start year for activity $ex")
                // complete empty so that the default year is emitted
                emitter.onComplete()
            }

        }.subscribeOn(Schedulers.io())
            .defaultIfEmpty(calStartYear.get(Calendar.YEAR))
            .toSingle()
    }

    /**
     * Returns the earliest start_date in milliseconds, or -1 when the table is empty: min() over
     * no rows still yields one row whose value is NULL, which the isNull check catches.
     */
    override fun getOldestTripStartDate(): Single<Long> {
        val oldestStartTime = -1L
        return Single.create<Long> { emitter ->
            db.rawQuery("SELECT min(start_date) from trips", null).use { cursor ->
                if (cursor.moveToFirst() && !cursor.isNull(0)) {
                    emitter.onSuccess(cursor.getLong(0))
                } else {
                    emitter.onSuccess(oldestStartTime)
                }
            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Reads both bounds in one aggregate query on the calling thread. An empty table gives NULL
     * and the method returns null; when the min is present the max is too, since both come from
     * the same rows.
     */
    override fun getOldestNewestTripTimes(): Pair<Long, Long>? {
        var result: Pair<Long, Long>? = null

        db.rawQuery("SELECT min(start_date), max(start_date) from trips", null).use { cursor ->
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                result = Pair<Long, Long>(cursor.getLong(0), cursor.getLong(1))
            }
        }

        return result
    }

    /**
     * Uses the current time as the device sync time stored with the deletion record.
     */
    override fun deleteTrip(trip: Trip) {
        deleteTrip(trip, Date())
    }

    /**
     * Removes a trip and every row tied to it, then writes a deleted_trips record so the deletion
     * itself is kept. Every step runs in one transaction, either the caller's or one opened here.
     * notifyActivityDeletedCompleted is called in finally, so listeners are told even when the
     * delete failed and the exception is rethrown.
     */
    override fun deleteTrip(trip: Trip, syncTime: Date?) {
        val isInTransaction: Boolean = db.inTransaction

        if (!isInTransaction) {
            db.beginTransaction()
        }

        try {
            val extSessionID = trip.trainingSessionId
            // a workout without a training session is deleted unless an adaptive workout is based on it
            if (trip.workout != null && extSessionID == INVALID_TRAINING_SESSION_ID) {
                val workoutId = trip.workout.id
                // The workout is kept while any adaptive workout still uses it as its base; only a
                // count of zero deletes it.
                db.query("adaptive_workouts", arrayOf("base_workout_id"), "base_workout_id = ?", arrayOf("" + workoutId), null, null, null).use {
                    if (it.count == 0) {
                        deleteWorkoutByID(workoutId)
                    }
                }
            }

            // Any id of 0 or above is treated as a real training session; the session row survives
            // and only loses its trip_uuid link.
            if (extSessionID > -1) {
                // unlink the trip from its training session
                val trainingSessionValues = ContentValues()
                trainingSessionValues.putNull("trip_uuid")
                db.update("training_session", trainingSessionValues, "_id = ?",
                        arrayOf("" + extSessionID))
            }

            // Clears workout associations kept outside this class, keyed by the trip's uuid.
            tripsPersistorExternalWork.removeWorkoutAssociationForTrip(trip.uuid)

            // The trips row goes first, but every later delete keys on trip.uuid or trip.tripId
            // taken from the object, not from the deleted row, so the order among these steps does
            // not change which rows match.
            db.delete("trips", "_id = ?", arrayOf("" + trip.tripId))

            //also delete the points associated with this trip
            deletePointsForTrip(trip)

            // also delete any HeartRateData
            deleteHeartRateForTrip(trip)

            //also delete any steps data
            deleteStepsForTrip(trip)

            //also delete any event data
            deleteEventsForTrip(trip)

            //unlink the associated workouts from this trip
            deleteAssociatedWorkoutsToTrip(trip)

            // delete the status updates of this trip
            tripsPersistorExternalWork.deleteStatusUpdatesForTrip(trip)

            // Trip settings are keyed by row id rather than uuid, the same key getTripById reads
            // them by.
            db.delete("trip_settings", "trip_id = ?", arrayOf<String>(trip.tripId.toString()))

            // record the uuid of the deleted trip
            if (trip.uuid != null) {
                // The record holds the uuid plus the optional device and web sync times; a null
                // time is left out of the row instead of being written as a value.
                val deletedTripsCv = ContentValues()
                deletedTripsCv.put("uuid", trip.uuid.toString())
                if (syncTime != null) {
                    deletedTripsCv.put("device_sync_time",
                            syncTime.time)
                }

                if (trip.webSyncTime != null) {
                    deletedTripsCv.put("web_sync_time",
                            trip.webSyncTime.time)
                }
                db.insert("deleted_trips", null, deletedTripsCv)

                //also unlink associated shoe from the trip
                tripsPersistorExternalWork.deleteShoeTrip(trip.uuid.toString())
            }

            if (!isInTransaction) {
                db.setTransactionSuccessful()
            }
        } catch (e: Exception) {
            // Failures are logged and rethrown. With a transaction opened here,
            // setTransactionSuccessful is skipped and endTransaction rolls everything back. Inside
            // a caller's transaction, the caller decides.
            LogUtil.e(TAG,  "Caught exception deleting trip; rolling back transaction", e)
            throw e
        } finally {
            if (!isInTransaction) {
                db.endTransaction()
            }
            TripsModule.notifyActivityDeletedCompleted()
        }
    }

    /**
     * Removes the trainingworkout row by id; deleteTrip calls it only when no adaptive workout is
     * based on that workout.
     */
    private fun deleteWorkoutByID(workoutId: Long) {
        db.delete("trainingworkout", "_id = ?", arrayOf("$workoutId"))
    }

    /**
     * Keeps the adaptive workout rows and only nulls their trip_uuid, so those workouts outlive
     * the deleted trip.
     */
    private fun deleteAssociatedWorkoutsToTrip(trip: Trip) {
        LogUtil.d(TAG,  "Deleting all associated workouts to tripUUID=" + trip.uuid)
        val workoutSessionValue = ContentValues()
        workoutSessionValue.putNull("trip_uuid")
        db.update("adaptive_workouts", workoutSessionValue, "trip_uuid = ?", arrayOf<String>(trip.uuid.toString()))
    }

    /**
     * Delete all [RKTripStepsData] instances for the provided trip
     *
     * @param trip The trip for which to delete the steps data
     */
    private fun deleteStepsForTrip(trip: Trip) {
        db.delete("tripStepsData", "tripUUID = ?",
                arrayOf(trip.uuid.toString()))
    }

    /**
     * Delete all [RKTripHeartRateData] instances for the provided trip
     *
     * @param trip The trip for which to delete the heart rate data
     */
    private fun deleteHeartRateForTrip(trip: Trip) {
        db.delete("tripHeartRateData", "tripUUID = ?",
                arrayOf(trip.uuid.toString()))
    }

    /**
     * Delete all [RKTripEventData] instances for the provided trip
     *
     * @param trip The trip for which to delete the event data.
     */
    private fun deleteEventsForTrip(trip: Trip) {
        LogUtil.d(TAG,  "Deleting all events for tripUUID=" + trip.uuid)
        db.delete("tripEventData", "tripUUID = ?",
                arrayOf(trip.uuid.toString()))
    }

    /**
     * Secondary feedback choices are keyed by trip_uuid; saveTrip calls this before reinserting,
     * so choices are replaced rather than appended.
     */
    private fun deleteSecondaryFeedbackForTrip(trip: Trip) {
        db.delete("subfeels", "trip_uuid = ?", arrayOf(trip.uuid.toString()))
    }

    /**
     * saveTrip calls this when the trip carries a non-null but empty tag list, which clears the
     * stored tags.
     */
    private fun deleteExistingTripDescriptionTags(tripUuid: UUID) {
        LogUtil.d(TAG, "Deleting all description tags for tripUUID=$tripUuid")
        db.delete("tripDescriptionTagTable", "tripUUID=?", arrayOf(tripUuid.toString()))
    }

    /**
     * Delete all [RKTripEventData] instances of a certain type for the provided tripUuid
     *
     * @param tripUuid  the uuid for which to delete event data of that type.
     * @param dataPoint The type of event data to delete
     */
    override fun deleteTripEventsOfType(tripUuid: UUID, dataPoint: RKTripEventData.RKTripDataPoint) {
        LogUtil.d(TAG,  "Deleting all trip events for tripUUID=$tripUuid, ofType=${dataPoint.ordinal}")
        // eventType is stored as the enum ordinal, so matching depends on RKTripDataPoint keeping
        // the declaration order it had when the rows were written.
        db.delete("tripEventData", "tripUUID=? AND eventType=?", arrayOf<String>(tripUuid.toString(), dataPoint.ordinal.toString()))
    }

    /**
     * Builds the weekly recap: the unfiltered trips of the week ending at endDate and of the week
     * before it, plus a streak of consecutive weeks holding at least one qualifying trip. Each
     * loop pass loads three weeks of trips with heart rate in one query, counts how many of those
     * weeks, from the newest back, are non-empty, and moves three weeks further back only when all
     * three were. No scheduler is set, so the work runs on the subscribing thread.
     */
    override fun fetchWeeklyTripsSummary(endDate: Date): Single<WeeklyTripSummary> {
        return Single.fromCallable {
            var triggeringWeekTrips: List<Trip>? = null
            var previousWeekTrips: List<Trip>? = null
            var streakCounter = 0
            var hasEncounteredWeekWithNoTrips = false
            var currentIteratedWeeks = 0

            val endDateCal = Calendar.getInstance()
            endDateCal.time = endDate

            // Example: qualifying trips in weeks 0 to 4 back and none in week 5. Pass one sees
            // weeks 0, 1 and 2 filled and adds 3; pass two sees 3 and 4 filled and 5 empty, adds 2
            // and stops, for a total of 5. If the newest week of a pass is empty, that pass adds
            // nothing even when older weeks have trips.
            while (!hasEncounteredWeekWithNoTrips) {
                val triggeringWeekCal = Calendar.getInstance()
                triggeringWeekCal.time = endDate
                // Setting DAY_OF_MONTH below 1 relies on the lenient Calendar rolling into earlier
                // months: with endDate on the 10th, the two-weeks boundary is day -4, which
                // resolves to the day 14 days before endDate in the previous month.
                triggeringWeekCal[Calendar.DAY_OF_MONTH] = endDateCal[Calendar.DAY_OF_MONTH] - (7 * currentIteratedWeeks)

                val previousWeekCal = Calendar.getInstance()
                previousWeekCal.time = endDate
                previousWeekCal[Calendar.DAY_OF_MONTH] = endDateCal[Calendar.DAY_OF_MONTH] - 7 - (7 * currentIteratedWeeks)


                val twoWeeksCal = Calendar.getInstance()
                twoWeeksCal.time = endDate
                twoWeeksCal[Calendar.DAY_OF_MONTH] = endDateCal[Calendar.DAY_OF_MONTH] - 14 - (7 * currentIteratedWeeks)


                val threeWeeksCal = Calendar.getInstance()
                threeWeeksCal.time = endDate
                threeWeeksCal[Calendar.DAY_OF_MONTH] = endDateCal[Calendar.DAY_OF_MONTH] - 21 - (7 * currentIteratedWeeks)

                // One query covers all three weeks of this pass; the per-week lists below are
                // carved out of its result by start_date.
                val trips = fetchTripsBetweenStartAndEndDateWithHR(threeWeeksCal.time, triggeringWeekCal.time)


                //set the week of the trips we are displaying in the screen
                if (currentIteratedWeeks == 0) {
                    val triggeringWeekResultList: MutableList<Trip> = mutableListOf()
                    trips.forEach {
                        if (it.startDate > previousWeekCal.time.time && it.startDate < triggeringWeekCal.time.time) {
                            triggeringWeekResultList.add(it)
                        }
                    }
                    triggeringWeekTrips = triggeringWeekResultList

                    val previousWeekResultList: MutableList<Trip> = mutableListOf()
                    trips.forEach {
                        if (it.startDate > twoWeeksCal.time.time && it.startDate < previousWeekCal.time.time) {
                            previousWeekResultList.add(it)
                        }
                    }
                    previousWeekTrips = previousWeekResultList
                }

                val triggeringWeek: List<Trip> = mutableListOf<Trip>().apply {
                    trips.forEach { trip ->
                        if (trip.startDate > previousWeekCal.time.time &&
                                trip.startDate < triggeringWeekCal.time.time &&
                                this@SqLiteTripsPersister.isStreakQualified(trip)) {
                            add(trip)
                        }
                    }
                }

                val previousWeek: List<Trip> = mutableListOf<Trip>().apply {
                    trips.forEach { trip ->
                        if (trip.startDate > twoWeeksCal.time.time &&
                            trip.startDate < previousWeekCal.time.time &&
                            this@SqLiteTripsPersister.isStreakQualified(trip)) {
                            add(trip)
                        }
                    }
                }

                val tripsTwoWeeksAgo: List<Trip> = mutableListOf<Trip>().apply {
                    trips.forEach { trip ->
                        if (trip.startDate > threeWeeksCal.time.time &&
                            trip.startDate < twoWeeksCal.time.time &&
                            this@SqLiteTripsPersister.isStreakQualified(trip)) {
                            add(trip)
                        }
                    }
                }

                // Three filled weeks mean the streak may go on further back, so the loop
                // continues; any gap ends the loop after crediting the unbroken run that starts at
                // the newest week of this pass.
                if (triggeringWeek.isNotEmpty() && previousWeek.isNotEmpty() && tripsTwoWeeksAgo.isNotEmpty()) {
                    streakCounter += 3
                } else {
                    if (triggeringWeek.isNotEmpty() && previousWeek.isNotEmpty()) {
                        streakCounter += 2
                    } else if (triggeringWeek.isNotEmpty()) {
                        ++streakCounter
                    }
                    hasEncounteredWeekWithNoTrips = true
                }

                currentIteratedWeeks += 3
            }

            // A count of 1 is reported as no streak; at least two consecutive weeks are needed.
            val streakToRecap =
                if (streakCounter > 1) {
                    WeeklyStreak.OncePerWeek(streakCounter)
                } else {
                    WeeklyStreak.None
                }

            WeeklyTripSummary(
                    triggeringWeekTrips ?: emptyList(),
                    previousWeekTrips ?: emptyList(),
                    streakToRecap
            )
        }
    }

    // A trip counts towards the streak if it has >= 15 min of workout and is not manual
    private fun isStreakQualified(trip: Trip): Boolean {
        // The 15 minutes match the 900 seconds used by getTrackedTripsCountBetweenStartAndEndDate,
        // which also leaves out manual trips.
        return trip.elapsedTimeInSeconds >= 15 * 60 && trip.isManual.not()
    }

    override fun getSimilarTrips(baseTrip: Trip, lowerBound: Distance, upperBound: Distance): MutableList<Trip> {
        // Passes a limit of 0, which the four-argument overload turns into no limit.
        return getSimilarTrips(baseTrip, lowerBound, upperBound, 0)
    }

    /**
     * Returns trips of one type with the longest distance first, capped at limit rows, each with
     * its point count and description tags loaded by tripAtCursor.
     */
    override fun getTripsWithActivityType(activityType: ActivityType, limit: Int): MutableList<Trip> {
        var results: MutableList<Trip>  = mutableListOf()
        val selectionArgs = arrayOf<String>(activityType.getName())

        db.query("trips", null, "activity_type = ?",
                selectionArgs, null, null, "(distance) DESC",
                limit.toString()).use { cursor ->
            cursor.moveToFirst()

            while (!cursor.isAfterLast) {
                results.add(tripAtCursor(cursor))
                cursor.moveToNext()
            }
        }

        return results
    }

    /**
     * Returns every trip whose uuid is not in the list, using one bound placeholder per uuid. Rows
     * with a NULL uuid are not returned, because NOT IN with a NULL left side is never true in
     * SQL.
     */
    override fun getExcludedTrips(tripUUIDS: MutableList<String>): MutableList<Trip> {
        val results = mutableListOf<Trip>()
        db.query("trips", null, "uuid not in (${DatabaseUtils.placeHolders(tripUUIDS.size)})",
                tripUUIDS.toTypedArray(), null, null, null).use { cursor ->
            cursor.moveToFirst()

            while (!cursor.isAfterLast) {
                results.add(tripAtCursor(cursor))
                cursor.moveToNext()
            }
        }

        return results
    }

    /**
     * Returns the oldest run that is longer than 5 minutes.
     */
    override fun getOldestRunLongerThan5Min(): Maybe<Trip> {
        // elapsed_time is compared in seconds with a strict greater-than, so a run of exactly 300
        // s is skipped.
        val minRunDurationInSec = 5 * 60

        // Sorted by start_date ascending, the first row is the oldest match. Only _id, uuid and
        // start_date are read into the trip, plus its point count. A query failure is sent as
        // onError; no match completes the Maybe without a value.
        return Maybe.create<Trip> { emitter ->
            var result: Trip? = null
            val runInternalName = ActivityType.RUN.getInternalName()

            val selectionArgs = arrayOf<String>(runInternalName, minRunDurationInSec.toString())
            val columns = arrayOf<String>("_id",
                    "uuid",
                    "start_date")

            try {
                db.query("trips", columns,
                        "activity_type = ? AND elapsed_time > ?",
                        selectionArgs, null, null, "start_date ASC").use {
                    if (it.moveToFirst()) {
                        if (!it.isAfterLast) {
                            result = tripAtCursor(it, true, columns)
                        }
                    }
                }
            } catch (e: Throwable) {
                logE(this, "Error querying trip", e)
                emitter.onError(e)
                return@create
            }

            if (result != null) {
                emitter.onSuccess(result!!)
            }

            emitter.onComplete()
        }.subscribeOn(Schedulers.io())
    }


    /**
     * Fetches trips of the base trip's activity type whose distance lies within the inclusive
     * bounds, fastest pace first; a limit of 0 means no limit.
     */
    override fun getSimilarTrips(baseTrip: Trip, lowerBound: Distance, upperBound: Distance, limit: Int): MutableList<Trip> {
        val upperMeters = upperBound.getDistanceMagnitude(Distance.DistanceUnits.METERS).toString()
        val lowerMeters = lowerBound.getDistanceMagnitude(Distance.DistanceUnits.METERS).toString()
        val activityTypeName = baseTrip.activityType.getName()
        var results = mutableListOf<Trip>()
        val limitParam = if(limit == 0) null else limit.toString()

        val selectionArgs = arrayOf(upperMeters, lowerMeters, activityTypeName)
        db.query("trips", null, "distance <= ? AND distance >= ? AND activity_type = ?",
                selectionArgs, null, null, "(elapsed_time / distance) ASC", limitParam).use { cursor ->
            cursor.moveToFirst()

            while (!cursor.isAfterLast) {
                results.add(tripAtCursor(cursor))
                cursor.moveToNext()
            }
        }

        return results
    }

    /**
     * Delegates to the cursor helper with the default pace ordering and reads every row into a
     * trip.
     */
    override fun getSimilarTrips(activityType: ActivityType, lowerBound: Distance, upperBound: Distance, limit: Int): MutableList<Trip> {
        var results: MutableList<Trip>  = mutableListOf()

        getSimilarTripsCursor(activityType, lowerBound, upperBound, limit).use { similarTripsCursor ->
            similarTripsCursor.moveToFirst()
            while (!similarTripsCursor.isAfterLast) {
                results.add(tripAtCursor(similarTripsCursor))
                similarTripsCursor.moveToNext()
            }
        }
        return results
    }

    /**
     * Lets the caller choose the ordering; a null limit returns every match.
     */
    override fun getSimilarTrips(activityType: ActivityType, lowerBound: Distance, upperBound: Distance, limit: Int?,
                                 orderBy: String): MutableList<Trip> {
        val results: MutableList<Trip>  = mutableListOf()

        getSimilarTripsCursor(activityType, lowerBound, upperBound, orderBy, limit).use { similarTripsCursor ->
            similarTripsCursor.moveToFirst()
            while (!similarTripsCursor.isAfterLast) {
                results.add(tripAtCursor(similarTripsCursor))
                similarTripsCursor.moveToNext()
            }
        }
        return results
    }

    /**
     * The where clause and order are the caller's SQL and are used as given; only whereArgs are
     * bound as parameters.
     */
    override fun getSimilarTrips(limit: Int?, whereClause: String, whereArgs: Array<String>, orderBy: String): MutableList<Trip> {
        val results: MutableList<Trip>  = mutableListOf()

        getSimilarTripsCursor(whereClause, whereArgs, orderBy, limit).use { similarTripsCursor ->
            similarTripsCursor.moveToFirst()
            while (!similarTripsCursor.isAfterLast) {
                results.add(tripAtCursor(similarTripsCursor))
                similarTripsCursor.moveToNext()
            }
        }
        return results
    }


    /**
     * Both the distance bounds and the start_date range are inclusive, and the results come back
     * oldest first.
     */
    override fun getSimilarTrips(activityType: ActivityType, lowerBound: Distance, upperBound: Distance, startDate: Date, endDate: Date): MutableList<Trip> {

        var whereArgs = arrayOf((upperBound.getDistanceMagnitude(Distance.DistanceUnits.METERS)).toString(),
                (lowerBound.getDistanceMagnitude(Distance.DistanceUnits.METERS)).toString(),
                activityType.getName(), startDate.time.toString() + "", endDate.time.toString() + "")
        var results : MutableList<Trip> = mutableListOf()

        db.query("trips", null, "distance <= ? AND distance >= ? AND activity_type = ? AND start_date >= ?" +
                " AND start_date <= ?", whereArgs, null, null,
                "start_date ASC", null).use { cursor ->
            cursor.moveToFirst()

            while (!cursor.isAfterLast) {
                results.add(tripAtCursor(cursor))
                cursor.moveToNext()
            }

        }

        return results
    }

    /**
     * returns the count of trips that are in the pace bracket of the base trip
     */
    override fun getSimilarTripsCount(baseTrip: Trip, lowerBound: Distance, upperBound: Distance) : Single<Int> {
        // Counts trips in the distance bracket for the base trip's activity type, falling back to
        // RUN when the trip has none. The order clause has no effect on a count.
        return Single.fromCallable {
            val upperMeters = upperBound.getDistanceMagnitude(Distance.DistanceUnits.METERS).toString()
            val lowerMeters = lowerBound.getDistanceMagnitude(Distance.DistanceUnits.METERS).toString()
            val activityTypeName = baseTrip.activityType?.getName() ?: ActivityType.RUN.getName()
            val selectionArgs = arrayOf(upperMeters, lowerMeters, activityTypeName)

            val number = db.query("trips", arrayOf("count(*)"), "distance <= ? AND distance >= ? AND activity_type = ?",
                    selectionArgs, null, null,
                    "(elapsed_time / distance) ASC", null).use { cursor ->
                cursor.moveToFirst()
                cursor.getInt(0)
            }
            number
        }.subscribeOn(Schedulers.io())
    }

    /**
     * returns the list of trips that are in the pace bracket of the base trip and are not manual trips
     */
    override fun getSimilarTripsExcludeManual(baseTrip: Trip, lowerBound: Distance, upperBound: Distance) : MutableList<Trip>{
        // Same bracket as getSimilarTrips but only rows with manual = 0, fastest pace first, with
        // no limit.
        val upperMeters = upperBound.getDistanceMagnitude(Distance.DistanceUnits.METERS).toString()
        val lowerMeters = lowerBound.getDistanceMagnitude(Distance.DistanceUnits.METERS).toString()
        val activityTypeName = baseTrip.activityType.getName()
        val selectionArgs = arrayOf(upperMeters, lowerMeters, activityTypeName)

        var results : MutableList<Trip> = mutableListOf()

        db.query("trips", null, "distance <= ? AND distance >= ? AND activity_type = ? AND manual = 0",
                selectionArgs, null, null,
                "(elapsed_time / distance) ASC").use { cursor ->
            cursor.moveToFirst()

            while (!cursor.isAfterLast) {
                results.add(tripAtCursor(cursor))
                cursor.moveToNext()
            }

        }

        return results
    }

    override fun getActiveDisplayLocalDatesBetweenStartAndEndDate(startDate: Date, endDate: Date): Single<Set<LocalDate>> {
        return Single.fromCallable {
            fetchActiveDisplayLocalDatesBetweenStartAndEndDate(startDate, endDate)
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Collects the distinct display dates on which trips with positive elapsed_time started; the
     * set removes repeats when several trips start on the same date. Both date bounds are
     * exclusive and are inlined into the SQL as millisecond values.
     */
    private fun fetchActiveDisplayLocalDatesBetweenStartAndEndDate(startDate: Date, endDate: Date): Set<LocalDate> {
        val results = mutableSetOf<LocalDate>()

        val columnsToSet = arrayOf("start_date")
        val query = "start_date > " + startDate.time +
                " AND " +
                "start_date < " + endDate.time +
                " AND " +
                "elapsed_time > 0" // skip trips without elapsed time

        db.query("trips", columnsToSet, query, null, null, null, null).use { cursor ->
            val startDateIndex = cursor.getColumnIndexOrThrow("start_date")
            while (cursor.moveToNext()) {
                results.add(Date(cursor.getLong(startDateIndex)).toDisplayLocalDate())
            }
        }

        return results
    }

    /**
     * Loads the points ordered by time. Rows match by uuid, or by trip id only where trip_uuid is
     * NULL, so a point carrying a different uuid is not picked up through a shared row id.
     */
    override fun getTripPointsForTrip(trip: Trip): ArrayList<TripPoint> {
        val tripPoints = ArrayList<TripPoint>()
        val value = arrayOf(trip.uuid.toString(), trip.tripId.toString())
        db.query("points", null, "(trip_uuid= ?) OR ((trip_uuid IS NULL ) AND (trip_id=?))", value, null, null,
                "time_at_point ASC").use { cursor ->
            while (cursor.moveToNext()) {
                tripPoints.add(TripPoint(cursor))
            }
        }

        return tripPoints
    }

    /**
     * Counts points per point type for one trip in a single GROUP BY query keyed by trip_id only.
     * No scheduler is set, so the query runs on the subscribing thread; a trip with no points
     * yields an empty map.
     */
    override fun getTripPointCountsForTrip(tripId: Long) : Single<Map<BaseTripPoint.PointType, Int>> {
        return Single.create { emitter ->
            val rowsByType = mutableMapOf<BaseTripPoint.PointType, Int>()
            val query ="SELECT point_type, count(*) FROM points WHERE trip_id = ? GROUP BY point_type"
            db.rawQuery(query, arrayOf(tripId.toString())).use { cursor ->
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {
                    rowsByType[BaseTripPoint.PointType.PointTypeByValue(cursor.getInt(0))] = cursor.getInt(1)
                    cursor.moveToNext()
                }
            }
            emitter.onSuccess(rowsByType.toMap())
        }
    }

    /**
     * Builds an IN list from the type values: types with values 1 and 4 give "1,4," and substring
     * drops the trailing comma. With a uuid, points match by uuid or, where uuid is NULL, by trip
     * id; without one only trip_id is used. With no types the substring call throws and the error
     * reaches the emitter.
     */
    override fun getTripPointsForTripByType(tripID: Long, tripUuid: String?, vararg pointTypes: BaseTripPoint.PointType): Single<List<TripPoint>> {
        return Single.create<List<TripPoint>> { emitter ->
            val points = ArrayList<TripPoint>()
            var cursor: Cursor? = null
            try {
                val typeStringBuilder = StringBuilder()
                for(type in pointTypes) {
                    typeStringBuilder.append(type.value).append(",")
                }

                if (tripUuid != null && tripUuid.isNotEmpty()) {
                    cursor = db.query(
                            "points", null,
                            "point_type IN (" + typeStringBuilder.substring(0, typeStringBuilder.length-1) + ")" +
                                    " AND ((trip_uuid= ?) OR ((trip_uuid IS NULL ) AND (trip_id=?)))",
                            arrayOf(tripUuid, tripID.toString()), null, null,
                            "time_at_point ASC"
                    )
                } else {
                    cursor = db.query(
                            "points", null,
                            "trip_id = ? AND point_type IN (" + typeStringBuilder.substring(0, typeStringBuilder.length-1) + ")",
                            arrayOf(tripID.toString()), null, null,
                            "time_at_point ASC"
                    )
                }
                while (cursor!!.moveToNext()) {
                    val tripPoint = TripPoint(cursor)
                    points.add(tripPoint)
                }
            } catch (throwable: Throwable) {
                emitter.onError(throwable)
            } finally {
                // The cursor is opened inside the try, so finally closes it whether the loop
                // finished or threw.
                cursor?.close()
            }
            emitter.onSuccess(points)
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Returns the trip's points not yet flagged as sent, oldest first; setPointsSentForTripId is
     * what sets that flag for given point ids.
     */
    override fun getUnsentTripPointsForTripID(tripID: Long): ArrayList<TripPoint> {
        val cursor = db.query("points", null, "trip_id = ? AND has_been_sent = 0",
                arrayOf(java.lang.Long.toString(tripID)), null, null,
                "time_at_point ASC")
        try {
            val tripPoints = ArrayList<TripPoint>(cursor.count)
            while (cursor.moveToNext()) {
                val tripPoint = TripPoint(cursor)
                tripPoints.add(tripPoint)
            }
            return tripPoints
        } finally {
            cursor.close()
        }
    }

    /**
     * Suspends but runs a blocking query on the caller's dispatcher; returns null when no row has
     * this uuid.
     */
    override suspend fun getTripByUUID(uuid: String): Trip? {
        return getTripById("uuid", uuid)
    }

    override fun getTripByUUIDRx(uuid: String): Single<Trip> {
        // fromCallable wraps a nullable result; in RxJava 2 a null returned from the callable
        // reaches subscribers as an error rather than a value.
        return Single.fromCallable { getTripById("uuid", uuid) }
    }

    override fun getTripByInternalId(uuid: String): Single<Trip> {
        // Looks the trip up by its _id row id, given as a string.
        return Single.fromCallable { getTripById("_id", uuid) }
    }

    /**
     * Returns the three newest trips as full HistoricalTrip objects, newest first, or fewer when
     * the table holds fewer.
     */
    override fun getThreeMostRecentActivities(): Single<ArrayList<HistoricalTrip>> {
        return Single.fromCallable {
            val activities: ArrayList<HistoricalTrip> = ArrayList()
            db.query("trips", null, null, null, null, null,
                    "start_date DESC", "3").use {
                if (it.moveToFirst()) {
                    do {
                        val trip = tripAtCursor(it)
                        activities.add(trip)
                    } while (it.moveToNext())
                }
            }

            activities
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Get up to three of the most recently tracked [ActivityType]s of non-manual trips.
     *
     * @return A [io.reactivex.Single] that contains a list of up to 3 of the most recent non-manual trips activity types.
     */
    override fun getUpToThreeMostRecentActivities(trackingMode: TrackingMode): Single<List<ActivityType>> {
        return Single.fromCallable { getUserTopThreeRecentActivitiesExcludingManual(trackingMode) }.subscribeOn(Schedulers.io())
    }

    /**
     * Get up to three of the most recent manual activities tracked
     *
     * @return A [io.reactivex.Single] that contains a list of up to 3 of the most recent manual trips activity types.
     */
    override fun getUpToThreeMostRecentManualActivities(): Single<List<ActivityType>> {
        return Single.fromCallable { getUserTopThreeRecentManualActivities() }.subscribeOn(Schedulers.io())
    }

    /**
     * @return A [List] that contains up to a max of 3 of the most recent non-manual trips activity types.
     */
    private fun getUserTopThreeRecentActivitiesExcludingManual(trackingMode: TrackingMode): List<ActivityType> {
        val activities = ArrayList<ActivityType>()

        val selectionArgs = arrayOf(
                trackingMode.value.toString(),
                "0")

        db.query(true, "trips", arrayOf("activity_type", "MAX (start_date)"),
                "trackingMode = ?  AND manual = ?", selectionArgs, "activity_type",
                null, "start_date DESC", "3").use {
            if (it.moveToFirst()) {
                do {
                    val activityType = ActivityType.activityTypeFromName(it.getString(
                            it.getColumnIndexOrThrow("activity_type")))
                    activityType?.let {at -> activities.add(at)}
                } while (it.moveToNext())
            }
        }

        return activities
    }

    /**
     * @return A [List] that contains up to a max of 3 of the most recent manual trips activity types.
     */
    private fun getUserTopThreeRecentManualActivities(): List<ActivityType> {
        val activities = ArrayList<ActivityType>()

        val selectionArgs = arrayOf("1")

        db.query(true, "trips", arrayOf("activity_type", "MAX (start_date)"),
                "manual = ? ", selectionArgs, "activity_type",
                null, "start_date DESC", "3").use {
            if (it.moveToFirst()) {
                do {
                    val activityType = ActivityType.activityTypeFromName(it.getString(
                            it.getColumnIndexOrThrow("activity_type")))
                    activityType?.let {at -> activities.add(at)}
                } while (it.moveToNext())
            }
        }

        return activities
    }

    /**
     * Reads the first trip whose column equals id, then attaches its event, heart rate, steps and
     * secondary feedback rows by uuid and its settings by row id. Returns null when nothing
     * matches.
     */
    private fun getTripById(columnName: String, id: String): HistoricalTrip? {
        var trip: HistoricalTrip? = null
        val value = arrayOf(id)
        db.query("trips", null, "$columnName = ?", value, null, null, null).use {
            //Collect the results
            if (it.moveToNext()) {
                trip = tripAtCursor(it)
            }
        }

        if (trip != null) {
            trip!!.eventData = getTripEventDataForTrip(trip!!.uuid)
            trip!!.heartRateData = getTripHeartRateDataForTrip(trip!!.uuid)
            trip!!.stepsData = getTripStepsDataForTrip(trip!!.uuid)
            trip!!.secondaryFeedbackChoices = getSecondaryFeedbackForTrip(trip!!.uuid)

            val tripSettingsJson = JsonObject()

            db.query("trip_settings", arrayOf<String>("setting_key", "setting_value"),
                    "trip_id = ?", arrayOf<String>(trip!!.tripId.toString()), null, null, null).use { cursor ->
                while (cursor.moveToNext()) {
                    // Every setting is put back as a string property, whatever type it had when it
                    // was saved.
                    tripSettingsJson.addProperty(cursor.getString(0), cursor.getString(1))
                }
            }
            trip!!.userSettings = tripSettingsJson
        }

        return trip
    }

    override fun tripCount(): Single<Int> {
        return Single.fromCallable<Int> {
            // Counts every trips row, skeleton rows included.
            db.rawQuery("SELECT COUNT(*) FROM trips", null).use { cursor ->
                cursor.moveToFirst()

                return@fromCallable cursor.getInt(0)
            }
        }.subscribeOn(Schedulers.io())
    }

    override fun tripsTotalDistance(): Single<Long> {
        return Single.fromCallable<Long> {
            // Sums the distance of every trip in Kotlin; each value is read with getLong, so it is
            // added as a whole number.
            db.rawQuery("SELECT distance FROM trips", null).use { cursor ->
                cursor.moveToFirst()
                var distance: Long = 0
                while (!cursor.isAfterLast) {
                    distance += cursor.getLong(0)
                    cursor.moveToNext()
                }

                return@fromCallable distance
            }
        }.subscribeOn(Schedulers.io())
    }

    override fun tripsTotalTime(): Single<Long>{
        return Single.fromCallable<Long> {
            // Sums elapsed_time over every trip, manual and skeleton rows included.
            db.rawQuery("SELECT elapsed_time FROM trips", null).use { cursor ->
                cursor.moveToFirst()
                var time: Long = 0
                while (!cursor.isAfterLast) {
                    time += cursor.getLong(0)
                    cursor.moveToNext()
                }
                return@fromCallable time
            }
        }.subscribeOn(Schedulers.io())
    }

    override fun tripHasDataPoint(tripUUID: UUID, dataPoint: RKTripEventData.RKTripDataPoint): Single<Boolean> {
        return Single.fromCallable {
            val selectionArgs = arrayOf(tripUUID.toString(), dataPoint.ordinal.toString() + "")
            // True when at least one event of that type exists; reaching a first row is enough, so
            // no count is needed.
            db.rawQuery("SELECT tripUUID FROM tripEventData WHERE tripUUID = ? AND eventType = ?", selectionArgs).use { cursor -> return@fromCallable cursor.moveToNext() }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Saves each trip inside one non-exclusive transaction; saveTrip sees it open and joins it, so
     * the whole list commits or rolls back together.
     */
    override fun saveTripList(trips: List<HistoricalTrip>) {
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
     * Opens a transaction that saveTrip joins, so the trip update and the end-point rewrite commit
     * together. The rewrite runs only when the trip reports points, and it finds them by uuid.
     */
    override fun saveTripAtomically(trip: Trip) {
        //First save the trip
        db.beginTransaction()
        try {
            saveTrip(trip)
            if (trip.pointCount > 0) {
                val tripUuidString = trip.uuid.toString()
                updateLastNonFilteredPointToEndPoint(tripUuidString)
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    override fun saveTripRx(trip: Trip): Completable {
        // saveTrip runs only when the Completable is subscribed; no scheduler is set here.
        return Completable.fromCallable{
            saveTrip(trip)
        }
    }

    override fun saveTrip(trip: Trip) {
        // Saves the trip with settings, events, heart rate and steps all enabled.
        saveTrip(trip, true, true, true, true)
    }

    /**
     * Updates an existing trip row and replaces its child rows as the flags allow. It never
     * inserts a trips row: when nothing matches by id or uuid only a warning is logged, and child
     * rows are still written. It joins an open transaction or runs its own, and
     * notifyActivitySavedCompleted fires in finally even when saving throws.
     */
    override fun saveTrip(trip: Trip, saveUserSettings: Boolean, saveTripEvents: Boolean, saveHeartRates: Boolean, saveSteps: Boolean) {
        val isInTransaction : Boolean = db.inTransaction
        if(!isInTransaction){
            db.beginTransactionNonExclusive()
        }

        try {
            if (trip.uuid == null) {
                EventLoggerFactory.getEventLogger().logDevEvent("Saved Trip With Null UUID", Optional.absent(), Optional.absent())
            }

            val updateContentValues = trip.contentValues
            val tripArg = arrayOf(trip.tripId.toString() + "", trip.uuid.toString() + "")
            // Both id and uuid are offered, so a row found by either key is updated with the
            // trip's content values.
            val rowsUpdated = db.update("trips", updateContentValues, "_id = ? OR uuid = ?", tripArg)
            if (rowsUpdated == 0) {
                LogUtil.w(TAG,  "No rows updated when updating trip with uuid: " + trip.uuid)
            }
            if (saveUserSettings) {
                tripsPersistorExternalWork.saveUserSettings(trip.userSettings, trip.tripId)
            }

            if (saveTripEvents) {
                // Events are deleted and rewritten whenever saveTripEvents is set, so an empty
                // eventData list clears the stored events.
                deleteEventsForTrip(trip)
                val events = trip.eventData
                saveEventDataForTrip(events)
            }

            // Heart rate and steps are replaced only when the trip holds data; an empty list
            // leaves the stored rows in place.
            if (saveHeartRates && trip.heartRateData.isNotEmpty()) {
                deleteHeartRateForTrip(trip)
                val heartRateData = trip.heartRateData
                saveHeartRateDataForTrip(heartRateData)
            }

            if (saveSteps && trip.hasStepsData()) {
                val stepsData = trip.stepsData
                if(stepsData.isNotEmpty()) {
                    deleteStepsForTrip(trip)
                    saveStepsDataForTrip(trip.stepsData)
                }
            }

            // link the shoe of a run or walk to the trip uuid
            if ((trip.shoeId != null) && trip.uuid != null && (trip.activityType == ActivityType.RUN || trip.activityType == ActivityType.WALK)) {
                tripsPersistorExternalWork.linkShoeToTrip(trip.shoeId, trip.uuid.toString())
            }

            // Save the trip's descriptionTags if there are any
            if (trip.descriptionTags != null && trip.descriptionTags.isNotEmpty())
                saveTripDescriptionTags(trip.uuid, trip.descriptionTags)

            // An empty list of description tags removes the existing tags of the trip from the db
            if(trip.descriptionTags != null && trip.descriptionTags.isEmpty()){
                deleteExistingTripDescriptionTags(trip.uuid)
            }

            // Save the secondary feedback if they are present
            if (trip.secondaryFeedbackChoices.isNotEmpty() && trip.uuid != null) {
                // delete any existing secondary feedback, so that we can update
                deleteSecondaryFeedbackForTrip(trip)
                saveSecondaryFeedbackForTrip(trip.secondaryFeedbackChoices, trip.uuid)
            }

            // save the pace academy workout record of the trip
            tripsPersistorExternalWork.savePaceAcademyWorkoutRecord(trip)

            if(!isInTransaction) {
                db.setTransactionSuccessful()
            }
        } finally {
            if(!isInTransaction) {
                db.endTransaction()
            }
            TripsModule.notifyActivitySavedCompleted()
        }
    }

    override fun saveHeartRateData(data: RKTripHeartRateData) {
        // Inserts one sample without removing older ones; saveTrip is what replaces the full set.
        val contentValues = data.contentValues
        db.insert("tripHeartRateData", null, contentValues)
    }

    override fun saveStepsData(data: RKTripStepsData) {
        val contentValues = data.contentValues
        db.insert("tripStepsData", null, contentValues)
    }

    override fun savePoint(point: TripPoint) {
        // Uses the compiled insert statement from TripPointTable; the row id returned by
        // executeInsert becomes the point's id, which setPointsSentForTripId later matches on.
        val statement = db.compileStatement(TripPointTable.getInsertString())
        TripPointTable.bindInsertSQLValues(point, statement)
        point.pointID = statement.executeInsert()
        statement.clearBindings()
        statement.close()
    }

    /**
     * Writes one row per tag holding only the tag's value; getDescriptionTags turns each row back
     * into a tag with TripDescriptionTag.fromValue.
     */
    private fun saveTripDescriptionTags(tripUuid: UUID, tags: List<TripDescriptionTag>) {
            // Any existing tags of the trip are deleted before the new ones are saved
            if (getDescriptionTags(tripUuid).isNotEmpty())
                db.delete("tripDescriptionTagTable", "tripUUID = ?", arrayOf(tripUuid.toString()))

            // Iterate through all of the given description tags, and save them in the db
            for (tag in tags) {
                val cv = ContentValues()
                cv.put("tripUUID", tripUuid.toString())
                cv.put("value", tag.value)
                db.insert("tripDescriptionTagTable", null, cv)
            }
    }

    /**
     * Rows whose value TripDescriptionTag.fromValue rejects are logged and skipped, so one bad row
     * does not fail the read. tripAtCursor calls this for every trip that has a uuid.
     */
    private fun getDescriptionTags(tripUuid: UUID): List<TripDescriptionTag> {
        val tags = ArrayList<TripDescriptionTag>()
        db.query("tripDescriptionTagTable", TripDescriptionTagTable.ALL_COLUMNS, "tripUUID = ?",
                arrayOf(tripUuid.toString()), null, null, null).use { cursor ->
            while (cursor.moveToNext()) {
                try {
                    val tag: TripDescriptionTag = TripDescriptionTag.fromValue(cursor.getInt(cursor.getColumnIndexOrThrow("value")))
                    tags.add(tag)
                } catch (e: Exception) {
                    LogUtil.e(TAG, "Error getting trip description tag from cursor", e)
                }
            }
        }

        return tags
    }

    /**
     * Choices are stored by enum name; a stored name that valueOf does not know throws and fails
     * the whole read.
     */
    private fun getSecondaryFeedbackForTrip(tripUUID: UUID): List<SecondaryFeedbackChoice> {
        val choices = ArrayList<SecondaryFeedbackChoice>()
        db.rawQuery("SELECT subfeelChoice FROM subfeels WHERE trip_uuid = ?", arrayOf(tripUUID.toString())).use { cursor ->
            val choiceIndex = cursor.getColumnIndexOrThrow("subfeelChoice")
            while (cursor.moveToNext()) {
                choices.add(SecondaryFeedbackChoice.valueOf(cursor.getString(choiceIndex)))
            }
        }

        return choices
    }

    /**
     * Save a list of [RKTripEventData] instances to the data store.
     *
     * @param eventData a list of [RKTripEventData] instances to persist.
     */
    private fun saveEventDataForTrip(eventData: List<RKTripEventData>) {
        LogUtil.d(TAG, "Saving all trip event data in eventData=" + eventData + ", size=" + eventData.size)
        for (data in eventData) {
            val contentValues = data.contentValues
            db.insert("tripEventData", null, contentValues)
        }
    }

    /**
     * Save a list of [RKTripHeartRateData] instances to the data store.
     *
     * @param heartRateData A list of [RKTripHeartRateData] instances to persist.
     */
    private fun saveHeartRateDataForTrip(heartRateData: List<RKTripHeartRateData>) {
        for (data in heartRateData) {
            val contentValues = data.contentValues
            db.insert("tripHeartRateData", null, contentValues)
        }
    }

    /**
     * Stores each choice by its enum name next to the trip uuid, the form
     * getSecondaryFeedbackForTrip reads back with valueOf.
     */
    private fun saveSecondaryFeedbackForTrip(secondaryFeedback: List<SecondaryFeedbackChoice>, uuid: UUID) {
        for (choice in secondaryFeedback) {
            val cv = ContentValues()
            cv.put("trip_uuid", uuid.toString())
            cv.put("subfeelChoice", choice.name)
            db.insert("subfeels", null, cv)
        }
    }

    /**
     * Save a list of [RKTripStepsData] instances to the data store.
     *
     * @param stepsData A list of [RKTripStepsData] instances to persist.
     */
    private fun saveStepsDataForTrip(stepsData: List<RKTripStepsData>) {
        for (datum in stepsData) {
            val cv = datum.contentValues
            db.insert("tripStepsData", null, cv)
        }
    }

    /**
     * Marks the last non-filtered point of a trip as an EndPoint and moves its timestamp forward.
     */
    fun updateLastNonFilteredPointToEndPoint(tripUuidString: String) {
        val pointType = BaseTripPoint.PointType.EndPoint

        updateLastNonFilteredPointType(tripUuidString, pointType)
        updateEndPointTimestamp(tripUuidString, pointType)
    }

    /**
     * Moves the timestamp of the latest point of the given type forward by one millisecond.
     */
    private fun updateEndPointTimestamp(tripUuidString: String, pointType: BaseTripPoint.PointType) {
        // only EndPoints are adjusted
        val isEndPoint = pointType == BaseTripPoint.PointType.EndPoint
        // The newest EndPoint of the trip is read and its time_at_point written back plus one, so
        // 1000 becomes 1001. Failures are logged and swallowed, leaving the type change in place.
        if (isEndPoint) {
            try {
                db.query("points",
                        arrayOf("_id", "time_at_point"),
                        "trip_uuid = ? AND point_type = ?",
                        arrayOf(tripUuidString, pointType.value.toString()), null, null,
                        "time_at_point DESC LIMIT 1").use { cursor ->
                    if (cursor.moveToFirst()) {
                        val pointId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"))
                        val timestamp = cursor.getLong(cursor.getColumnIndexOrThrow("time_at_point")) + 1

                        val values = ContentValues()
                        values.put("time_at_point", timestamp)

                        val updated = db.update("points", values, "_id = ?", arrayOf(pointId.toString()))
                        LogUtil.d(TAG,  "Updated $updated rows")
                    }
                }
            } catch (e: Exception) {
                LogUtil.e(TAG,  "Error updating point timestamps", e)
            }

        }
    }

    /**
     * Updates the last point of a trip to be the provided pointType, considering only points
     * whose type is not one of the filtered types.
     */
    private fun updateLastNonFilteredPointType(tripUuidString: String, pointType: BaseTripPoint.PointType) {
        // The rewritten point is also marked unsent, so getUnsentTripPointsForTripID returns it
        // again.
        val cv = ContentValues()
        cv.put("point_type", pointType.value)
        cv.put("has_been_sent", 0)

        // Build up the not-in-statement to exclude any point whose type is in the filtered list
        val filteredTypes = BaseTripPoint.PointType.getFilteredTypes()
        val notInStringBuilder = StringBuilder()
        // With filtered types whose values were, say, 2 and 7, the builder yields " AND point_type
        // NOT IN (2,7)" once deleteCharAt removes the trailing comma. An empty list adds nothing,
        // so every point counts.
        if (filteredTypes.isNotEmpty()) {

            notInStringBuilder.append(" AND ")
                    .append("point_type")
                    .append(" NOT IN (")

            for (type in filteredTypes) {
                notInStringBuilder.append(type.value).append(",")
            }

            notInStringBuilder.deleteCharAt(notInStringBuilder.lastIndexOf(","))
                    .append(")")
        }

        // The sub-query finds the points at the MAX(time_at_point); the order by + limit picks
        // a single point if several points share that time
        val whereClause = ("_id = (SELECT _id FROM points WHERE trip_uuid = ?"
                + " AND time_at_point = (SELECT MAX(time_at_point) FROM points WHERE trip_uuid = ?"
                + notInStringBuilder + ")"
                + " ORDER BY trip_id DESC"
                + " LIMIT 1)")

        // The uuid is bound twice, once for the outer point select and once for the MAX sub-query.
        // The NOT IN filter sits only in the MAX sub-query, so it decides the time, and the outer
        // select then takes any point of the trip at that time.
        val updated = db.update("points", cv, whereClause, arrayOf<String>(tripUuidString, tripUuidString))
        LogUtil.d(TAG,  "Updated $updated rows")
    }

    private fun getTripEventDataForTrip(tripUUID: UUID): ArrayList<RKTripEventData> {
        val eventDataList = ArrayList<RKTripEventData>()
        // Rows come back ordered by absoluteTimeIntervalMs; the heart rate and steps readers below
        // use the same ordering.
        db.query("tripEventData", null, "tripUUID = ?",
                arrayOf(tripUUID.toString()), null, null, "absoluteTimeIntervalMs ASC").use { cursor ->
            while (cursor.moveToNext()) {
                val eventData = RKTripEventData(cursor)
                eventDataList.add(eventData)
            }
        }

        return eventDataList
    }

    private fun getTripHeartRateDataForTrip(tripUUID: UUID): ArrayList<RKTripHeartRateData> {
        val heartRateDataList = ArrayList<RKTripHeartRateData>()
        db.query("tripHeartRateData", null, "tripUUID = ?",
                arrayOf(tripUUID.toString()), null, null, "absoluteTimeIntervalMs ASC").use { cursor ->
            while (cursor.moveToNext()) {
                val heartRateData = RKTripHeartRateData(cursor)
                heartRateDataList.add(heartRateData)
            }
        }

        return heartRateDataList
    }

    private fun getTripStepsDataForTrip(tripUUID: UUID): ArrayList<RKTripStepsData> {
        val stepsDataList = ArrayList<RKTripStepsData>()
        db.query("tripStepsData", null, "tripUUID = ?",
                arrayOf(tripUUID.toString()), null, null, "absoluteTimeIntervalMs ASC").use { cursor ->
            while (cursor.moveToNext()) {
                stepsDataList.add(RKTripStepsData(cursor))
            }
        }

        return stepsDataList
    }

    /**
     * Get the trips started within the given date range, together with their heart rate data.
     *
     * @param startDate The exclusive date at which to start the search for trips.
     * @param endDate   The exclusive date to stop searching for trips.
     * @return A list of [Trip] instances started within the given date range.
     */
    private fun fetchTripsBetweenStartAndEndDateWithHR(startDate: Date, endDate: Date): List<Trip> {
        // The LEFT JOIN yields one row per heart rate sample, or a single row with NULL heart rate
        // columns for a trip without samples. Both date bounds are exclusive and are inlined as
        // millisecond values.
        val query = """
            SELECT
                t.*,
                hr.absoluteTimeIntervalMs,
                hr.heartRate,
                hr.tripUUID
            FROM 
                trips t
            LEFT JOIN
                tripHeartRateData hr ON t.uuid = hr.tripUUID
            WHERE
                start_date > ${startDate.time} AND 
                start_date < ${endDate.time}
        """.trimIndent()
        // Keyed by uuid so the repeated rows of one trip collapse into one object; mutableMapOf
        // keeps insertion order, so trips come out in the order the query first returned them.
        val trips = mutableMapOf<UUID?, Trip>()

        val cursor = db.rawQuery(query, null)

        while(cursor.moveToNext()) {
            // Find the existing trip for this cursor or create a new one
            val tripId = CursorUtils.getUuid(cursor, cursor.getColumnIndex("uuid"))
            // The first row of a trip builds it through tripAtCursor with all columns, which also
            // runs the point count and tag queries; later rows only add samples. Example: trip A
            // with three samples and trip B with none give four rows and two trips, A holding
            // three heart rate entries.
            val trip = trips.getOrPut(tripId) { tripAtCursor(cursor) }

            // If there is heart rate data for this trip, append the data to the existing trip
            val heartRateIndex: Int = cursor.getColumnIndex("heartRate")
            // getColumnIndex returns -1 when the column is missing; a NULL heartRate marks the
            // joined row of a trip that has no samples.
            if(heartRateIndex >= 0 && !cursor.isNull(heartRateIndex)){
                val heartRateData = RKTripHeartRateData(cursor)
                trip.heartRateData.add(heartRateData)
            }
        }
        cursor.close()

        return trips.values.toList()
    }

    /**
     * Get any [Trip]s started within the given date range.
     *
     * @param startDate     The exclusive date at which to start the search for trips.
     * @param endDate       The exclusive date to stop searching for trips.
     * @param additionalFilters Optional sql string to filter results.
     * @return A list of [Trip] instances started within the given date range.
     */
    private fun fetchTripsBetweenStartAndEndDate(
            startDate: Date,
            endDate: Date,
            additionalFilters: String = ""
    ): List<Trip> {
        // additionalFilters is appended to the SQL as is, so it must begin with its own " AND ";
        // the default empty string leaves only the exclusive date range.
        val trips = mutableListOf<Trip>()
        val start = startDate.time
        val end = endDate.time
        db.query("trips", emptyArray(), "start_date > " + start + " AND " +
                "start_date < " + end + additionalFilters, null, null, null, null).use { cursor ->
            cursor.moveToFirst()
            while (!cursor.isAfterLast) {
                trips.add(tripAtCursor(cursor))
                cursor.moveToNext()
            }
        }
        return trips.toList()
    }

    override fun getTripsBetweenStartAndEndDate(startDate: Date, endDate: Date): Single<List<Trip>> {
        return Single.fromCallable {
            fetchTripsBetweenStartAndEndDate(startDate, endDate)
        }.subscribeOn(Schedulers.io())
    }

    override fun getTripsBetweenStartAndEndDateWithActivityType(
            startDate: Date,
            endDate: Date,
            activityType: ActivityType,
    ): Single<List<Trip>> {
        // Builds " AND activity_type = 'name'" with the internal name inlined as a quoted literal.
        val additionalFilterForActivityType = " AND activity_type" +
                " = " + "'" + activityType.getInternalName() + "'"

        return Single.fromCallable {
            fetchTripsBetweenStartAndEndDate(startDate, endDate, additionalFilterForActivityType)
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Combines inclusive timestamp bounds, the tracking mode, a minimum elapsed time in seconds
     * and a manual filter. shouldCountManual selects manual = 1 when true and manual = 0 when
     * false, so each call returns one kind only. Only _id and uuid are read into the trips, plus
     * point count and tags.
     */
    override fun getAllTripsWithConditions(fromTimestamp: Long,
                                           toTimestamp: Long,
                                           trackingMode: TrackingMode,
                                           minLengthInSec: Int,
                                           shouldCountManual: Boolean): Single<List<Trip>> {
        return Single.fromCallable {
            val manualValue = if (shouldCountManual) 1 else 0
            getTrips("start_date >= " + fromTimestamp + " AND start_date <= " + toTimestamp +
                    " AND trackingMode = " + trackingMode.value + " AND elapsed_time >= " + minLengthInSec +
                    " AND manual = " + manualValue, arrayOf("_id", "uuid"))
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Get any [HistoricalTrip]s by uuid
     *
     * @param uuids         List of uuids to search in "trips" table
     * @return A list of [HistoricalTrip] instances
     */
    override fun getTripsByUuids(uuids: List<UUID>): List<HistoricalTrip> {
        // One placeholder per uuid; every match is loaded with all columns in database order, and
        // uuids without a row are simply absent from the result.
        val stringUuids = uuids.map { it.toString() }
        val trips = mutableListOf<HistoricalTrip>()
        db.query("trips", null, "uuid" +
                " in (" + DatabaseUtils.placeHolders(stringUuids.size) + ")", stringUuids.toTypedArray(),
                null, null, null).use { cursor ->
            cursor.moveToFirst()

            while (!cursor.isAfterLast) {
                trips.add(tripAtCursor(cursor))
                cursor.moveToNext()
            }
        }
        return trips
    }

    override fun getTripsByUUIDs(uuids: List<String>): Single<List<Trip>> {
        // Loads each uuid through getTripById, so every trip carries events, heart rate, steps,
        // feedback and settings; unknown uuids are skipped and the order follows the input. No
        // scheduler is set here.
        return Single.fromCallable {
            val trips = mutableListOf<Trip>()
            for (uuid in uuids) {
                val trip = getTripById("uuid", uuid)
                if (trip != null) {
                    trips.add(trip)
                }
            }
            trips
        }
    }

    /**
     * Updates all points with numeric IDs matching an id in the provided list. This doesn't
     * check that the points are in fact associated with the correct trip.
     *
     * @param pointIds the list of point ids to be marked as sent.
     */
    override fun setPointsSentForTripId(pointIds: List<Long>) {
        // Issues one update per id; wrapping them in a transaction when none is open makes the
        // batch commit together. An empty list runs no updates.
        val isInTransaction = db.inTransaction

        if (!isInTransaction) {
            db.beginTransaction()
        }

        try {
            // for each point in the list, we set has_been_sent == true
            val values = ContentValues()
            values.put("has_been_sent", true)

            for (pointId in pointIds) {
                val whereArgs = arrayOf(pointId.toString())
                val numUpdated = db.update("points", values, "_id = ?", whereArgs)
                LogUtil.d(TAG,  "$numUpdated points marked as sent")
            }

            if (!isInTransaction) {
                db.setTransactionSuccessful()
            }
        } finally {
            if (!isInTransaction) {
                db.endTransaction()
            }
        }
    }

    override fun getAllTripsWithExtraInfo(): Single<MutableList<HistoricalTrip>> {
        // Reads history trips with the wider projection, newest first, and collects them into a
        // single list.
        return getSavedTripsWithSpecificData(arrayOf(
                "start_date",
                "distance",
                "elapsed_time",
                "activity_type",
                "heart_rate",
                "trackingMode",
                "uuid",
                "totalClimb",
                "calories",
                "feedbackChoice",
                "utcOffset"
        )).toList()
    }

    override fun getSavedTripsObservable(): Observable<HistoricalTrip> {
        // Streams history trips with the basic projection, newest first, one onNext per row.
        return getSavedTripsWithSpecificData(arrayOf(
            "start_date",
            "distance",
            "elapsed_time",
            "activity_type",
            "heart_rate",
            "trackingMode",
            "uuid",
        ))
    }

    /**
     * Returns an open cursor over non-skeleton trips; the caller owns it and must close it.
     */
    override fun getTripsCursorForHistory(columns: Array<String>, orderByString: String?): Cursor {
        return db.query("trips", columns, "is_skeleton = 0",
                null, null, null, orderByString)
    }

    /**
     * Like getTripsCursorForHistory but limited to rows whose training_workout_id is negative.
     */
    override fun getTripsCursorToLinkWorkout(columns: Array<String>, orderByString: String?): Cursor {
        return db.query("trips", columns, "is_skeleton = 0 AND training_workout_id < 0",
                null, null, null, orderByString)
    }

    /**
     * Point counts are not loaded here, so emitted trips keep the default pointCount, and only the
     * listed columns are read.
     */
    private fun getSavedTripsWithSpecificData(columnsToSet: Array<String>): Observable<HistoricalTrip> {
        return Observable.create<HistoricalTrip> { emitter ->
            getTripsCursorForHistory(columnsToSet, "start_date DESC").use { cursor ->
                cursor.moveToFirst()

                while (!cursor.isAfterLast) {
                    emitter.onNext(tripAtCursor(cursor, false, columnsToSet))

                    cursor.moveToNext()
                }

                emitter.onComplete()
            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Reads every trip column and runs the point count query.
     */
    private fun tripAtCursor(cursor: Cursor): HistoricalTrip {
        return tripAtCursor(cursor, true, TripTable.ALL_COLUMNS)
    }

    /**
     * Builds a HistoricalTrip from the current row, reading only the columns named in columnsToSet
     * so narrower projections do not throw. Each read has its own try, so a failure is logged and
     * leaves that field at its default while the rest are still set. It may also query: a point
     * count when getPointCount is true, description tags whenever the uuid is set, and a workout
     * lookup when training_workout_id is listed.
     */
    override fun tripAtCursor(cursor: Cursor, getPointCount: Boolean, columnsToSet: Array<String>): HistoricalTrip {
        val columns = columnsToSet.toList()

        val trip = HistoricalTrip()

        if (columns.contains("utcOffset")) {
            try {
                trip.utcOffset = cursor.getInt(cursor.getColumnIndexOrThrow("utcOffset"))
            } catch (e: Exception) {
                LogUtil.e(TAG,  "Error setting trip's utc offset", e)
            }

        }

        if (columns.contains("_id")) {
            try {
                trip.tripId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"))
            } catch (e: Exception) {
                LogUtil.e(TAG,  "Error setting trip's id", e)
            }

        }

        if (columns.contains("ext_trip_id")) {
            try {
                trip.extTripId = cursor.getLong(cursor.getColumnIndexOrThrow("ext_trip_id"))
            } catch (e: Exception) {
                LogUtil.e(TAG,  "Error setting trip's ext trip id", e)
            }

        }

        if (columns.contains("start_date")) {
            try {
                trip.startDate = cursor.getLong(cursor.getColumnIndexOrThrow("start_date"))
            } catch (e: Exception) {
                LogUtil.e(TAG,  "Error setting trip's start date", e)
            }

        }

        if (columns.contains("distance")) {
            try {
                trip.distance = cursor.getDouble(cursor.getColumnIndexOrThrow("distance"))
            } catch (e: Exception) {
                LogUtil.e(TAG,  "Error setting trip's distance", e)
            }

        }

        if (columns.contains("elapsed_time")) {
            try {
                trip.setElapsedTimeInSeconds(cursor.getDouble(cursor.getColumnIndexOrThrow("elapsed_time")))
            } catch (e: Exception) {
                LogUtil.e(TAG,  "Error setting trip's elapsed time", e)
            }

        }

        if (columns.contains("activity_type")) {
            try {
                trip.activityType = ActivityType.activityTypeFromName(cursor.getString(cursor.getColumnIndexOrThrow("activity_type")))
            } catch (e: Exception) {
                LogUtil.e(TAG,  "Error setting trip's activity type", e)
            }

        }

        if (columns.contains("calories")) {
            try {
                trip.calories = cursor.getDouble(cursor.getColumnIndexOrThrow("calories"))
            } catch (e: Exception) {
                LogUtil.e(TAG,  "Error setting trip's calories", e)
            }

        }

        if (columns.contains("heart_rate")) {
            try {
                trip.averageHeartRate = cursor.getLong(cursor.getColumnIndexOrThrow("heart_rate"))
            } catch (e: Exception) {
                LogUtil.e(TAG,  "Error setting trip's heart rate", e)
            }

        }

        if (columns.contains("route_id")) {
            try {
                trip.routeID = cursor.getLong(cursor.getColumnIndexOrThrow("route_id"))
            } catch (e: Exception) {
                LogUtil.e(TAG,  "Error setting trip's route id", e)
            }

        }

        if (columns.contains("training_workout_id")) {
            try {
                val trainingWorkoutId = cursor.getLong(cursor.getColumnIndexOrThrow("training_workout_id"))
                // Resolved through WorkoutsPersistor for each row whose projection includes the
                // column, one lookup per trip.
                trip.workout = workoutsPersistor.getWorkoutById(trainingWorkoutId)
            } catch (e: Exception) {
                LogUtil.e(TAG,  "Error setting trip's workout", e)
            }

        }

        val includesManual = columns.contains("manual")
        if (includesManual) {
            try {
                trip.isManual = cursor.getInt(cursor.getColumnIndexOrThrow("manual")) == 1
            } catch (e: Exception) {
                LogUtil.e(TAG,  "Error setting trip's manual flag", e)
            }

        }

        if (columns.contains("is_synced")) {
            try {
                trip.isSynced = cursor.getInt(cursor.getColumnIndexOrThrow("is_synced")) == 1
            } catch (e: Exception) {
                LogUtil.e(TAG,  "Error setting trip's synced flag", e)
            }

        }

        if (columns.contains("tags")) {
            try {
                if (!cursor.isNull(cursor.getColumnIndexOrThrow("tags"))) {
                    val jsonFriend = cursor.getString(cursor.getColumnIndexOrThrow("tags"))
                    // The tags column holds a JSON array of Friend objects, parsed with the app's
                    // Gson setup.
                    val friends = WebServiceUtil.gsonBuilder().create().fromJson(jsonFriend, Array<Friend>::class.java)
                    trip.taggedFriendList = ArrayList(friends.asList())
                }
            } catch (e: Exception) {
                LogUtil.e(TAG,  "Error setting trip's tagged friends", e)
            }
        }

        if (columns.contains("notes")) {
            try {
                if (!cursor.isNull(cursor.getColumnIndexOrThrow("notes"))) {
                    trip.notes = cursor.getString(cursor.getColumnIndexOrThrow("notes"))
                }
            } catch (e: Exception) {
                LogUtil.e(TAG,  "Error setting trip's notes", e)
            }

        }

        if (columns.contains("training_session_id")) {
            try {
                if (!cursor.isNull(cursor.getColumnIndexOrThrow("training_session_id"))) {
                    trip.trainingSessionId = cursor.getLong(cursor.getColumnIndexOrThrow("training_session_id"))
                }
            } catch (e: Exception) {
                LogUtil.e(TAG,  "Error setting trip's training session id", e)
            }

        }

        if (columns.contains("web_sync_time")) {
            try {
                if (!cursor.isNull(cursor.getColumnIndexOrThrow("web_sync_time"))) {
                    trip.webSyncTime = Date(cursor.getLong(cursor.getColumnIndexOrThrow("web_sync_time")))
                }
            } catch (e: Exception) {
                LogUtil.e(TAG,  "Error setting trip's web sync time", e)
            }

        }
        if (columns.contains("device_sync_time")) {
            try {
                if (!cursor.isNull(cursor.getColumnIndexOrThrow("device_sync_time"))) {
                    trip.deviceSyncTime = Date(cursor.getLong(cursor.getColumnIndexOrThrow("device_sync_time")))
                }
            } catch (e: Exception) {
                LogUtil.e(TAG,  "Error setting trip's device sync time", e)
            }

        }

        if (columns.contains("uuid")) {
            try {
                val tripIdIdx: Int = cursor.getColumnIndex("uuid")
                // Only IllegalArgumentException is caught for this column, unlike the others;
                // CursorUtils.getUuid determines what a NULL or empty value yields.
                trip.uuid = CursorUtils.getUuid(cursor, tripIdIdx)
            } catch (e: IllegalArgumentException) {
                LogUtil.w(TAG, "Unable to parse trip UUID", e)
            }
        }

        if (columns.contains("hasPoints")) {
            try {
                trip.pointStatus = PointStatus.fromValue(cursor.getInt(cursor.getColumnIndexOrThrow("hasPoints")))
            } catch (e: Exception) {
                LogUtil.e(TAG,  "Error setting trip's point status", e)
            }

        }

        if (columns.contains("totalClimb")) {
            try {
                trip.totalClimb = cursor.getDouble(cursor.getColumnIndexOrThrow("totalClimb"))
            } catch (e: Exception) {
                LogUtil.e(TAG,  "Error setting trip's total climb", e)
            }

        }

        if (columns.contains("total_steps")) {
            try {
                trip.totalSteps = cursor.getLong(cursor.getColumnIndexOrThrow("total_steps"))
            } catch (e: Exception) {
                logE(this, "Error setting trip's total steps", e)
            }

        }

        if (columns.contains("needsPointsFromServer")) {
            try {
                trip.needsPointsFromServer = cursor.getInt(cursor.getColumnIndexOrThrow("needsPointsFromServer")) == 1
            } catch (e: Exception) {
                LogUtil.e(TAG,  "Error setting trip's needs points from server flag", e)
            }

        }

        if (columns.contains("trackingMode")) {
            try {
                trip.trackingMode = TrackingMode.fromValue(cursor.getInt(cursor.getColumnIndexOrThrow("trackingMode")))
            } catch (e: Exception) {
                LogUtil.e(TAG,  "Error setting trip's tracking mode", e)
            }

        }

        if (getPointCount) {
            // Counts points by trip_id only, with the id inlined into the SQL rather than bound.
            val query = "SELECT count(_id) FROM points WHERE trip_id = '" + trip.tripId + "'"
            val statement = db.compileStatement(query)

            val count = statement.simpleQueryForLong()

            statement.close()

            trip.pointCount = count
        }

        // Weather fields are collected first and combined into one TripWeather only when
        // conditions were read, matching saveWeatherData, which writes nothing without conditions.
        var weatherConditions: String? = null
        var temperatureCelsius: Double? = null
        var windSpeedMetersPerSecond: Double? = null
        var windBearingDegrees: Double? = null
        var humidity: Double? = null


        if (columns.contains("weather_conditions")) {
            try {
                weatherConditions = cursor.getString(cursor.getColumnIndexOrThrow("weather_conditions"))
            } catch (e: Exception) {
                LogUtil.e(TAG,  "Error getting weather conditions", e)
            }

        }

        if (columns.contains("temperature_celsius")) {
            try {
                temperatureCelsius = cursor.getDouble(cursor.getColumnIndexOrThrow("temperature_celsius"))
            } catch (e: Exception) {
                LogUtil.e(TAG,  "Error getting temperature", e)
            }

        }

        if (columns.contains("apparent_temperature_celsius")) {
            try {
                cursor.getDouble(cursor.getColumnIndexOrThrow("apparent_temperature_celsius"))
            } catch (e: Exception) {
                LogUtil.e(TAG,  "Error getting apparent temperature", e)
            }

        }

        if (columns.contains("wind_speed_mps")) {
            try {
                windSpeedMetersPerSecond = cursor.getDouble(cursor.getColumnIndexOrThrow("wind_speed_mps"))
            } catch (e: Exception) {
                LogUtil.e(TAG,  "Error getting wind speed", e)
            }

        }

        if (columns.contains("wind_bearing_degrees")) {
            try {
                windBearingDegrees = cursor.getDouble(cursor.getColumnIndexOrThrow("wind_bearing_degrees"))
            } catch (e: Exception) {
                LogUtil.e(TAG,  "Error getting wind direction", e)
            }

        }

        if (columns.contains("humidity")) {
            try{
                humidity = cursor.getDouble(cursor.getColumnIndexOrThrow("humidity"))
            } catch (e: Exception) {
                LogUtil.e(TAG, "Error getting humidity", e)
            }

        }

        if (columns.contains("nickname")) {
            try{
                trip.nickname = cursor.getString(cursor.getColumnIndexOrThrow("nickname"))
            } catch (e: Exception) {
                LogUtil.e(TAG, "Error setting trip's nickname", e)
            }

        }

        if (columns.contains("feedbackChoice")) {
            try{
                val feelsValue: Int = cursor.getInt(cursor.getColumnIndexOrThrow("feedbackChoice"))
                trip.feedbackChoice = FeedbackChoice.fromValue(feelsValue)
            } catch (e: Exception) {
                LogUtil.e(TAG, "Error setting trip's feedback choice", e)
            }
        }

        if (weatherConditions != null) {
            trip.tripWeather = TripWeather(weatherConditions, windBearingDegrees, windSpeedMetersPerSecond, temperatureCelsius, humidity)
        }

        // Set the trip's tags
        if (trip.uuid != null)
            // Runs a tag query for every trip with a uuid, whatever columnsToSet lists.
            trip.descriptionTags = getDescriptionTags(trip.uuid)

        if (columns.contains("gps_correction")) {
            try {
                if (!cursor.isNull(cursor.getColumnIndexOrThrow("gps_correction"))) {
                    trip.gpsCorrectionFlag = GpsCorrectionFlag.fromValue(cursor.getInt(cursor.getColumnIndexOrThrow(
                            "gps_correction")))
                }
            } catch (e: Exception) {
                LogUtil.e(TAG,  "Error setting trip's gps correction flag", e)
            }

        }

        if (columns.contains("virtualEventUUID")) {
            try {
                trip.virtualEventUUID = cursor.getString(cursor.getColumnIndexOrThrow("virtualEventUUID"))
            } catch (e: Exception) {
                LogUtil.e(TAG,  "Error setting trip's virtual event uuid", e)
            }
        }

        if (columns.contains("virtualRaceUUID")) {
            try {
                trip.virtualRaceUUID = cursor.getString(cursor.getColumnIndexOrThrow("virtualRaceUUID"))
            } catch (e: Exception) {
                LogUtil.e(TAG,  "Error setting trip's virtual race uuid", e)
            }
        }

        if (columns.contains("device")) {
            try {
                trip.device = cursor.getString(cursor.getColumnIndexOrThrow("device"))
            } catch (e: Exception) {
                LogUtil.e(TAG,  "Error setting trip's device", e)
            }
        }

        if (columns.contains("deviceApp")) {
            try {
                trip.deviceApp = cursor.getString(cursor.getColumnIndexOrThrow("deviceApp"))
            } catch (e: Exception) {
                LogUtil.e(TAG,  "Error setting trip's device app", e)
            }
        }

        return trip
    }

    /**
     * Get the profile stats data of the trips started within the given date range.
     *
     * @param startDate -  inclusive start date of the range
     * @param endDate - exclusive end date of the range
     *
     * @return [List] of [ProfileStatsRawData], one per trip.
     */
    override fun getProfileStatsRawDataBetweenStartAndEndDate(startDate: Date, endDate: Date): Single<MutableList<ProfileStatsRawData>> {
        return Single.fromCallable {
            fetchProfileStatsRawDataBetweenStartAndEndDate(startDate, endDate)
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Reads only the profile stats projection for trips whose start_date lies in [startDate,
     * endDate), resolving column indices once before walking the rows.
     */
    private fun fetchProfileStatsRawDataBetweenStartAndEndDate(startDate: Date, endDate: Date): MutableList<ProfileStatsRawData> {
        val result = mutableListOf<ProfileStatsRawData>()

        val selectionArgs = arrayOf(startDate.time.toString(), endDate.time.toString())
        db.query("trips",
                PROFILE_STATS_PROJECTION_COLUMNS,
                "start_date >= ? AND start_date < ?",
                selectionArgs, null,
                null, null).use {
                    val columnIndices = ProfileStatsColumnIndices(it)
                    it.moveToFirst()
                    while (!it.isAfterLast) {
                        result.add(it.profileStatsRawDataAtCursor(columnIndices))
                        it.moveToNext()
                }
            }

        return result
    }

    /**
     * utcOffset and activity type come back null when their column is absent or NULL; the
     * remaining columns are read directly with no NULL check.
     */
    private fun Cursor.profileStatsRawDataAtCursor(columnIndices: ProfileStatsColumnIndices): ProfileStatsRawData {
        val utcOffset = if (columnIndices.utcOffset >= 0 && !isNull(columnIndices.utcOffset)) {
            getInt(columnIndices.utcOffset)
        } else {
            null
        }
        val activityType = if (columnIndices.activityType >= 0 && !isNull(columnIndices.activityType)) {
            ActivityType.activityTypeFromName(getString(columnIndices.activityType))
        } else {
            null
        }

        return ProfileStatsRawData(
                getLong(columnIndices.startDate),
                utcOffset,
                activityType,
                getDouble(columnIndices.distance),
                getDouble(columnIndices.elapsedTime),
                getDouble(columnIndices.calories),
                getDouble(columnIndices.totalClimb),
                getInt(columnIndices.feedbackChoice)
        )
    }

    /**
     * Save a [RKTripEventData] instance to the data store.
     *
     * @param data         the [RKTripEventData] instance to persist.
     */
    override fun saveTripEvent(data: RKTripEventData) {
        // Save trip event in db
        LogUtil.d(TAG,  "Saving trip event for tripUUID=" + data.tripUuid + ", eventType=" + data.eventType + ", timestamp=" + data.absoluteTimeIntervalMs)
        val contentValues = data.contentValues
        db.insert("tripEventData", null, contentValues)
    }

    /**
     * Writes weather into the trip row found by uuid, with temperatures converted to Celsius.
     * Nothing is written when conditions is null, and the Completable only does its work once
     * subscribed.
     */
    override fun saveWeatherData(weather: TripWeather, tripID: UUID): Completable {
        return Completable.fromCallable {
            if (weather.conditions != null) {
                val values = ContentValues()
                values.put("weather_conditions", weather.conditions)
                values.put("temperature_celsius", weather.temp.getTempMagnitude(Temperature.TemperatureUnits.CELSIUS))
                values.put("apparent_temperature_celsius",
                        weather.apparentTemp.getTempMagnitude(Temperature.TemperatureUnits.CELSIUS))
                values.put("humidity", weather.humidity)
                values.put("wind_speed_mps", weather.windSpeedMetersPerSecond)
                values.put("wind_bearing_degrees", weather.windBearingDeg)
                db.update("trips", values, "uuid = ?", arrayOf(tripID.toString()))
            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Get the last data point for a given [UUID]
     */
    override fun latestDataPointForTrip(tripUUID: UUID): Maybe<RKTripEventData> {
        val selectionArgs = arrayOf(tripUUID.toString())

        // Events are ordered newest first with limit 1, so the loop sees at most one row; a trip
        // with no events completes the Maybe without a value.
        return Maybe.create<RKTripEventData> { emitter ->
            var data: RKTripEventData? = null
            db.query("tripEventData",
                    null,
                    "tripUUID = ?",
                    selectionArgs,
                    null,
                    null,
                    "absoluteTimeIntervalMs DESC", " 1").use { cursor ->
                while (cursor.moveToNext()) {
                    data = RKTripEventData(cursor)
                }
            }

            if (data != null) {
                emitter.onSuccess(data!!)
            }

            emitter.onComplete()
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Get the steps data for a given trip
     *
     * @param tripUuid the trip for which to get steps data
     */
    override fun getStepsDataForTrip(tripUuid: UUID): Single<ArrayList<RKTripStepsData>> {
        // Steps rows come back oldest first; any row the RKTripStepsData constructor rejects is
        // logged and skipped.
        return Single.fromCallable<ArrayList<RKTripStepsData>> {
            val results = ArrayList<RKTripStepsData>()

            val args = arrayOf(tripUuid.toString())
            db.query("tripStepsData",
                    null,
                    "tripUUID = ?",
                    args,
                    null,
                    null,
                    "absoluteTimeIntervalMs ASC").use { cursor ->

                while (cursor.moveToNext()) {
                    try {
                        val instance = RKTripStepsData(cursor)
                        results.add(instance)
                    } catch (e: Exception) {
                        LogUtil.e(TAG,  "Error creating steps data", e)
                    }

                }
            }

            return@fromCallable results
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Counts trips in the exclusive date range with at least 900 s of elapsed time and manual = 0,
     * the same test as isStreakQualified.
     */
    override fun getTrackedTripsCountBetweenStartAndEndDate(startDate: Date, endDate: Date): Single<Int> {
        return Single.fromCallable {
            val start = startDate.time
            val end = endDate.time
            db.query("trips", emptyArray(), "start_date > " + start + " AND " +
                    "start_date < " + end + " AND elapsed_time >= " +
                    900 + " AND manual = 0", null, null, null,
                    null).use { cursor -> return@fromCallable cursor.count }
        }.subscribeOn(Schedulers.io())

    }

    /**
     * Counts every trip in the exclusive range; no scheduler is set, so it runs on the subscribing
     * thread.
     */
    override fun getTripsCountBetweenStartAndEndDate(startDate: Date, endDate: Date): Single<Int> {
        return Single.fromCallable{
            val start = startDate.time
            val end = endDate.time
            db.query("trips", emptyArray(), "start_date > " + start + " AND " +
                    "start_date < " + end, null, null, null, null).use { cursor -> return@fromCallable cursor.count }
        }
    }

    override fun getTrackedActivityTypes(): Single<List<ActivityType>> {
        // Scans activity_type of every trip; the set removes repeats and unknown names are
        // dropped.
        return Single.fromCallable {
            val activities = mutableSetOf<ActivityType>()
            val selectionArgs = arrayOf("activity_type")
            db.query("trips", selectionArgs, null, null, null, null, null, null).use {
                if (it.moveToFirst()) {
                    do {
                        val activityType = ActivityType.activityTypeFromName(it.getString(
                                it.getColumnIndexOrThrow("activity_type")))
                        if (activityType != null){
                            activities.add(activityType)
                        }
                    } while (it.moveToNext())
                }
            }
            return@fromCallable activities.toList()
        }.subscribeOn(Schedulers.io())
    }

    override suspend fun tripExistsForUuid(uuid: String): Boolean {
        // Suspends but queries on the caller's dispatcher; COUNT(*) always returns one row, so
        // moveToFirst always has a value to read.
        return db.rawQuery("SELECT COUNT(*) FROM trips WHERE uuid = ?", arrayOf(uuid))
            .use { cursor ->
                cursor.moveToFirst()
                val count = cursor.getInt(0)
                count > 0
            }
    }

    /**
     * Returns non-manual trips of one type whose seconds-per-meter pace is above lowerBound,
     * fastest first; distance > 0 keeps the division defined. Example: with lowerBound 0.3, a trip
     * of 1800 s over 5000 m (0.36) is returned and one of 1400 s over 5000 m (0.28) is not.
     */
    override fun getTripsSortedByPace(activityType: ActivityType, lowerBound: Double): MutableList<Trip> {
        val trips = mutableListOf<Trip>()

        val query =
            "SELECT *,\n" +
            "  elapsed_time / distance AS pace_calculated\n" +
            "FROM\n" +
            "  trips\n" +
            "WHERE\n" +
            "  pace_calculated > CAST(? AS REAL)\n" +
                "  AND activity_type = ?\n" +
                "  AND distance > 0\n" +
                "  AND manual = 0\n" +
            "ORDER BY\n" +
            "  pace_calculated ASC "

        // lowerBound is bound as text and cast back to REAL in the SQL so the comparison is
        // numeric.
        val arguments = arrayOf(lowerBound.toString(), activityType.getInternalName())
        db.rawQuery(query, arguments).use { cursor ->
            cursor?.let {
                cursor.moveToFirst()

                while(!cursor.isAfterLast) {
                    trips.add(tripAtCursor(cursor))
                    cursor.moveToNext()
                }
            }
        }

        return trips
    }

    override fun getTripsAfterDateWithActivityType(since: Date, activityType: ActivityType) : MutableList<Trip> {
        // Blocks the calling thread on the Single below, which sets no scheduler, so the query
        // runs on this thread.
        return getTripsAfterDateWithActivityTypes(since, listOf(activityType)).blockingGet().toMutableList()
    }

    override fun getTripsAfterDateWithActivityTypes(since: Date, activityTypes: List<ActivityType>) : Single<List<Trip>> {
        // Reads only _id, uuid, activity_type, start_date, distance and elapsed_time for trips
        // started after since whose type is in the list.
        return Single.fromCallable {
            val columns = arrayOf(
                    "_id", "uuid",
                    "activity_type", "start_date",
                    "distance", "elapsed_time"
            )

            // Builds the selection by hand, e.g. two types give start_date > t AND activity_type
            // IN ("A","B") with each type's name in double quotes; a comma is added only between
            // entries.
            val selection = StringBuilder().append("start_date")
                    .append(" > ")
                    .append(since.time)
                    .append(" AND ")
                    .append("activity_type")
                    .append(" IN (")

            for (i in activityTypes.indices) {
                selection.append("\"")
                        .append(activityTypes[i].name)
                        .append("\"")

                if (i != activityTypes.size - 1) {
                    selection.append(",")
                }
            }

            selection.append(")")

            return@fromCallable getTrips(selection.toString(), columns)
        }
    }

    /**
     * Runs a raw selection with no bound arguments and reads only columnsToSet, still loading
     * point count and tags for each trip.
     */
    private fun getTrips(selection: String, columnsToSet: Array<String>) : List<Trip> {
        val trips: MutableList<Trip> = mutableListOf()

        db.query("trips", columnsToSet, selection, null, null, null, null).use { cursor ->
            cursor.moveToFirst()

            while (!cursor.isAfterLast) {
                trips.add(tripAtCursor(cursor, true, columnsToSet))
                cursor.moveToNext()
            }
        }

        return trips
    }

    override fun getTotalTripCount(): Long {
        // Counts all rows of the trips table, skeleton rows included.
        return db.queryNumEntries("trips")
    }
}
