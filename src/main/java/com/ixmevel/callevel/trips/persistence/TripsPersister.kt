package com.ixmevel.callevel.trips.persistence

import android.database.Cursor
import android.util.Pair
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.core.model.BaseTripPoint
import com.ixmevel.callevel.core.type.TrackingMode
import com.ixmevel.callevel.trips.model.ActiveTrip
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.trips.model.HistoricalTrip
import com.ixmevel.callevel.trips.model.RKTripEventData
import com.ixmevel.callevel.trips.model.RKTripHeartRateData
import com.ixmevel.callevel.trips.model.RKTripStepsData
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.trips.model.TripPoint
import com.ixmevel.callevel.weather.TripWeather
import com.google.gson.JsonObject
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import java.time.LocalDate
import java.util.ArrayList
import java.util.Date
import java.util.UUID

/**
 * DAO for trips and their data points
 */
interface TripsPersister {
    /**
     * Save a new point to the trips db given a trip uuid from the passed in point
     * @param point - TripPoint to save to the db
     */
    fun savePoint(point: TripPoint)

    /**
     * Returns a trips Cursor for LinkWorkoutFragment, which creates trips from it with
     * tripAtCursor(Cursor, boolean, String[]) and thus needs the same 'columns' argument.
     *
     * @param columns - String[] - array of column names
     * @param orderByString - String - order by to call query with
     */
    fun getTripsCursorToLinkWorkout(columns: Array<String>, orderByString: String?): Cursor?

    /**
     * Get all of the trips between the start and end date with a specific activity type.
     * @param startDate  - Date - The start date
     * @param endDate    - Date - the end date
     * @param activityType -Activity Type
     */
    fun getTripsBetweenStartAndEndDateWithActivityType(
        startDate: Date,
        endDate: Date,
        activityType: ActivityType
    ): Single<List<Trip>>

    /**
     * Get a count of all of the trips between the start and end date.
     * @param startDate  - Date  - The start date
     * @param endDate    - Date  - the end date
     */
    fun getTripsCountBetweenStartAndEndDate(startDate: Date, endDate: Date): Single<Int>

    fun getTrackedTripsCountBetweenStartAndEndDate(startDate: Date, endDate: Date): Single<Int>

    fun getActiveDisplayLocalDatesBetweenStartAndEndDate(startDate: Date, endDate: Date): Single<Set<LocalDate>>

    fun daysSinceLastTrip(): Single<Int>

    /**
     * Get all of the trips between the start and end date.
     * @param startDate  - Date  - The start date
     * @param endDate    - Date - the end date
     */
    fun getTripsBetweenStartAndEndDate(startDate: Date, endDate: Date): Single<List<Trip>>

    /**
     * Get all of the trips after a date.
     * @param since - the earliest date for selection
     * @param activityTypes the activities to filter on
     */
    fun getTripsAfterDateWithActivityTypes(since: Date, activityTypes: List<ActivityType>): Single<List<Trip>>

    /**
     * Get all of the trips after a date.
     * @param since - the earliest date for selection
     * @param activityType the activity to filter on
     */
    fun getTripsAfterDateWithActivityType(since: Date, activityType: ActivityType): MutableList<Trip>

    /**
     * Get all of the trips matching the given conditions.
     * @param fromTimestamp - the start time
     * @param toTimestamp - the end time
     * @param trackingMode - tracking mode to filter on
     * @param minLengthInSec - minimum trip length in seconds
     * @param shouldCountManual - whether manual trips should be counted
     */
    fun getAllTripsWithConditions(
            fromTimestamp: Long,
            toTimestamp: Long,
            trackingMode: TrackingMode,
            minLengthInSec: Int,
            shouldCountManual: Boolean
    ): Single<List<Trip>>

    /**
     * Get up to three most recent activity types
     * @param trackingMode - TrackingMode to filter trips by
     *
     * @return a list of activity types
     */
    fun getUpToThreeMostRecentActivities(trackingMode: TrackingMode): Single<List<ActivityType>>

    /**
     *
     * @return A list of ActivityTypes for 3 trips with manual time sorted by the time most recently logged.
     */
    fun getUpToThreeMostRecentManualActivities(): Single<List<ActivityType>>

    /**
     * delete all data points for a particular trip
     */
    fun deletePointsForTrip(trip: Trip)

    /**
     * delete a Trip from the database
     *
     * @param trip - Trip to delete
     */
    fun deleteTrip(trip: Trip)

    /**
     * delete a Trip from the database
     *
     * @param trip - Trip to delete
     */
    fun deleteTrip(trip: Trip, syncTime: Date?)

    /**
     * Create a new HistoricalTrip
     * @param activityType The activity type of the new trip being created
     * @return A new Trip
     */
    fun createNewHistoricalTrip(
            activityType: ActivityType?,
            routeId: Long?,
            userSettings: JsonObject?,
            tripUUID: UUID?
    ): HistoricalTrip

    /**
     * Create a new ActiveTrip
     * @param activityType The activity type of the new trip being created
     * @param routeID the routeId of a route if relevant, null otherwise
     * @param trackingMode the trackingMode of the trip to be created
     *
     * @return A new Trip
     */
    fun createNewActiveTrip(
            activityType: ActivityType?,
            routeID: Long?,
            userSettings: JsonObject?,
            trackingMode: TrackingMode,
            tripUuid: String?,
            externalTripId: Long
    ): Single<ActiveTrip>

    /**
     * Delete all events of the given data point type for a trip
     */
    fun deleteTripEventsOfType(tripUuid: UUID, dataPoint: RKTripEventData.RKTripDataPoint)
    /**
     * The data point type is matched against the trip's saved events, looked up by trip UUID.
     */
    fun tripHasDataPoint(tripUUID: UUID, dataPoint: RKTripEventData.RKTripDataPoint): Single<Boolean>

    /**
     * @return The number of trips in the DB
     */
    fun getTotalTripCount(): Long

    /**
     * @param uuids The UUIDs of trips to query for
     * @return a list of trips matching every uuid in uuids
     */
    fun getTripsByUuids(uuids: List<UUID>): List<HistoricalTrip>
    /**
     * Unlike getTripByUUID, an RxJava 2 Single cannot emit null. A lookup that finds nothing must
     * therefore end in an error, not a value.
     */
    fun getTripByInternalId(uuid: String): Single<Trip>
    fun getTripByUUIDRx(uuid: String): Single<Trip>
    /**
     * The suspend variant reports a missing trip as null instead of an error.
     */
    suspend fun getTripByUUID(uuid: String): Trip?
    suspend fun tripExistsForUuid(uuid: String): Boolean

    /**
     * @return a list of trips matching every uuid in [uuids].
     */
    fun getTripsByUUIDs(uuids: List<String>): Single<List<Trip>>
    /**
     * Emits one list per subscription.
     */
    fun getTrackedActivityTypes(): Single<List<ActivityType>>

    /**
     * Find the three most recent activities that the user tracked.
     *
     * @return a Single that emits them as an ArrayList
     */
    fun getThreeMostRecentActivities(): Single<ArrayList<HistoricalTrip>>
    /**
     * This is a synchronous call that returns the points directly. getTripPointsForTripByType is
     * the Single-based form.
     */
    fun getTripPointsForTrip(trip: Trip): ArrayList<TripPoint>

    /**
     * Retrieves the trip points for a saved Trip.
     * @param tripID the id of a trip
     * @param tripUuid the uuid of the tripId, if known. Otherwise, pass in null
     * @param pointTypes the type of TripPoints to be queried
     * @return a Single that, when subscribed to, will execute the query and return a list of the trip points
     */
    fun getTripPointsForTripByType(
            tripID: Long,
            tripUuid: String?,
            vararg pointTypes: BaseTripPoint.PointType
    ): Single<List<TripPoint>>
    /**
     * Callers must handle both a null result and an empty list.
     */
    fun getUnsentTripPointsForTripID(tripID: Long): ArrayList<TripPoint>?
    fun setPointsSentForTripId(pointIds: List<Long>)
    /**
     * The Completable signals only completion or an error. It carries no saved value.
     */
    fun saveWeatherData(weather: TripWeather, tripID: UUID): Completable
    /**
     * RxJava 2 never emits null items, so no matching event shows up as an empty completion, not
     * as a null value.
     */
    fun latestDataPointForTrip(tripUUID: UUID): Maybe<RKTripEventData>
    fun saveTripEvent(data: RKTripEventData)
    fun saveHeartRateData(data: RKTripHeartRateData)
    /**
     * Keyed by point type and looked up by the numeric trip id, not the UUID.
     */
    fun getTripPointCountsForTrip(tripId: Long): Single<Map<BaseTripPoint.PointType, Int>>
    fun saveStepsData(data: RKTripStepsData)

    /**
     * Get the steps data recorded for a trip
     *
     */
    fun getStepsDataForTrip(tripUuid: UUID): Single<ArrayList<RKTripStepsData>>
    /**
     * Returns a MutableList, so callers can change the emitted list.
     */
    fun getAllTripsWithExtraInfo(): Single<MutableList<HistoricalTrip>>
    /**
     * The element type is nullable in Kotlin, but RxJava 2 rejects null items, so subscribers only
     * receive non-null trips.
     */
    fun getSavedTripsObservable(): Observable<HistoricalTrip>
    /**
     * This single-argument overload gives callers no control over which related data is written.
     * The flagged overload below does.
     */
    fun saveTrip(trip: Trip)
    /**
     * Emits the count through a Single, while totalTripCount returns a Long synchronously.
     */
    fun tripCount(): Single<Int>
    fun saveTrip(trip: Trip, saveUserSettings: Boolean, saveTripEvents: Boolean, saveHeartRates: Boolean, saveSteps: Boolean)
    /**
     * A separate entry point from saveTrip for saving a trip as a single unit.
     */
    fun saveTripAtomically(trip: Trip)
    fun getOldestTripStartDate(): Single<Long>
    /**
     * The overloads of getSimilarTrips differ in what defines the set: a base trip, an activity
     * type, a date range, or a raw selection.
     */
    fun getSimilarTrips(baseTrip: Trip, lowerBound: Distance, upperBound: Distance): MutableList<Trip>
    fun getSimilarTrips(
            baseTrip: Trip, lowerBound: Distance, upperBound: Distance, limit: Int
    ): MutableList<Trip>
    /**
     * limit is nullable here, unlike the Int-limited overload taking an activity type.
     */
    fun getSimilarTrips(
            activityType: ActivityType,
            lowerBound: Distance,
            upperBound: Distance,
            limit: Int?,
            orderBy: String
    ): MutableList<Trip>

    /**
     * Trips are identified by UUID strings, not UUID objects.
     */
    fun getExcludedTrips(tripUUIDS: MutableList<String>): MutableList<Trip>
    fun saveTripList(trips: List<HistoricalTrip>)
    /**
     * The Rx form of saveTrip. Completion or an error is delivered to subscribers.
     */
    fun saveTripRx(trip: Trip): Completable

    /**
     * @param activityType the type of activities to fetch
     * @param lowerBound the lower distance bounds for fetching similar trips
     * @param upperBound the upper distance bounds for fetching similar trips
     * @param startDate the oldest start date to return
     * @param endDate the newest start date to return
     *
     * @return a List of similar trips within the provided dates
     */
    fun getSimilarTrips(
            activityType: ActivityType,
            lowerBound: Distance,
            upperBound: Distance,
            startDate: Date,
            endDate: Date
    ): MutableList<Trip>
    /**
     * The caller supplies the selection text, its arguments and the ordering directly, so they
     * must use the persister's column names.
     */
    fun getSimilarTrips(
            limit: Int?,
            queryWhereClause: String,
            queryWhereArgs: Array<String>,
            queryOrderBy: String
    ): MutableList<Trip>

    /**
     * Counts trips similar to [baseTrip] within the given distance bounds
     */
    fun getSimilarTripsCount(baseTrip: Trip, lowerBound: Distance, upperBound: Distance): Single<Int>

    /**
     * @param activityType the activity type of trips to return
     * @param limit the maximum number of trips to return
     */
    fun getTripsWithActivityType(activityType: ActivityType, limit: Int): MutableList<Trip>
    /**
     * Takes the same bounds as getSimilarTrips(baseTrip, lowerBound, upperBound).
     */
    fun getSimilarTripsExcludeManual(thisTrip: Trip, lowerBound: Distance, upperBound: Distance): MutableList<Trip>
    fun getSimilarTrips(activityType: ActivityType, lowerBound: Distance, upperBound: Distance, limit: Int): MutableList<Trip>
    /**
     * lowerBound is a raw Double here, not a Distance as in the similar-trip queries, so the type
     * does not fix its unit.
     */
    fun getTripsSortedByPace(activityType: ActivityType, lowerBound: Double): MutableList<Trip>
    /**
     * Emits a MutableList, so the result can be changed after emission.
     */
    fun getProfileStatsRawDataBetweenStartAndEndDate(
            startDate: Date,
            endDate: Date
    ): Single<MutableList<ProfileStatsRawData>>

    /**
     * Returns a pair of the times of the oldest and newest trips
     */
    fun getOldestNewestTripTimes(): Pair<Long, Long>?

    /**
     * Queries for the oldest run stretching over 5 minutes.
     *
     * @return a Maybe that completes with the oldest qualifying run, or will complete without a trip if no such run exists.
     */
    fun getOldestRunLongerThan5Min(): Maybe<Trip>

    /**
     * Returns a Cursor that represents trips in the database.
     *
     * @param columns    - Array of columns to be passed into the query.
     * @param orderByString a string of the form "column_name [ASC|DESC]"
     */
    fun getTripsCursorForHistory(columns: Array<String>, orderByString: String?): Cursor? // TODO: fix this to use a builder that takes activity of date

    /**
     * Creates a trip from the row the cursor points at
     */
    fun tripAtCursor(cursor: Cursor, getPointCount: Boolean, columnsToSet: Array<String>): HistoricalTrip
    /**
     * The totals here and in the next method are Longs. Their units are not set by the signature.
     */
    fun tripsTotalDistance(): Single<Long>
    fun tripsTotalTime(): Single<Long>
    /**
     * activityType is a nullable String, not an ActivityType. The result is a single count.
     */
    fun getAllActiveYearsForSelectedActivity(activityType: String?): Single<Int>
}
