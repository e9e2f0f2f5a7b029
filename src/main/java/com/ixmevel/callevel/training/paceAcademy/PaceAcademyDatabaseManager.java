package com.ixmevel.callevel.training.paceAcademy;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixmevel.callevel.core.database.SQLDatabase;
import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.raceRecords.RaceType;
import com.ixmevel.callevel.training.paceAcademy.model.PaceAcademyWorkoutType;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.trips.training.model.Workout;
import com.google.common.base.Optional;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The pace_academy_workout_record table and the Pace Academy workouts, for PaceAcademyManager.
 * Ported from the paceAcademy package's copy onto this package's record and workout types, with
 * the reactive forms that PaceAcademyManager calls.
 */
public class PaceAcademyDatabaseManager {
    private DatabaseManager databaseManager;
    private SQLDatabase database;

    /**
     * Process-wide singleton. Only the first call opens the database.
     */
    public static PaceAcademyDatabaseManager getInstance(Context context) {
        return InstanceHolder.INSTANCE.initialize(context);
    }

    private PaceAcademyDatabaseManager initialize(Context context) {
        if (databaseManager == null) {
            databaseManager = DatabaseManager.openDatabase(context);
            database = databaseManager.getDatabase();
        }
        return this;
    }

    private static class InstanceHolder {
        @SuppressLint("StaticFieldLeak")
        private static final PaceAcademyDatabaseManager INSTANCE = new PaceAcademyDatabaseManager();
    }

    /**
     * Maps each workout UUID to its number of trip rows; workouts with no rows are absent.
     */
    Single<Map<String, Integer>> getPaceAcademyWorkoutRecordCounts() {
        return Single.fromCallable(() -> {
            Map<String, Integer> result = new HashMap<>();
            try (Cursor cursor = database.rawQuery("SELECT workout_uuid, COUNT(trip_uuid) FROM pace_academy_workout_record GROUP BY workout_uuid", null)) {
                while (cursor.moveToNext()) {
                    result.put(cursor.getString(0), cursor.getInt(1));
                }
            }
            return result;
        });
    }

    /**
     * Per workout UUID: how many records it has and the newest record's time.
     */
    Map<String, PaceAcademyWorkoutRollup> getPaceAcademyWorkoutStatusSummaries() {
        Map<String, PaceAcademyWorkoutRollup> result = new HashMap<>();
        try (Cursor cursor = database.rawQuery("SELECT workout_uuid, COUNT(trip_uuid), MAX(timestamp) FROM pace_academy_workout_record GROUP BY workout_uuid", null)) {
            while (cursor.moveToNext()) {
                Date last = cursor.isNull(2) ? null : new Date(cursor.getLong(2));
                result.put(cursor.getString(0), new PaceAcademyWorkoutRollup(cursor.getInt(1), last));
            }
        }
        return result;
    }

    /**
     * Newest first.
     */
    Single<List<PaceAcademyWorkoutRecord>> getPaceAcademyWorkoutRecords(PaceAcademyWorkoutType paceAcademyWorkoutType) {
        return Single.fromCallable(() -> {
            List<PaceAcademyWorkoutRecord> records = new ArrayList<>();
            try (Cursor cursor = database.query("pace_academy_workout_record",
                    new String[] { "timestamp", "workout_uuid", "trip_uuid" },
                    "workout_uuid = ?",
                    new String[] { paceAcademyWorkoutType.getWorkoutUuid().toString().toLowerCase() },
                    null, null,
                    "timestamp DESC")) {
                while (cursor.moveToNext()) {
                    records.add(new PaceAcademyWorkoutRecord(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
                }
            }
            return records;
        });
    }

    /**
     * Each record is inserted separately; a row that conflicts with an existing one replaces it.
     */
    void savePaceAcademyWorkoutRecords(List<PaceAcademyWorkoutRecord> records) {
        for (PaceAcademyWorkoutRecord record : records) {
            ContentValues values = new ContentValues();
            values.put("trip_uuid", record.getTripUuid().toString());
            // Stored as epoch milliseconds.
            values.put("timestamp", record.getTimestamp().getTime());
            values.put("workout_uuid", record.getWorkout().getWorkoutUuid().toString());
            database.insertWithOnConflict("pace_academy_workout_record", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    void clearAllPaceAcademyWorkoutRecords() {
        database.delete("pace_academy_workout_record", null, null);
    }

    /**
     * Reuses the workout with this unique id when one exists; otherwise creates one and assigns
     * the id.
     */
    Single<Workout> createWorkout(UUID workoutUuid) {
        return Single.fromCallable(() -> {
            Workout workout = databaseManager.getWorkoutByUniqueUuid(workoutUuid.toString());
            if (workout == null) {
                workout = databaseManager.createNewWorkout(false);
                workout.setUniqueId(workoutUuid.toString());
            }
            return workout;
        });
    }

    /**
     * Completes empty when no workout has this unique id.
     */
    Maybe<Workout> getWorkout(UUID workoutUuid) {
        return Maybe.fromCallable(() -> databaseManager.getWorkoutByUniqueUuid(workoutUuid.toString()));
    }

    Completable saveWorkout(Workout workout) {
        return Completable.fromAction(() -> databaseManager.saveWorkout(workout));
    }

    /**
     * The trip of the newest FINAL_5K record; null when there is no record, no matching trip, or
     * the lookup throws.
     */
    Trip getPaceAcademyLast5kTripID() {
        String fiveKTripUuid = null;

        try (Cursor cursor = database.query("pace_academy_workout_record",
                new String[] { "trip_uuid", "timestamp" },
                "workout_uuid = ?",
                new String[] { PaceAcademyWorkoutType.FINAL_5K.getWorkoutUuid().toString() },
                null, null,
                "timestamp DESC")) {
            if (cursor.moveToFirst()) {
                fiveKTripUuid = cursor.getString(0);
            }
        }

        if (fiveKTripUuid != null) {
            try {
                return databaseManager.getTripByUuid(UUID.fromString(fiveKTripUuid));
            } catch (Exception e) {
                LogUtil.e("Error fetching a Pace Academy 5K trip.", e);
            }
        }
        return null;
    }

    /**
     * The 5K time of the runs of the last three months in the 5K distance range, pooled: total
     * time scaled by 5000 m over total distance. Absent when there are no such runs.
     */
    Optional<Double> getAverage5kTimeForPastThreeMonths() {
        Date now = new Date();
        Calendar then = Calendar.getInstance();
        then.setTime(now);
        then.add(Calendar.MONTH, -3);

        List<Trip> trips = databaseManager.getSimilarTrips(ActivityType.RUN,
                new Distance(RaceType.FIVE_K.getMinDistance(), Distance.DistanceUnits.METERS),
                new Distance(RaceType.FIVE_K.getMaxDistance(), Distance.DistanceUnits.METERS),
                then.getTime(), now);

        if (trips != null && trips.size() > 0) {
            double duration = 0.0;
            double distance = 0.0;
            for (Trip trip : trips) {
                duration += trip.getElapsedTimeInSeconds();
                distance += trip.getDistance();
            }
            return Optional.of(duration * (5000.0 / distance));
        }
        return Optional.absent();
    }
}
