package com.ixmevel.callevel.database.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.core.type.TrackingMode;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.preference.RaceRecordsStorage;
import com.ixmevel.callevel.raceRecords.ClimbRecord;
import com.ixmevel.callevel.raceRecords.DistanceRecord;
import com.ixmevel.callevel.raceRecords.RaceLengthRecord;
import com.ixmevel.callevel.raceRecords.RaceRecord;
import com.ixmevel.callevel.raceRecords.RaceRecordRank;
import com.ixmevel.callevel.raceRecords.RaceType;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.trips.model.Trip;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Manager class to retrieve and cache important race records for Trips.
 *
 * Stores Race Records in SharedPreferences. The update task ({@link #updateRaceRecordsAsync(Context)})
 * recalculates the records from the database and caches them.
 */
public class RaceRecordsManager {
    private static final String TAG = "RaceRecordsManager";

    public static final String PREFS_NAME = "raceRecordPreferences";
    public static final String PREF_INFIX_UUID = "id_";
    public static final String PREF_INFIX_VALUE = "value_";
    /**
     * Number of ranks cached per record. Ranks use indexes 0 to 2 in the preference keys.
     */
    private static final int RECORD_SIZE = 3;
    /**
     * Double.MAX_VALUE metres, so a distance range bounded by it has no effective upper limit.
     */
    public static final Distance NO_UPPER_BOUND = new Distance(Double.MAX_VALUE, Distance.DistanceUnits.METERS);
    public static final Distance MIN_DISTANCE = new Distance(1.0, Distance.DistanceUnits.METERS);
    public static final Distance MIN_ELEVATION = new Distance(1.0, Distance.DistanceUnits.METERS);
    public static final ActivityType ELIGIBLE_ACTIVITY_TYPE = ActivityType.RUN;

    /**
     * Calculated Race Types for which records are desired
     */
    public static final List<RaceRecord> RECORD_VALUES = Collections.unmodifiableList(Arrays.asList(
            new RaceLengthRecord(RaceType.FIVE_K),
            new RaceLengthRecord(RaceType.TEN_K),
            new RaceLengthRecord(RaceType.HALF_MARATHON),
            new RaceLengthRecord(RaceType.MARATHON),
            new DistanceRecord(),
            new ClimbRecord()
    ));

    /**
     * Only static members, so no instances.
     */
    private RaceRecordsManager() {
    }

    /**
     * Gets Top 3 {@link ActivityType#RUN} Trips with greatest elevation climb.
     *
     * Filters out manually entered workouts and any trips recorded with {@link com.ixmevel.callevel.core.type.TrackingMode#INDOOR_TRACKING_MODE} or {@link com.ixmevel.callevel.core.type.TrackingMode#SENSOR_DISTANCE}
     *
     * @param context calling context
     * @return Single List of trips ordered by elevation climb greatest to least
     */
    public static Single<List<Trip>> getHighestClimbRuns(Context context) {
        return getHighestClimbRuns(context, RECORD_SIZE);
    }

    /**
     * Gets Top 'recordSize' {@link ActivityType#RUN} Trips with greatest elevation climb.
     *
     * Filters out manually entered workouts and any trips recorded with {@link com.ixmevel.callevel.core.type.TrackingMode#INDOOR_TRACKING_MODE} or {@link com.ixmevel.callevel.core.type.TrackingMode#SENSOR_DISTANCE}
     *
     * @param context calling context
     * @param recordSize number of records to return
     * @return Single List of trips ordered by elevation climb greatest to least
     */
    public static Single<List<Trip>> getHighestClimbRuns(Context context, int recordSize) {
        // The placeholders bind in the order of selectionArgs. manual = "0" drops manually entered
        // trips.
        String selection = "activity_type = ? AND totalClimb >= ? AND manual = ? AND trackingMode != ? AND trackingMode != ?";
        // MIN_ELEVATION becomes "1.0", so only runs that climbed at least one metre qualify.
        String[] selectionArgs = {ELIGIBLE_ACTIVITY_TYPE.getName(), String.valueOf(MIN_ELEVATION.getDistanceMagnitude(Distance.DistanceUnits.METERS)), "0", String.valueOf(TrackingMode.INDOOR_TRACKING_MODE.getValue()), String.valueOf(TrackingMode.SENSOR_DISTANCE.getValue())};

        return DatabaseManager.openDatabase(context)
                .observeSimilarTrips(selection, selectionArgs, "totalClimb DESC", recordSize)
                .toList();
    }

    /**
     * Returns a Single list of the top 3 longest runs in a user's history
     *
     * @param context calling context
     * @return Single List of trips ordered by total distance covered greatest to least
     */
    public static Single<List<Trip>> getLongestRuns(Context context) {
        return getLongestRuns(context, RECORD_SIZE);
    }

    /**
     * Returns a Single list of the top 'recordSize' longest runs in a user's history
     *
     * @param context calling context
     * @param recordSize number of records to return
     * @return Single List of trips ordered by total distance covered greatest to least
     */
    public static Single<List<Trip>> getLongestRuns(Context context, int recordSize) {
        return DatabaseManager.openDatabase(context)
                .observeSimilarTrips(ELIGIBLE_ACTIVITY_TYPE, MIN_DISTANCE, NO_UPPER_BOUND, "distance DESC", recordSize)
                .toList();
    }

    //for storing/retrieving RaceRecords and their values in SharedPreferences
    private static SharedPreferences getPrefs(Context context) {
        // MODE_PRIVATE keeps the cache readable by this app only.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns a Single list of the fastest 3 runs completed over a distance range
     *
     * @param context calling context
     * @param lowerBound minimum distance
     * @param upperBound maximum distance
     * @return first 3 Trips with distance between the given values, sorted by elapsed_time ascending
     */
    public static Single<List<Trip>> getRaceLengthRuns(Context context, Distance lowerBound, Distance upperBound) {
        return getRaceLengthRuns(context, lowerBound, upperBound, RECORD_SIZE);
    }

    /**
     * Returns a Single list of the fastest 'recordSize' runs completed over a distance range
     *
     * @param context calling context
     * @param lowerBound minimum distance
     * @param upperBound maximum distance
     * @param recordSize number of records to return
     * @return first 'recordSize' Trips with distance between the given values, sorted by elapsed_time ascending
     */
    public static Single<List<Trip>> getRaceLengthRuns(Context context, Distance lowerBound, Distance upperBound, int recordSize) {
        return DatabaseManager.openDatabase(context)
                .observeSimilarTrips(ELIGIBLE_ACTIVITY_TYPE, lowerBound, upperBound, "elapsed_time ASC", recordSize).toList();
    }

    /**
     * Checks if a newTrip, when added to the database, would become a race record and be inserted into the cached list
     * of records stored in the preferences. Only returns an object if the newTrip would be inserted into the race record list.
     *
     * Takes the record's value from the new trip and compares it to values in the preferences, returning the
     * {@link RaceRecordRank} for the first position that is the same trip, has no value, or is beaten by the new trip.
     *
     * @param raceRecord  which RaceRecord is being checked for
     * @param recordsStorage current cached records
     * @param newTrip to compare against current records
     * @return RaceRecordRank object containing the RaceRecord and its rank for the new trip if it becomes a top result, or null
     */
    private static RaceRecordRank getRecordRankForNewTrip(RaceRecord raceRecord, RaceRecordsStorage recordsStorage, Trip newTrip) {
        if (!raceRecord.isTripValidForRecord(newTrip)) {
            return null;
        }

        // Scans ranks from best (0) to worst and returns the first slot the trip would take.
        double newRecord = raceRecord.getValueForTrip(newTrip);

        for (int i = 0; i < RECORD_SIZE; i++) {
            // Values are stored as the long bits of a double, since SharedPreferences has no
            // double type, so they must be decoded the same way.
            double recordRankValue = Double.longBitsToDouble(recordsStorage.getRecordRankValue(raceRecord.getPrefPrefix(), i));
            String recordTripUUID = recordsStorage.getRecordRankTripId(raceRecord.getPrefPrefix(), i);

            //check existing record if its the same trip or if the new trip beats the current record (based on higher value being better or not)
            if (recordTripUUID.equals(newTrip.getUuid().toString()) || Double.isNaN(recordRankValue) || (raceRecord.isHigherValueBetter() && newRecord > recordRankValue) || (!raceRecord.isHigherValueBetter() && newRecord < recordRankValue)) {
                return new RaceRecordRank(raceRecord, i);
            }
        }

        //no positions matched
        return null;
    }

    /**
     * Checks if the trip with tripId is one of the cached race records stored in the preferences.
     *
     * @param raceRecord  which RaceRecord is being checked for
     * @param recordsStorage current cached records
     * @param tripId to compare against current records
     * @return RaceRecordRank object containing the RaceRecord and the trip's rank if it is a cached record, or null
     */
    private static RaceRecordRank getRecordRankForTripId(RaceRecord raceRecord, RaceRecordsStorage recordsStorage, String tripId) {
        // An empty or null id returns null before storage is read.
        if (TextUtils.isEmpty(tripId)) {
            return null;
        }
        for (int i = 0; i < RECORD_SIZE; i++) {
            String recordTripUUID = recordsStorage.getRecordRankTripId(raceRecord.getPrefPrefix(), i);

            if (recordTripUUID.equals(tripId)) {
                return new RaceRecordRank(raceRecord, i);
            }
        }
        return null;
    }

    /**
     * Gets a list of {@link RaceRecordRank} representing how / if newTrip compares to the cached records.
     *
     * The returned RaceRecordRanks will be a record for every RaceRecord that can currently be compared
     * to the new trip where the trip would be a top 3 result.
     *
     * @param recordsStorage current cached records to be compared with
     * @param newTrip to compare against current records
     * @return List of RaceRecordRanks
     */
    public static List<RaceRecordRank> getRecordsForNewTrip(RaceRecordsStorage recordsStorage, Trip newTrip) {
        List<RaceRecordRank> recordRanks = new ArrayList<>();
        for (RaceRecord raceRecord : RECORD_VALUES) {
            RaceRecordRank newRecordRank = getRecordRankForNewTrip(raceRecord, recordsStorage, newTrip);
            if (newRecordRank != null) {
                recordRanks.add(newRecordRank);
            }
        }

        return recordRanks;
    }

    /**
     * Gets a list of {@link RaceRecordRank} for every cached record that the trip with the given UUID holds.
     *
     * @param recordsStorage current cached records to be compared with
     * @param newTripUUID to compare against current records
     * @return List of RaceRecordRanks
     */
    public static List<RaceRecordRank> getRecordsForTripId(RaceRecordsStorage recordsStorage, String newTripUUID) {
        List<RaceRecordRank> recordRanks = new ArrayList<>();
        // An empty or null id gives an empty list.
        if (!TextUtils.isEmpty(newTripUUID)) {
            for (RaceRecord raceRecord : RECORD_VALUES) {
                RaceRecordRank newRecordRank = getRecordRankForTripId(raceRecord, recordsStorage, newTripUUID);
                if (newRecordRank != null) {
                    recordRanks.add(newRecordRank);
                }
            }
        }

        return recordRanks;
    }

    /**
     * Writes keys prefix + "id_" + i and prefix + "value_" + i for each trip, in list order, so
     * index 0 is the best. With fewer than RECORD_SIZE trips, the higher indexes are not written.
     */
    private static void saveRecords(SharedPreferences.Editor editor, List<Trip> record, RaceRecord raceRecord) {
        String prefPrefix = raceRecord.getPrefPrefix();
        //save uuid of each matching trip paired to its corresponding record value
        for (int i = 0; i < record.size(); i++) {
            Trip trip = record.get(i);
            editor.putString(prefPrefix + PREF_INFIX_UUID + i, trip.getUuid().toString());
            // Stored as long bits so getRecordRankForNewTrip can rebuild the exact double.
            editor.putLong(prefPrefix + PREF_INFIX_VALUE + i, Double.doubleToLongBits(raceRecord.getValueForTrip(trip)));
        }
    }

    /**
     * Performs a db query to get all trips needed to calculate each race record for storing.
     * Then stores each uuid and its value in the prefs to be used as a cache.
     *
     * @param context calling context
     */
    public static void updateRaceRecordsAsync(Context context) {
        // One editor gathers every write. Nothing reaches the file until apply runs on completion.
        final SharedPreferences.Editor editor = getPrefs(context).edit();
        // clear is staged, not immediate. If the stream errors or times out, apply is never called
        // and the previous cache stays in place.
        editor.clear();

        // merge subscribes to every record's query, so their results can arrive in any order. Each
        // result carries its RaceRecord, so order does not matter.
        Observable<Pair<RaceRecord, List<Trip>>> records = Observable.empty(); // make an Observable that will merge together the records from the different database lookups
        for (RaceRecord raceRecord : RECORD_VALUES) {
            Observable<Pair<RaceRecord, List<Trip>>> dbObservable = raceRecord.getDbTripsObservable(context).map(tripsForRecord -> Pair.create(raceRecord, tripsForRecord)).toObservable();
            records = records.mergeWith(dbObservable);
        }

        // This timeout applies to the wait before each emission, not to the whole update.
        records.timeout(20, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(record -> {
                    saveRecords(editor, record.second, record.first);
                }, throwable -> LogUtil.e(TAG, "Error saving race records!", throwable), () -> editor.apply());
    }
}
