/*
 * Reads and writes Pace Academy data in the app's SQLite database through one process-wide
 * instance, which opens the database on the first getInstance call. Completion records in the
 * pace_academy_workout_record table link a workout UUID, a trip UUID and a timestamp. The class
 * counts those records per workout, lists them newest first, saves and clears them, and finds the
 * trip of the newest FINAL_5K record. Workout objects are fetched, created and saved through
 * DatabaseManager, and a five-kilometre time estimate is built from recent run trips.
 */
package com.ixmevel.callevel.paceAcademy;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.ixmevel.callevel.core.database.SQLDatabase;

import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.paceAcademy.model.PaceAcademyWorkoutType;
import com.ixmevel.callevel.raceRecords.RaceType;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.trips.training.model.Workout;
import com.google.common.base.Optional;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PaceAcademyDatabaseManager {
    private Context context;
    private DatabaseManager databaseManager;
    private SQLDatabase database;

    /**
     * Every caller gets the same instance. The context matters only on the first call, because
     * initialize skips opening once databaseManager is set.
     */
    public static PaceAcademyDatabaseManager getInstance(Context context) {
        return PaceAcademyDatabaseManagerInstanceHolder.INSTANCE.initialize(context);
    }

    /**
     * Keeps the application context rather than the caller's, so the static instance does not hold
     * on to an activity.
     */
    private PaceAcademyDatabaseManager initialize(Context context) {
        if(databaseManager == null) {
            databaseManager = DatabaseManager.openDatabase(context);
            database = databaseManager.getDatabase();
            this.context = context.getApplicationContext();
        }
        return this;
    }

    /**
     * The nested holder class delays creating the instance until getInstance first touches it.
     * Java class initialization makes that creation happen only once, even across threads.
     */
    private static class PaceAcademyDatabaseManagerInstanceHolder {
        @SuppressLint("StaticFieldLeak")
        private static PaceAcademyDatabaseManager INSTANCE = new PaceAcademyDatabaseManager();
    }

    Single<Map<String, Integer>> getPaceAcademyWorkoutRecordCounts() {
        // The query runs each time the Single is subscribed to, not when this method is called.
        return Single.create(emitter -> queryWorkoutRecordCounts(emitter));
    }

    private void queryWorkoutRecordCounts(SingleEmitter emitter) {
        // Counts records per workout_uuid; a workout with no records gets no entry in the map.
        Cursor cursor = database.rawQuery("SELECT workout_uuid, COUNT(trip_uuid) FROM pace_academy_workout_record GROUP BY workout_uuid", null);
        Map<String, Integer> result = new HashMap<>();

        try {
            while (cursor.moveToNext()) {
                result.put(cursor.getString(0), cursor.getInt(1));
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }

        emitter.onSuccess(result);
    }

    /**
     * Per workout UUID: how many records it has and the newest record's time.
     */
    Map<String, PaceAcademyWorkoutRollup> getPaceAcademyWorkoutStatusSummaries() {
        Map<String, PaceAcademyWorkoutRollup> result = new HashMap<>();
        try (Cursor cursor = database.rawQuery("SELECT workout_uuid, COUNT(trip_uuid), MAX(timestamp) FROM pace_academy_workout_record GROUP BY workout_uuid", null)) {
            while (cursor.moveToNext()) {
                // MAX(timestamp) is read as epoch milliseconds, the form
                // savePaceAcademyWorkoutRecords writes. It is null only if every timestamp in the
                // group is null.
                Date last = cursor.isNull(2) ? null : new Date(cursor.getLong(2));
                result.put(cursor.getString(0), new PaceAcademyWorkoutRollup(cursor.getInt(1), last));
            }
        }
        return result;
    }

    List<PaceAcademyWorkoutRecord> getPaceAcademyWorkoutRecords(PaceAcademyWorkoutType paceAcademyWorkoutType) {
        List<PaceAcademyWorkoutRecord> records = new ArrayList<>();

        // The selection argument is the lowercase UUID string. Rows come back newest first, and
        // each timestamp is passed on as the stored string.
        try (Cursor cursor = database.query("pace_academy_workout_record",
                new String[] { "timestamp", "workout_uuid", "trip_uuid" },
                "workout_uuid = ?",
                new String[] { paceAcademyWorkoutType.getWorkoutUuid().toString().toLowerCase() },
                null, null,
                "timestamp DESC")) {

            while (cursor.moveToNext()) {
                String timestamp = cursor.getString(0);
                String workoutUuid = cursor.getString(1);
                String tripUuid = cursor.getString(2);
                records.add(new PaceAcademyWorkoutRecord(timestamp, workoutUuid, tripUuid));
            }
        }

        return records;
    }

    void savePaceAcademyWorkoutRecords(List<PaceAcademyWorkoutRecord> records) {
        for (PaceAcademyWorkoutRecord record : records) {
            ContentValues values = new ContentValues();
            values.put("trip_uuid", record.getTripUuid().toString());
            values.put("timestamp", record.getTimestamp().getTime());
            values.put("workout_uuid", record.getWorkout().getWorkoutUuid().toString());
            // Timestamps are stored as epoch milliseconds. With CONFLICT_REPLACE, a row that
            // breaks a uniqueness constraint of the table replaces the old row instead of failing
            // the insert.
            database.insertWithOnConflict("pace_academy_workout_record", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    void clearAllPaceAcademyWorkoutRecords() {
        // A null where clause deletes every row of the table.
        database.delete("pace_academy_workout_record", null, null);
    }

    Workout createWorkout(UUID workoutUuid) {
        // Returns the stored workout for this UUID if one exists. Otherwise it returns a new
        // workout tagged with the UUID, which this method does not save; pass it to saveWorkout to
        // store it.
        Workout workout = databaseManager.getWorkoutByUniqueUuid(workoutUuid.toString());

        if(workout == null) {
            workout = databaseManager.createNewWorkout(false);
            workout.setUniqueId(workoutUuid.toString());
        }
        return workout;
    }

    Workout getWorkout(UUID workoutUuid) {
        return databaseManager.getWorkoutByUniqueUuid(workoutUuid.toString());
    }

    void saveWorkout(Workout workout) {
        databaseManager.saveWorkout(workout);
    }

    Optional<Trip> getPaceAcademyLast5kTripID() {
        Optional<String> fiveKWorkoutUuid = Optional.absent();
        Optional<Trip> fiveKTrip = Optional.absent();

        try (Cursor cursor = database.query("pace_academy_workout_record",
                new String[] { "trip_uuid", "timestamp" },
                "workout_uuid = ?",
                new String[] { PaceAcademyWorkoutType.FINAL_5K.getWorkoutUuid().toString() },
                null, null,
                "timestamp DESC")) {

            // Only the first row, the newest by timestamp, is used; fiveKWorkoutUuid holds its
            // trip_uuid column.
            if (cursor.moveToFirst()) {
                fiveKWorkoutUuid = Optional.fromNullable(cursor.getString(0));
            }
        }

        if(fiveKWorkoutUuid.isPresent()) {
            // A stored value that is not a valid UUID makes UUID.fromString throw. The error is
            // logged and the result stays absent, as it does when no trip is found.
            try {
                Trip mostRecentTrip = databaseManager.getTripByUuid(UUID.fromString(fiveKWorkoutUuid.get()));
                fiveKTrip = Optional.fromNullable(mostRecentTrip);
            } catch (Exception e) {
                LogUtil.e("Error fetching a Pace Academy 5K trip.", e);
            }
        }

        return fiveKTrip;
    }

    Optional<Double> getAverage5kTimeForPastThreeMonths() {
        Date now = new Date();
        Calendar then = Calendar.getInstance();
        then.setTime(now);
        // Calendar handles month lengths, so subtracting three months from the 31st lands on the
        // last valid day of the target month.
        then.add(Calendar.MONTH, -3);

        // A date exactly three months in the past
        Date threeMonthsAgo = then.getTime();

        // Candidate trips are runs whose distance lies within FIVE_K's minimum and maximum, dated
        // from three months ago up to now.
        List<Trip> trips = databaseManager.getSimilarTrips(ActivityType.RUN,
                new Distance(RaceType.FIVE_K.getMinDistance(), Distance.DistanceUnits.METERS),
                new Distance(RaceType.FIVE_K.getMaxDistance(), Distance.DistanceUnits.METERS),
                threeMonthsAgo, new Date());

        if(trips != null && trips.size() > 0) {
            Double pastThreeMonthDuration = 0.0;
            Double pastThreeMonthDistance = 0.0;

            for (Trip trip : trips) {
                pastThreeMonthDuration += trip.getElapsedTimeInSeconds();
                pastThreeMonthDistance += trip.getDistance();
            }

            // Total time is scaled by the ratio of 5000 to total distance, so longer trips weigh
            // more than they would in a mean of per-trip paces. Example: trips of 1500 and 1600
            // seconds over 5000 and 5100 give 3100 × 5000 / 10100 ≈ 1534.7.
            double fiveKDuration = pastThreeMonthDuration * (5000.0 / pastThreeMonthDistance);

            return Optional.of(fiveKDuration);
        } else {
            return Optional.absent();
        }
    }
}
