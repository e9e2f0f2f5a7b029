/*
 * Keeps the app's local SQLite database as one shared instance and holds most of its table reads
 * and writes. openDatabase builds the instance once on the application context, and most methods
 * then go through the SQLDatabase wrapper held in db. When DB_VER rises, onUpgrade steps through
 * each version in turn: it runs that version's SQL script from the assets folder, then any Java
 * migration written for that version. The other methods cover trips and their side tables, the web
 * and device sync times that decide what to push, deleted-trip records, goals, challenges, routes
 * and trainer-class plans, while many trip, workout and goal calls only pass through to module
 * persisters. Several writers open a transaction only when none is active, so they can also run
 * inside a caller's transaction.
 */
package com.ixmevel.callevel.database.managers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixmevel.callevel.api.TripSummary;
import com.ixmevel.callevel.api.responses.AllStatusUpdatesResponse;
import com.ixmevel.callevel.api.retrofit.WebServiceUtil;
import com.ixmevel.callevel.core.database.SQLDatabase;
import com.ixmevel.callevel.core.intent.CalleVelIntent;
import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.core.measurement.Time;
import com.ixmevel.callevel.core.model.BaseTripPoint;
import com.ixmevel.callevel.core.model.PointStatus;
import com.ixmevel.callevel.core.type.TrackingMode;
import com.ixmevel.callevel.database.SQLDatabaseFactory;
import com.ixmevel.callevel.logging.exceptions.DatabaseUpgradeException;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.preference.PreferencesModule;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.preference.rx.RxWorkoutPlanSettings;
import com.ixmevel.callevel.routes.RKRoute;
import com.ixmevel.callevel.routes.RKRouteActivity;
import com.ixmevel.callevel.routes.RKRouteData;
import com.ixmevel.callevel.trips.audiocue.uri.AudioCueUriManager;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.trips.model.FeedbackChoice;
import com.ixmevel.callevel.friends.data.model.Friend;
import com.ixmevel.callevel.trips.model.GpsCorrectionFlag;
import com.ixmevel.callevel.trips.model.HistoricalTrip;
import com.ixmevel.callevel.trips.model.RKTripEventData;
import com.ixmevel.callevel.trips.model.RKTripHeartRateData;
import com.ixmevel.callevel.trips.model.RKTripStepsData;
import com.ixmevel.callevel.trips.model.SecondaryFeedbackChoice;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.trips.model.TripDescriptionTag;
import com.ixmevel.callevel.trips.model.TripPoint;
import com.ixmevel.callevel.database.tables.TripDescriptionTagTable;
import com.ixmevel.callevel.database.tables.TripPointTable;
import com.ixmevel.callevel.database.tables.TripTable;
import com.ixmevel.callevel.trips.training.model.Workout;
import com.ixmevel.callevel.trips.training.model.WorkoutRepetition;
import com.ixmevel.callevel.trips.TripsModule;
import com.ixmevel.callevel.database.tables.ScheduledClassTable;
import com.ixmevel.callevel.database.managers.WorkoutDatabaseUtils;
import com.ixmevel.callevel.database.CursorUtils;
import com.ixmevel.callevel.weather.TripWeather;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;
import com.venmo.cursor.IterableCursorWrapper;

import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Local database helper class
 * manages the db lifecycle
 */
public class DatabaseManager extends SQLiteAssetHelper {
    private static final String TAG = "DatabaseManager";
    /**
     * Selects the trips that still need a push to the server. The first clause matches a trip with
     * a device time but no web time. The second matches a trip whose device time is newer than its
     * web time; for example, device 2000 and web 1500 match, but 2000 and 2000 do not. The third
     * matches a trip with neither time that is not flagged as synced. getTripsToSync uses it, and
     * it is package-visible, so other classes in this package can use it too.
     */
    static final String TRIP_SYNC_SELECT_CONSTRAINTS = "(web_sync_time IS NULL AND device_sync_time IS NOT NULL) OR " +
            "(device_sync_time > web_sync_time) OR (web_sync_time IS NULL AND device_sync_time IS NULL AND is_synced = 0)";

    /**
     * Created lazily inside the synchronized openDatabase, so concurrent first calls still end up
     * sharing one instance.
     */
    private static DatabaseManager instance;
    private static final String DB_NAME = "CalleVel.sqlite";
    /**
     * Raising this number makes onUpgrade run one step for each version in between. Each step
     * needs an asset script named as getUpgradeScriptFileName builds it.
     */
    private static final int DB_VER = 117;

    /**
     * The application context, set by the constructor. The upgrade helpers and purgeTrips read it,
     * and it stays null until the first instance exists.
     */
    private static Context s_context = null;

    /**
     * Only the first call uses its context argument; every later call gets the same instance back.
     */
    public static synchronized DatabaseManager openDatabase(Context context) {
        if (instance == null) {
            instance = new DatabaseManager(context);

            assertDbVersion();
        }
        return instance;
    }

    private static void assertDbVersion() {
    }

    /**
     * Built by SQLDatabaseFactory on top of this helper. Almost every query and write in this
     * class goes through it instead of the raw SQLiteDatabase.
     */
    private final SQLDatabase db;

    private DatabaseManager(Context context) {
        // Takes the application context, so the long-lived singleton does not hold on to a
        // shorter-lived context such as the caller's.
        super(context.getApplicationContext(), DB_NAME, null, DB_VER);
        s_context = context.getApplicationContext();
        // s_context is assigned on the line before, so the factory receives the application
        // context and never a null.
        db = SQLDatabaseFactory.newInstance(this, s_context);
    }

    public SQLDatabase getDatabase() {
        return db;
    }

    /**
     * Returns the deleted-trip records whose device time is newer than their web time. A NULL
     * web_sync_time makes the SQL comparison not true, so such rows are left out. A row whose uuid
     * cannot be parsed is logged and skipped, and the rows after it are still read.
     */
    public List<UUID> getDeletedTripIdsToSync() {
        List<UUID> tripUuids = new ArrayList<>();
        Cursor res = db.query("deleted_trips",
                new String[]{"uuid"},
                "device_sync_time > web_sync_time",
                null, null, null, null);
        try {
            for (res.moveToFirst(); !res.isAfterLast(); res.moveToNext()) {
                try {
                    tripUuids.add(UUID.fromString(res.getString(res.getColumnIndexOrThrow("uuid"))));
                } catch (Exception e) {
                    LogUtil.e(TAG, "Error adding to deleted trip list", e);
                }
            }
        } finally {
            if (res != null) {
                res.close();
            }
        }
        return tripUuids;
    }

    /**
     * Returns the device time of the deleted-trip record for this uuid, or null when no row
     * exists. If more than one row matches, the last one read wins, and a row that fails to read
     * is logged and leaves the value as it was.
     */
    public Date getDeviceSyncTimeForDeletedTrip(UUID id) {
        Date deviceSyncTime = null;
        Cursor res = db.query("deleted_trips",
                new String[]{"device_sync_time"},
                "uuid = ?",
                new String[]{id.toString()},
                null, null, null);
        try {
            for (res.moveToFirst(); !res.isAfterLast(); res.moveToNext()) {
                try {
                    deviceSyncTime = new Date(res.getLong(res.getColumnIndexOrThrow("device_sync_time")));
                } catch (Exception e) {
                    LogUtil.e(TAG, "Error fetching device sync time", e);
                }
            }
        } finally {
            if (res != null) {
                res.close();
            }
        }
        return deviceSyncTime;
    }

    /**
     * Finds the ids of trips that need a push using TRIP_SYNC_SELECT_CONSTRAINTS, then loads each
     * trip fully through getTripByInternalId. That costs several more queries per trip, for
     * events, heart rate, steps, feedback and settings. A trip that fails to load is logged and
     * skipped.
     */
    public List<Trip> getTripsToSync() {
        List<Trip> trips = new ArrayList<>();

        Cursor res = db.query("trips",
                new String[]{"_id"},
                TRIP_SYNC_SELECT_CONSTRAINTS,
                null, null, null, null);

        try {
            for (res.moveToFirst(); !res.isAfterLast(); res.moveToNext()) {
                try {
                    long id = res.getLong(res.getColumnIndexOrThrow("_id"));
                    Trip trip = getTripByInternalId(id);
                    trips.add(trip);
                } catch (Exception e) {
                    LogUtil.e(TAG, "Error adding to trip list", e);
                }
            }
        } finally {
            if (res != null) {
                res.close();
            }
        }

        return trips;
    }

    /**
     * Loads the trips whose uuid is in the list, in whatever order SQLite returns them. Uuids with
     * no row are simply missing from the result. An empty list throws IllegalArgumentException
     * from placeHolders. The trips come from tripAtCursor, so they carry point counts and
     * description tags but not the event, heart-rate or steps data that getTripById adds.
     */
    public List<HistoricalTrip> getTripsByUuids(List<UUID> uuids) {
        List<String> uuidsAsString = new ArrayList<>();
        for (UUID uuid : uuids) uuidsAsString.add(uuid.toString());

        List<HistoricalTrip> trips = new ArrayList<>();

        Cursor res = db.query(
                "trips",
                null,
                "uuid in (" + placeHolders(uuidsAsString.size()) + ")",
                uuidsAsString.toArray(new String[uuidsAsString.size()]),
                null,
                null,
                null
        );

        try {
            for (res.moveToFirst(); !res.isAfterLast(); res.moveToNext())
                trips.add(tripAtCursor(res));
        } finally {
            if (res != null) res.close();
        }

        return trips;
    }

    /**
     * Distances are stored in meters, so both bounds are converted to meters first. The arguments
     * follow the order of the placeholders: the maximum first, then the minimum, then the activity
     * name. Both bounds are inclusive.
     */
    private Cursor getSimilarTripsCursor(ActivityType activityType, Distance minDistance, Distance maxDistance, String orderBy, int resultCount) {
        final String where = "distance <= ? AND distance >= ? AND activity_type = ?";

        final String[] whereArgs = new String[] {
                String.valueOf(maxDistance.getDistanceMagnitude(Distance.DistanceUnits.METERS)),
                String.valueOf(minDistance.getDistanceMagnitude(Distance.DistanceUnits.METERS)),
                activityType.getName()
        };

        return getSimilarTripsCursor(where, whereArgs, orderBy, resultCount);
    }

    /**
     * The caller must close the returned cursor. observeTripCursor does this when the stream ends.
     */
    private Cursor getSimilarTripsCursor(String where, String[] whereArgs, String orderBy, int resultCount) {
        // A resultCount of 0 means no LIMIT; for example, 5 becomes the string "5" and 0 becomes
        // null.
        String limitString = resultCount == 0 ? null : "" + resultCount;
        return db.query(
                "trips",
                null,
                where,
                whereArgs,
                null,
                null,
                orderBy,
                limitString
        );
    }

    /**
     * Returns an Observable that emits similar trips
     * @param activityType activity type to search for
     * @param minDistance minimum distance that should be searched
     * @param maxDistance maximum distance that should be searched
     * @param orderBy a string that dictates how results should be ordered
     * @param resultCount maximum number of similar trips to emit
     * @return a new Observable that emits similar trips
     */
    Observable<Trip> observeSimilarTrips(ActivityType activityType, Distance minDistance, Distance maxDistance, String orderBy, int resultCount) {
        // defer opens the cursor afresh on each subscription instead of when this method is
        // called, so every subscriber reads the table as it is at that moment.
        return Observable.defer(() -> observeTripCursor(getSimilarTripsCursor(activityType, minDistance, maxDistance, orderBy, resultCount)));
    }

    /**
     * Returns an Observable that emits similar trips
     * @param where where clause
     * @param whereArgs arguments for where clause
     * @param orderBy a string that dictates how results should be ordered
     * @param resultCount maximum number of similar trips to emit
     * @return a new Observable that emits similar trips
     */
    Observable<Trip> observeSimilarTrips(String where, String[] whereArgs, String orderBy, int resultCount) {
        // Same deferral as above. The where clause and its arguments are passed through unchanged,
        // so the placeholders and arguments must match in number and order.
        return Observable.defer(() -> observeTripCursor(getSimilarTripsCursor(where, whereArgs, orderBy, resultCount)));
    }

    /**
     * Trips of this activity type whose distance lies within the bounds (inclusive) and that
     * started between startDate and endDate (inclusive), newest first. Blocks the calling thread.
     */
    public List<Trip> getSimilarTrips(ActivityType activityType, Distance minDistance, Distance maxDistance, Date startDate, Date endDate) {
        // start_date is compared as epoch milliseconds, so the dates are passed as getTime()
        // values.
        final String where = "distance <= ? AND distance >= ? AND activity_type = ? AND start_date >= ? AND start_date <= ?";
        final String[] whereArgs = new String[] {
                String.valueOf(maxDistance.getDistanceMagnitude(Distance.DistanceUnits.METERS)),
                String.valueOf(minDistance.getDistanceMagnitude(Distance.DistanceUnits.METERS)),
                activityType.getName(),
                String.valueOf(startDate.getTime()),
                String.valueOf(endDate.getTime())
        };
        // A result count of 0 removes the LIMIT. observeTripCursor subscribes on the io scheduler,
        // so the reads run there while toList().blockingGet() holds the calling thread until every
        // trip has been built.
        return observeSimilarTrips(where, whereArgs, "start_date DESC", 0).toList().blockingGet();
    }

    /**
     * For example, 116 to 117 gives "databases/CalleVel.sqlite_upgrade_116-117.sql".
     */
    private static String getUpgradeScriptFileName(int fromDbVer, int toDbVer) {
        return "databases/" + DB_NAME + "_upgrade_" + fromDbVer + "-" + toDbVer + ".sql";
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.w(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion);
        // run each version's upgrade script in turn
        while (++oldVersion <= newVersion) {
            try {
                upgradeDB(db, oldVersion);
            } catch (DatabaseUpgradeException e) {
                LogUtil.e(TAG, "Caught exception upgrading DB", e);
            }
        }
    }

    /**
     * Runs one version step: the SQL script first, then the Java migration chosen for that
     * version. Any failure, including a missing script asset, is wrapped in
     * DatabaseUpgradeException. A missing asset throws before the Java migration is reached, so
     * that migration does not run either.
     */
    private void upgradeDB(SQLiteDatabase db, int upgradeToVersion) throws DatabaseUpgradeException {
        final int upgradeFromVersion = upgradeToVersion - 1;
        InputStream ins = null;
        InputStreamReader in = null;
        BufferedReader buffreader = null;
        try {
            ins = s_context.getAssets().open(getUpgradeScriptFileName(upgradeFromVersion, upgradeToVersion));
            in = new InputStreamReader(ins);
            buffreader = new BufferedReader(in);
            String line;
            // Each non-blank trimmed line runs as one execSQL call, so every statement in an
            // upgrade script must fit on a single line.
            while ((line = buffreader.readLine()) != null) {
                line = line.trim();
                if (line.length() > 0) {
                    LogUtil.d(TAG, "Executing SQL: " + line);
                    db.execSQL(line);
                }
            }

            // These steps run after the script, so they can use any table or column the script
            // just added. Versions not listed here have only their script.
            if (upgradeToVersion == 4) {
                upgradeToVersion4(db);
            } else if (upgradeToVersion == 23) {
                upgradeToVersion23(db);
            } else if (upgradeToVersion == 26) {
                upgradeToVersion26();
            } else if (upgradeToVersion == 33) {
                upgradeToVersion33();
            } else if (upgradeToVersion == 38) {
                upgradeToVersion38(db);
            }else if (upgradeToVersion == 46) {
                upgradeToVersion46();
            }else if (upgradeToVersion == 48) {
                upgradeToVersion48();
            }else if(upgradeToVersion == 52) {
                upgradeToVersion52(db);
            } else if (upgradeToVersion == 68) {
                upgradeToVersion68();
            }
        } catch (Exception e) {
            String errorString = "Exception while upgrading database to version " + upgradeToVersion +
                    " from version " + db.getVersion();
            LogUtil.e(TAG, errorString, e);
            throw new DatabaseUpgradeException(errorString, e);
        } finally {
            // The three streams are closed separately, and an IOException while closing is only
            // logged, so it cannot hide an exception already thrown from the try block.
            try {
                if (ins != null) {
                    ins.close();
                }

                if (buffreader != null) {
                    buffreader.close();
                }

                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                LogUtil.e(TAG, e.getMessage());
            }
        }
    }

    /**
     * For workouts with _id below 4, each of three known default names is moved into the resid
     * column as a resource key, and its name is set to NULL. For example, "2 Miles with Rest"
     * becomes name NULL and resid "workouts_oneOffDefaultString3".
     */
    private void upgradeToVersion23(SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            cursor = db.query("trainingworkout", null, "_id < 4", null, null, null, "_id ASC");
            // On an empty result, moveToFirst leaves the cursor after the last row, so the loop
            // body never runs.
            cursor.moveToFirst();
            int nameIndex = cursor.getColumnIndex("name");
            int idIndex = cursor.getColumnIndex("_id");
            while (!cursor.isAfterLast()) {
                int idNum = cursor.getInt(idIndex);
                String name = cursor.getString(nameIndex);
                String resName = null;
                switch (name) {
                    case "20 Minute Easy Workout":
                        name = null;
                        resName = "workouts_oneOffDefaultString1";
                        break;
                    case "2.25 Mile Workout":
                        name = null;
                        resName = "workouts_oneOffDefaultString2";
                        break;
                    case "2 Miles with Rest":
                        name = null;
                        resName = "workouts_oneOffDefaultString3";
                        break;
                }

                // Every row read is updated, not only the matched ones. A row with any other name
                // keeps that name and gets a NULL resid.
                final ContentValues cv = new ContentValues();
                cv.put("name", name);
                cv.put("resid", resName);
                db.update("trainingworkout", cv, "_id = ?", new String[] {Integer.toString(idNum)});

                cursor.moveToNext();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void upgradeToVersion26() {
        // The version-26 step touches no table; it only resets this stored preference time to
        // null.
        RKPreferenceManager.getInstance(s_context).setLastNotificationSyncTime(null);
    }

    private void upgradeToVersion33() {
        // Like the version-26 step, this only resets a stored preference time to null.
        RKPreferenceManager.getInstance(s_context).setLastFeedPull(null);
    }

    /**
     * Flags each trip that has no row in points under its _id as needing points from the server.
     * tripAtCursor later reads the flag back into setNeedsPointsFromServer.
     */
    private void upgradeToVersion38(SQLiteDatabase db) {
        final ContentValues cv = new ContentValues();
        cv.put("needsPointsFromServer", true);
        db.update("trips", cv, "_id NOT IN (SELECT DISTINCT trip_id FROM points)", null);
    }

    /**
     * Rewrites the intervals column of each workout. Intervals are separated by ';', and each has
     * four comma-separated fields: a magnitude, a kind that is "m" or "s", a third field, and a
     * units name.
     */
    private void upgradeToVersion4(SQLiteDatabase db) {
        Cursor cursor = db.query("trainingworkout", null, null, null, null, null, "_id ASC");
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ContentValues values = new ContentValues();
                // The whole row is copied, so the update below writes every column back with its
                // current value plus the rewritten intervals.
                DatabaseUtils.cursorRowToContentValues(cursor, values);
                String intervalStr = values.getAsString("intervals");
                StringBuilder newIntervalStr = new StringBuilder();
                String[] intervalParts = intervalStr.split(";");
                for (String interval : intervalParts) {
                    String[] parts = interval.split(",");
                    // The stored magnitude is meters for kind "m" and seconds for kind "s". It is
                    // converted into the units named by the fourth field, which is written back in
                    // its serialized form.
                    float magnitude = Float.parseFloat(parts[0]);

                    // For example, "400,m,X,U" becomes the magnitude of 400 meters expressed in
                    // units U, then U serialized, then X. An interval of any other kind keeps only
                    // its third field.
                    if (parts[1].equals("m")) {
                        Distance distance = new Distance(magnitude, Distance.DistanceUnits.METERS);
                        final Distance.DistanceUnits units = Distance.DistanceUnits.valueOf(parts[3]);

                        newIntervalStr.append(distance.getDistanceMagnitude(units));
                        newIntervalStr.append(',');
                        newIntervalStr.append(units.serialize());
                        newIntervalStr.append(',');
                    } else if (parts[1].equals("s")) {
                        Time times = new Time(magnitude, Time.TimeUnits.SECONDS);
                        final Time.TimeUnits units = Time.TimeUnits.valueOf(parts[3]);

                        newIntervalStr.append(times.getTimeMagnitude(units));
                        newIntervalStr.append(',');
                        newIntervalStr.append(units.serialize());
                        newIntervalStr.append(',');
                    }
                    // The third field is carried over unchanged and closes each rewritten
                    // interval. The new format is therefore converted value, units, third field.
                    newIntervalStr.append(parts[2]);
                    newIntervalStr.append(';');
                }
                // Drops the ';' added after the last interval, so the result has separators only
                // between intervals.
                newIntervalStr.deleteCharAt(newIntervalStr.length() - 1);
                values.put("intervals", newIntervalStr.toString());

                String[] whereArgs = new String[] { values.getAsString("_id") };
                db.update("trainingworkout", values, "_id = ?", whereArgs);

                cursor.moveToNext();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void upgradeToVersion46() {
        // Removes two stored expiry-time preference keys. The database itself is not touched in
        // this step.
        RKPreferenceManager.getInstance(s_context).getSharedPreferences()
                .edit()
                .remove("nikeExpirationTime")
                .remove("spotifyAccessTokenExpirationDate")
                .apply();
    }

    private void upgradeToVersion48() {
        // Regenerates the URIs for the audio cue files through AudioCueUriManager. No table is
        // changed here.
        AudioCueUriManager audioCueUriManager = new AudioCueUriManager(s_context);
        audioCueUriManager.generateUriForAudioCues();
    }

    private void upgradeToVersion52(SQLiteDatabase db) {
        //If the user has any existing rx workouts, mark the initial pull as complete
        //and flag the workouts as awaiting a push
        boolean hasRx = false;
        Cursor cursor = db.query("rx_workout", new String[] {"workout_id"}, null, null,
                null, null, null);
        try {
            // Only whether any row exists matters; moveToFirst returns true as soon as there is at
            // least one.
            if (cursor.moveToFirst()) {
                hasRx = true;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        if (hasRx) {
            RxWorkoutPlanSettings settings = PreferencesModule.rxWorkoutSettings(s_context);
            settings.setInitialPullComplete(true);
            settings.setAwaitingRxWorkoutsPush(true);
        }
    }

    /**
     * Starts an asynchronous pull of all status updates on the io scheduler and returns at once,
     * so onUpgrade does not wait for it. Each update received is inserted on its own, and a
     * failure is only logged.
     */
    private void upgradeToVersion68() {
        StatusUpdateManager statusUpdateManager =
                StatusUpdateManager.getInstance(s_context, getDatabase());
        statusUpdateManager
                .pullAllStatusUpdatesObservable()
                .subscribeOn(Schedulers.io())
                .flattenAsObservable(AllStatusUpdatesResponse::getStatusUpdates)
                .doOnNext(statusUpdate -> LogUtil.d(TAG, statusUpdate.getPhotoUrl()))
                .subscribe(
                        statusUpdateManager::insertStatusUpdate,
                        error -> LogUtil.e(TAG, "Error getting status updates", error));
    }

    /**
     * Adds a new skeleton trip to the database
     * for trips on the server not in our local database
     *
     * @param id the uuid of the trip
     * @param updateDate the last update time of the trip
     * @param startTime the start time for the trip
     */
    public void addSkeletonTrip(UUID id, Date updateDate, Date startTime) {
        // A skeleton starts as is_skeleton 1 and is_synced 1, with both sync times equal to
        // updateDate or both left NULL. Either way it fails all three clauses of
        // TRIP_SYNC_SELECT_CONSTRAINTS. For example, with both times at 1000, 1000 is not greater
        // than 1000, so getTripsToSync will not push it.
        final ContentValues values = new ContentValues();
        values.put("uuid", id.toString());

        values.put("is_skeleton", 1);
        values.put("is_synced", 1);

        if (updateDate != null) {
            values.put("web_sync_time", updateDate.getTime());
            values.put("device_sync_time", updateDate.getTime());
        }
        if (startTime != null) {
            values.put("start_date", startTime.getTime());
        }

        db.insert("trips", null, values);
    }

    public void deleteEventsForTrip(Trip trip) {
        LogUtil.d(TAG, "Deleting all events for tripUUID=" + trip.getUuid());
        // Events are matched by trip uuid, so events recorded under this trip's uuid are removed
        // even if its local id changes.
        db.delete("tripEventData", "tripUUID = ?", new String[]{trip.getUuid().toString()});
    }

    public void deleteGoals() {
        // Empties the goal table through flushTable, which joins the caller's transaction when one
        // is open.
        flushTable("goal", "goals");
    }

    /**
     * Upsert of one goal keyed on uuid, in the columns GoalManager reads back; a saved goal is no
     * longer a skeleton.
     */
    public void save(com.ixmevel.callevel.goals.Goal goal) {
        final ContentValues values = new ContentValues();
        values.put("completion_percent", goal.getCompletionPercent());
        values.put("device_last_update", goal.getDeviceLastUpdate().getTime());
        // If the goal's JSON cannot be turned into a string, the method logs and returns before
        // any column is written.
        try {
            values.put("json_data", goal.getJsonData().toString());
        } catch (org.json.JSONException e) {
            LogUtil.w(TAG, "Could not persist goal", e);
            return;
        }
        values.put("start_date", goal.getStartDate().getTime());
        // A null target or end date leaves its column out of the values. An update then keeps the
        // stored value, while an insert gets the column's default.
        if (goal.getTargetDate() != null) {
            values.put("target_date", goal.getTargetDate().getTime());
        }
        values.put("type", com.ixmevel.callevel.goals.extensions.GoalType_extensionsKt.persistenceValueOf(goal.getType()));
        values.put("uuid", goal.getUuid().toString());
        if (goal.getEndDate() != null) {
            values.put("end_date", goal.getEndDate().getTime());
        }
        values.put("skeleton", 0);
        values.put("web_last_update", goal.getWebLastUpdate().getTime());
        // Update first and insert only when no row matched this uuid, so saving the same goal
        // twice leaves a single row.
        if (db.update("goal", values, "uuid = ?", new String[]{goal.getUuid().toString()}) == 0) {
            db.insert("goal", null, values);
        }
    }

    public void deleteHeartRateForTrip(Trip trip) {
        // Removes the trip's heart-rate samples, matched by its uuid.
        db.delete("tripHeartRateData", "tripUUID = ?", new String[]{trip.getUuid().toString()});
    }

    public void deleteShoes() {
        // Empties the shoe table through flushTable.
        flushTable("shoe", "shoes");
    }

    public void deleteStepsForTrip(Trip trip) {
        // Removes the trip's step samples, matched by its uuid.
        db.delete("tripStepsData", "tripUUID = ?", new String[]{trip.getUuid().toString()});
    }

    public void deleteTripDescriptionTags() {
        // Empties the trip description tag table through flushTable.
        flushTable("tripDescriptionTagTable", "trip description tags");
    }

    /**
     * Deletes one workout row by its local _id. Sessions or trips that still hold that id are not
     * changed here.
     */
    public void deleteWorkoutByID(long id) {

        String[] whereArgs = new String[1];
        whereArgs[0] = Long.toString(id);
        db.delete("trainingworkout",
                "_id = ?",
                whereArgs);
    }

    /**
     * Deletes every row of the table and logs the count, using the description only for the log
     * line. Inside a caller's transaction it neither marks success nor ends the transaction, so
     * whether the delete is kept is up to that caller.
     */
    public void flushTable(String table, String description) {
        final boolean alreadyInTransaction = db.getInTransaction();

        // A transaction is opened here only when none is running, which lets this method nest
        // inside another writer's transaction.
        if (!alreadyInTransaction) db.beginTransaction();
        try {
            final int numDeleted = db.delete(table, null, null);
            LogUtil.d(TAG, "Deleted " + numDeleted + " " + description);
            if (!alreadyInTransaction) db.setTransactionSuccessful();
        } finally {
            if (!alreadyInTransaction) db.endTransaction();
        }
    }

    /**
     * Gets a trip from the db by the server side trip id
     *
     * @param externalId The trip's external id. (Server side Trip ID)
     * @return the trip returned by the db
     */
    public HistoricalTrip getTripByExternalId(long externalId) {
        return getTripById("ext_trip_id", Long.toString(externalId));
    }

    /**
     * Gets a trip from the db by local trip id (corresponds to _id column of trips table)
     *
     * @param internalId The db ID of the trip to fetch.
     *
     * @return the trip returned by the db
     */
    public Trip getTripByInternalId(long internalId) {
        // The internal id is the row's _id, which is also the trip_id key used by points and
        // trip_settings.
        return getTripById("_id", Long.toString(internalId));
    }

    /**
     * Gets a trip from the db based on the passed id
     * and id's column name
     *
     * @param idColName The name of the column to search
     * @param id        THe id to match
     * @return the trip from the database
     */
    private HistoricalTrip getTripById(String idColName, String id) {
        // Loads the first trip row whose idColName equals id. If there is one, it adds the trip's
        // events, heart rate, steps and secondary feedback, looked up by uuid, and its settings,
        // looked up by local id. Returns null when no row matches.
        HistoricalTrip trip = null;

        final String where = idColName + " = ?";
        final String[] whereArgs = {id};

        Cursor res = db.query(
                "trips",
                null,
                where,
                whereArgs,
                null,
                null,
                null
        );

        try {
            // Only the first matching row is used; any further rows with the same key are ignored.
            if (res.moveToNext()) {
                trip = tripAtCursor(res);
            }
        } finally {
            if (res != null) {
                res.close();
            }
        }

        if (trip != null) {
            trip.setEventData(getTripEventDataForTrip(trip.getUuid()));
            trip.setHeartRateData(getTripHeartRateDataForTrip(trip.getUuid()));
            trip.setStepsData(getTripStepsDataForTrip(trip.getUuid()));
            trip.setSecondaryFeedbackChoices(getSecondaryFeedbackForTrip(trip.getUuid()));

            // Settings are keyed by the trip's local _id, unlike the side tables above, which use
            // the uuid.
            final Cursor settingsCursor = db.query(
                    "trip_settings",
                    new String[] { "setting_key", "setting_value" },
                    "trip_id = ?",
                    new String[] { Long.toString(trip.getTripId()) },
                    null,
                    null,
                    null
            );

            // Values are stored as text, so each setting comes back as a JSON string. For example,
            // a number 5 saved through saveUserSettings returns as "5".
            final JsonObject settings = new JsonObject();
            try {
                while (settingsCursor.moveToNext()) {
                    String key = settingsCursor.getString(0);
                    String value = settingsCursor.getString(1);
                    settings.addProperty(key, value);
                }
            } finally {
                settingsCursor.close();
            }

            trip.setUserSettings(settings);
        }

        return trip;
    }

    /**
     * Maps each stored name to its enum value with valueOf. A column lookup failure or an unknown
     * name throws IllegalArgumentException, which is caught: reading stops there, and the choices
     * already read are returned.
     */
    private List<SecondaryFeedbackChoice> getSecondaryFeedbackForTrip(UUID tripUUID) {
        final List<SecondaryFeedbackChoice> choices = new ArrayList<>();

        Cursor res = db.rawQuery("SELECT subfeelChoice FROM subfeels WHERE trip_uuid = ?",
                new String[]{tripUUID.toString()});
        try {
            final int choiceIndex = res.getColumnIndexOrThrow("subfeelChoice");
            while (res.moveToNext()) {
                choices.add(SecondaryFeedbackChoice.valueOf(res.getString(choiceIndex)));
            }
        } catch (IllegalArgumentException e) {
            LogUtil.e(TAG, "Could not find column", e);
        } finally {
            if (res != null) {
                res.close();
            }
        }

        return choices;
    }

    /**
     * Returns the trip's events in time order. Unlike the heart-rate and steps readers, a row that
     * fails to build here is not caught, so the exception reaches the caller.
     */
    private ArrayList<RKTripEventData> getTripEventDataForTrip(UUID tripUUID) {
        ArrayList<RKTripEventData> tripEventDataArray = new ArrayList<RKTripEventData>();

        Cursor res = db.query("tripEventData",
                null,
                "tripUUID = ?",
                new String[]{tripUUID.toString()},
                null,
                null,
                "absoluteTimeIntervalMs ASC");
        try {
            while (res.moveToNext()) {
                RKTripEventData eventData = new RKTripEventData(res);

                tripEventDataArray.add(eventData);
            }
        } finally {
            if (res != null) {
                res.close();
            }
        }

        return tripEventDataArray;
    }

    /**
     * Returns the samples in time order. A row that fails to build is logged and skipped, so one
     * bad sample does not lose the rest.
     */
    public ArrayList<RKTripHeartRateData> getTripHeartRateDataForTrip(UUID tripUUID) {
        ArrayList<RKTripHeartRateData> tripHeartRateDataArray = new ArrayList<RKTripHeartRateData>();

        Cursor res = db.query("tripHeartRateData", null, "tripUUID = ?",
                new String[]{tripUUID.toString()},
                null, null, "absoluteTimeIntervalMs ASC");

        try {
            while (res.moveToNext()) {
                try {
                RKTripHeartRateData heartRateData = new RKTripHeartRateData(res);

                tripHeartRateDataArray.add(heartRateData);
                } catch (Exception e) {
                    LogUtil.e(TAG, "Error creating trip heart rate data", e);
                }
            }
        } finally {
            if (res != null) {
                res.close();
            }
        }

        return tripHeartRateDataArray;
    }

    /**
     * Same pattern as the heart-rate reader: time order, with bad rows logged and skipped.
     */
    public ArrayList<RKTripStepsData> getTripStepsDataForTrip(UUID tripUUID) {
        ArrayList<RKTripStepsData> tripStepsDataArray = new ArrayList<RKTripStepsData>();

        Cursor res = db.query("tripStepsData", null, "tripUUID = ?",
                new String[]{tripUUID.toString()},
                null, null, "absoluteTimeIntervalMs ASC");

        try {
            while (res.moveToNext()) {
                try {
                RKTripStepsData stepsData = new RKTripStepsData(res);

                tripStepsDataArray.add(stepsData);
                } catch (Exception e) {
                    LogUtil.e(TAG, "Error creating steps data", e);
                }
            }
        } finally {
            if (res != null) {
                res.close();
            }
        }

        return tripStepsDataArray;
    }

    /**
     * Returns an Observable that emits all of the trip uuids for trips that have a description tag
     * @return an Observable that emits all of the trip uuids for trips that have a description tag
     */
    public Observable<String> getTripUUIDsForTripsWithDescriptionTags() {
        // The first query argument asks for distinct rows, so each tripUUID is emitted once. No
        // scheduler is set, so the query runs on whichever thread subscribes.
        return Observable.create(e -> {
            try {
                final Cursor res = db.query(
                        true,
                        "tripDescriptionTagTable",
                        new String[] { "tripUUID" },
                        null, null, null, null,null, null
                );
                try {
                    while (res.moveToNext()) {
                        e.onNext(res.getString(res.getColumnIndexOrThrow("tripUUID")));
                    }
                } finally {
                    if (res != null ) res.close();
                }
            } catch (Exception ex) {
                // A failed query is logged and passed on as onError; the onComplete in the finally
                // block still follows it.
                LogUtil.e(TAG, "Error fetching trips with tags", ex);
                e.onError(ex);
            } finally {
                e.onComplete();
            }
        });
    }

    /**
     * Gets a trip from the database based on
     * the passed uuid
     *
     * @param uuid the uuid to search for
     * @return the trip found or null
     */
    public HistoricalTrip getTripByUuid(UUID uuid) {
        // A null uuid returns null without running a query.
        if (uuid != null)
            return getTripById("uuid", uuid.toString());

        return null;
    }

    @Deprecated
    public ArrayList<TripPoint> getTripPointsForTrip(Trip trip) {
        // Matches points by trip uuid. Points stored with no uuid are matched by the trip's local
        // id instead. The result is in time order.
        ArrayList<TripPoint> tripPointList = new ArrayList<>();

        String[] whereArs = new String[2];
        whereArs[0] = trip.getUuid().toString();
        whereArs[1] = Long.toString(trip.getTripId());

        String queryString = "(trip_uuid= ?) OR ((trip_uuid IS NULL ) AND (trip_id=?))";

        Cursor res = db.query(
                "points",
                null,
                queryString,
                whereArs,
                null,
                null,
                "time_at_point ASC"
        );

        try {
            while (res.moveToNext()) {
                TripPoint point = new TripPoint(res);

                tripPointList.add(point);
            }
        } finally {
            if (res != null) {
                res.close();
            }
        }

        return tripPointList;

    }

    /**
     * Returns the trip's points of the given types in time order. A null types array gives an
     * empty list. Each type's value is written straight into the IN list; for example, types with
     * values 1 and 3 produce "point_type IN (1,3)".
     */
    public ArrayList<TripPoint> getTripPointsForTripIDByType(long tripID, String tripUUID, BaseTripPoint.PointType... types) {
        if (types == null) return new ArrayList<>();

        final ArrayList<TripPoint> tripPointList = new ArrayList<>();

        Cursor res = null;

        try {
            final StringBuilder stringBuilder = new StringBuilder();
            for (BaseTripPoint.PointType type : types) stringBuilder.append(type.getValue()).append(",");

            // With no trip uuid, points are matched by trip_id alone. Otherwise the same
            // uuid-or-id rule as getTripPointsForTrip applies.
            if (tripUUID == null || tripUUID.isEmpty()) {
                res = db.query(
                        "points",
                        null,
                        "trip_id = ? AND point_type IN (" +
                                stringBuilder.substring(0, stringBuilder.length() - 1) + ")",
                        new String[] {Long.toString(tripID)},
                        null,
                        null,
                        "time_at_point ASC"

                );
            } else {
                String whereString = "point_type IN (" +
                        stringBuilder.substring(0, stringBuilder.length() - 1) +
                        ") AND ((trip_uuid= ?) OR ((trip_uuid IS NULL ) AND (trip_id=?)))";
                res = db.query(
                        "points",
                        null,
                        whereString,
                        new String[]{tripUUID, Long.toString(tripID)},
                        null,
                        null,
                        "time_at_point ASC"
                );
            }

            while (res.moveToNext()) {
                final TripPoint point = new TripPoint(res);
                tripPointList.add(point);
            }
        } finally {
            if (res != null) {
                res.close();
            }
        }

        return tripPointList;
    }

    /**
     * Calls getTripPointsForTripIDByType(...)
     * @param tripID a trip's id
     * @param tripUUID a trip's uuid
     * @param types the pointTypes to return points for
     * @return cold observable
     */
    public Observable<TripPoint> getTripPointsForTripIDByTypeObservable(long tripID, String tripUUID, BaseTripPoint.PointType... types) {
        // defer runs the query at subscription time, and only the finished list is emitted from.
        return Observable.defer(() -> Observable.fromIterable(getTripPointsForTripIDByType(tripID, tripUUID, types)));
    }

    /**
     * Returns a cursor over the non-skeleton trips
     *
     * @param projection the columns to return
     * @param orderString the order by clause
     * @param excludeTripsWithWorkouts whether to return only running trips without a workout
     * @return the trips cursor
     */
    public Cursor getTripsCursorForHistory(String[] projection, String orderString,
                                           boolean excludeTripsWithWorkouts) {
        // The caller owns the returned cursor and must close it. With excludeTripsWithWorkouts,
        // only non-skeleton Running trips whose training_workout_id is below zero are returned.
        String tripsWithoutWorkoutsWhere = "is_skeleton = 0 AND training_workout_id < 0 AND " +
                "activity_type = 'Running'";
        String where = excludeTripsWithWorkouts ? tripsWithoutWorkoutsWhere : "is_skeleton = 0";

        Cursor cursor = db.query("trips", projection, where, null,
                null, null, orderString);

        return cursor;
    }

    /**
     * Returns a cursor over all the non-skeleton trips
     *
     * @param projection the columns to return
     * @param orderString the order by clause
     * @return the trips cursor
     */
    public Cursor getTripsCursorForHistory(String[] projection, String orderString) {
        // Equivalent to the three-argument form with the workout filter off: every non-skeleton
        // trip.
        return getTripsCursorForHistory(projection, orderString, false);
    }

    /**
     * Gets the uuids of the skeleton trips, newest first.
     * Skeleton trips without a uuid get a new one stored
     *
     * @param numberTrips the maximum number of uuids to return, or null for all
     * @return the skeleton trip uuids
     */
    public List<UUID> getSkeletonTripUuids(Integer numberTrips) {
        // numberTrips becomes the LIMIT text; for example, 10 gives at most the ten newest
        // skeletons. With null there is no limit.
        List<UUID> tripList = new ArrayList<>();

        Cursor res = numberTrips != null ? db.query(
                "trips",
                new String[]{"uuid", "_id"},
                "is_skeleton = 1",
                null,
                null,
                null,
                "start_date DESC",
                numberTrips.toString()
        ) : db.query(
                "trips",
                new String[]{"uuid", "_id"},
                "is_skeleton = 1",
                null,
                null,
                null,
                "start_date DESC");
        try {
            res.moveToFirst();
            while (!res.isAfterLast()) {
                String uuidStr = res.getString(res.getColumnIndexOrThrow("uuid"));
                UUID uuid;

                if (uuidStr != null) {
                    uuid = UUID.fromString(uuidStr);
                    tripList.add(uuid);
                } else {
                    // The new uuid is written back to the row, so the same skeleton trip returns
                    // the same uuid on later calls.
                    uuid = UUID.randomUUID();

                    tripList.add(uuid);

                    Long _id = res.getLong(res.getColumnIndexOrThrow("_id"));

                    ContentValues cv = new ContentValues();
                    cv.put("uuid", uuid.toString());

                    db.update("trips", cv, "_id = ?", new String[] { String.valueOf(_id) });
                }

                res.moveToNext();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "Error in skeleton trip op", e);
        } finally {
            if (res != null) {
                res.close();
            }
        }

        return tripList;
    }

    @Deprecated
    private HistoricalTrip tripAtCursor(Cursor cursor) {
        // Reads the row assuming every trip column is present, and includes the extra point-count
        // query.
        return tripAtCursor(cursor, true, null);
    }

    @Deprecated
    public HistoricalTrip tripAtCursor(Cursor cursor, boolean getExtraDetails, String[] projection) {
        // The list must match the cursor's real columns. A name listed here but missing from the
        // cursor makes getColumnIndexOrThrow throw, and that field is logged and left unset.
        String[] checkFields = projection != null ? projection : TripTable.ALL_COLUMNS;
        List<String> columns = Arrays.asList(checkFields);

        HistoricalTrip hist = new HistoricalTrip();

        if (columns.contains("utcOffset")) {
            try {
                hist.setUtcOffset(cursor.getInt(cursor.getColumnIndexOrThrow("utcOffset")));
            } catch (Exception e) {
                LogUtil.e(TAG, "Error setting trip's utc offset", e);
            }
        }

        if (columns.contains("_id")) {
            try {
                hist.setTripId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
            } catch (Exception e) {
                LogUtil.e(TAG, "Error setting trip's id", e);
            }
        }

        if (columns.contains(("ext_trip_id"))) {
            try {
                hist.setExtTripId(cursor.getLong(cursor.getColumnIndexOrThrow("ext_trip_id")));
            } catch (Exception e) {
                LogUtil.e(TAG, "Error setting trip's ext trip id", e);
            }
        }

        if (columns.contains("start_date")) {
            try {
                hist.setStartDate(cursor.getLong(cursor.getColumnIndexOrThrow("start_date")));

            } catch (Exception e) {
                LogUtil.e(TAG, "Error setting trip's start date", e);
            }
        }

        if (columns.contains("distance")) {
            try {
                hist.setDistance(cursor.getDouble(cursor.getColumnIndexOrThrow("distance")));
            } catch (Exception e) {
                LogUtil.e(TAG, "Error setting trip's distance", e);
            }
        }

        if (columns.contains("total_steps")) {
            try {
                hist.setTotalSteps(cursor.getLong(cursor.getColumnIndexOrThrow("total_steps")));
            } catch (Exception e) {
                LogUtil.e(TAG, "Error setting trip's total steps", e);
            }
        }

        if (columns.contains("elapsed_time")) {
            try {
                hist.setElapsedTimeInSeconds(cursor.getDouble(cursor.getColumnIndexOrThrow("elapsed_time")));
            } catch (Exception e) {
                LogUtil.e(TAG, "Error setting trip's elapsed time", e);
            }
        }

        if (columns.contains("activity_type")) {
            try {
                hist.setActivityType(ActivityType.activityTypeFromName(cursor.getString(cursor.getColumnIndexOrThrow("activity_type"))));
            } catch (Exception e) {
                LogUtil.e(TAG, "Error setting trip's activity type", e);
            }
        }

        if (columns.contains("calories")) {
            try {
                hist.setCalories(cursor.getDouble(cursor.getColumnIndexOrThrow("calories")));
            } catch (Exception e) {
                LogUtil.e(TAG, "Error setting trip's calories", e);
            }
        }

        if (columns.contains("heart_rate")) {
            try {
                hist.setAverageHeartRate(cursor.getLong(cursor.getColumnIndexOrThrow("heart_rate")));
            } catch (Exception e) {
                LogUtil.e(TAG, "Error setting trip's heart rate", e);
            }
        }

        if (columns.contains("route_id")) {
            try {
                hist.setRouteID(cursor.getLong(cursor.getColumnIndexOrThrow("route_id")));
            } catch (Exception e) {
                LogUtil.e(TAG, "Error setting trip's route id", e);
            }
        }

        if (columns.contains("training_workout_id")) {
            try {
                // Runs a separate trainingworkout query for every trip row read this way.
                hist.setWorkout(getWorkoutById(cursor.getLong(cursor.getColumnIndexOrThrow("training_workout_id"))));
            } catch (Exception e) {
                LogUtil.e(TAG, "Error setting trip's workout", e);
            }
        }

        if (columns.contains("manual")) {
            try {
                hist.setManual(cursor.getInt(cursor.getColumnIndexOrThrow("manual")) == 1);
            } catch (Exception e) {
                LogUtil.e(TAG, "Error setting trip's manual flag", e);
            }
        }

        if (columns.contains("is_synced")) {
            try {
                hist.setSynced(cursor.getInt(cursor.getColumnIndexOrThrow("is_synced")) == 1);
            } catch (Exception e) {
                LogUtil.e(TAG, "Error setting trip's synced flag", e);
            }
        }

        if (columns.contains("device")) {
            try {
                hist.setDevice(cursor.getString(cursor.getColumnIndexOrThrow("device")));
            } catch (Exception e) {
                LogUtil.e(TAG, "Error setting trip's device", e);
            }
        }

        if (columns.contains("deviceApp")) {
            try {
                hist.setDeviceApp(cursor.getString(cursor.getColumnIndexOrThrow("deviceApp")));
            } catch (Exception e) {
                LogUtil.e(TAG, "Error setting trip's device app", e);
            }
        }

        if (columns.contains("tags")) {
            try {
                // The tags column holds a JSON array of friends, decoded with the web service's
                // Gson configuration. A NULL column leaves the tagged list unset.
                if (!cursor.isNull(cursor.getColumnIndexOrThrow("tags"))) {
                    String tagsString = cursor.getString(cursor.getColumnIndexOrThrow("tags"));
                    Gson gson = WebServiceUtil.gsonBuilder().create();
                    Friend[] tmpFriends = gson.fromJson(tagsString, Friend[].class);
                    List<Friend> listFriends = Arrays.asList(tmpFriends);
                    ArrayList<Friend> taggedFriendList = new ArrayList<>(listFriends);
                    hist.setTaggedFriendList(taggedFriendList);
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "Error setting trip's tagged friends", e);
            }
        }

        if (columns.contains("notes")) {
            try {
                if (!cursor.isNull(cursor.getColumnIndexOrThrow("notes"))) {
                    hist.setNotes(cursor.getString(cursor.getColumnIndexOrThrow("notes")));
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "Error setting trip's notes", e);
            }
        }

        if (columns.contains("training_session_id")) {
            try {
                if (!cursor.isNull(cursor.getColumnIndexOrThrow("training_session_id"))) {
                    hist.setTrainingSessionId(cursor.getLong(cursor.getColumnIndexOrThrow("training_session_id")));
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "Error setting trip's training session id", e);
            }
        }

        if (columns.contains("web_sync_time")) {
            try {
                if (!cursor.isNull(cursor.getColumnIndexOrThrow("web_sync_time"))) {
                    hist.setWebSyncTime(new Date(cursor.getLong(cursor.getColumnIndexOrThrow("web_sync_time"))));
                }

            } catch (Exception e) {
                LogUtil.e(TAG, "Error setting trip's web sync time", e);
            }
        }

        if (columns.contains("device_sync_time")) {
            try {
                if (!cursor.isNull(cursor.getColumnIndexOrThrow("device_sync_time"))) {
                    hist.setDeviceSyncTime(new Date(cursor.getLong(cursor.getColumnIndexOrThrow("device_sync_time"))));
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "Error setting trip's device sync time", e);
            }
        }

        // Only IllegalArgumentException is caught here, so a uuid that fails in another way
        // propagates to the caller.
        if (columns.contains("uuid")) {
            try {
                UUID uuid = CursorUtils.getUuid(cursor, cursor.getColumnIndex("uuid"));
                hist.setUuid(uuid);
            } catch (IllegalArgumentException e) {
                LogUtil.w(TAG, "Unable to parse trip UUID", e);
            }
        }

        if (columns.contains("hasPoints")) {
            try {
                hist.setPointStatus(PointStatus.fromValue(cursor.getInt(cursor.getColumnIndexOrThrow("hasPoints"))));
            } catch (Exception e) {
                LogUtil.e(TAG, "Error setting trip's point status", e);
            }
        }

        if (columns.contains("totalClimb")) {
            try {
                hist.setTotalClimb(cursor.getDouble(cursor.getColumnIndexOrThrow("totalClimb")));
            } catch (Exception e) {
                LogUtil.e(TAG, "Error setting trip's total climb", e);
            }
        }

        if (columns.contains("needsPointsFromServer")) {
            try {
                hist.setNeedsPointsFromServer(cursor.getInt(cursor.getColumnIndexOrThrow("needsPointsFromServer")) == 1);
            } catch (Exception e) {
                LogUtil.e(TAG, "Error setting trip's needs points from server flag", e);
            }
        }

        if (columns.contains("trackingMode")) {
            try {
                int trackingModeInt = cursor.getInt(cursor.getColumnIndexOrThrow("trackingMode"));
                TrackingMode trackingMode = TrackingMode.fromValue(trackingModeInt);
                hist.setTrackingMode(trackingMode);
            } catch (Exception e) {
                LogUtil.e(TAG, "Error setting trip's tracking mode", e);
            }
        }

        if (getExtraDetails) {
            long pointCount;
            // Counts points by the local id set above, not by uuid. It runs even when _id is not
            // in the projection, in which case it uses whatever trip id the object already holds.
            SQLiteStatement stmt = db.compileStatement("SELECT count(_id) FROM points WHERE trip_id = '" + hist.getTripId() + "'");
            pointCount = stmt.simpleQueryForLong();
            stmt.close();

            hist.setPointCount(pointCount);
        }

        // The weather readings are gathered into locals first and combined into one TripWeather
        // further down.
        String weatherConditions = null;
        if (columns.contains("weather_conditions")) {
            try {
                weatherConditions = cursor.getString(cursor.getColumnIndexOrThrow("weather_conditions"));
            } catch (Exception e) {
                LogUtil.e(TAG, "Error getting weather conditions", e);
            }
        }

        Double tempCelsius = null;
        if (columns.contains("temperature_celsius")) {
            try {
                tempCelsius = cursor.getDouble(cursor.getColumnIndexOrThrow("temperature_celsius"));
            } catch (Exception e) {
                LogUtil.e(TAG, "Error getting temperature", e);
            }
        }

        Double windSpeedMetersPerSecond = null;
        if (columns.contains("wind_speed_mps")) {
            try {
                windSpeedMetersPerSecond = cursor.getDouble(cursor.getColumnIndexOrThrow("wind_speed_mps"));
            } catch (Exception e) {
                LogUtil.e(TAG, "Error getting wind speed", e);
            }
        }

        Double windBearingDegrees = null;
        if (columns.contains("wind_bearing_degrees")) {
            try {
                windBearingDegrees = cursor.getDouble(cursor.getColumnIndexOrThrow("wind_bearing_degrees"));
            } catch (Exception e) {
                LogUtil.e(TAG, "Error getting wind direction", e);
            }
        }

        Double humidity = null;
        if (columns.contains("humidity")) {
            try {
                humidity = cursor.getDouble(cursor.getColumnIndexOrThrow("humidity"));
            } catch (Exception e) {
                LogUtil.e(TAG, "Error getting humidity", e);
            }
        }

        if (columns.contains("nickname")) {
            try {
                hist.setNickname(cursor.getString(cursor.getColumnIndexOrThrow("nickname")));
            } catch (Exception e) {
                LogUtil.e(TAG, "Error setting trip's nickname", e);
            }
        }

        if (columns.contains("feedbackChoice")) {
            try {
                hist.setFeedbackChoice(FeedbackChoice.fromValue(cursor.getInt(cursor.getColumnIndexOrThrow("feedbackChoice"))));
            } catch (Exception e) {
                LogUtil.e(TAG, "Error setting trip's feedback choice", e);
            }
        }

        // A TripWeather is made only when the conditions string exists. The numeric readings may
        // still be null when their columns are not in the projection.
        if (weatherConditions != null) {
            hist.setTripWeather(new TripWeather(weatherConditions, windBearingDegrees, windSpeedMetersPerSecond,
                    tempCelsius, humidity));
        }

        // Description tags need the uuid, so they are only loaded when the uuid column was read
        // and parsed; each trip costs one more query.
        if (hist.getUuid() != null) {
            List<TripDescriptionTag> descTags = getDescriptionTags(hist.getUuid());
            hist.setDescriptionTags(descTags);
        }

        if (columns.contains("gps_correction")) {
            try {
                if (!cursor.isNull(cursor.getColumnIndexOrThrow("gps_correction"))) {
                    hist.setGpsCorrectionFlag(GpsCorrectionFlag.fromValue(cursor.getInt(cursor.getColumnIndexOrThrow("gps_correction"))));
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "Error setting trip's gps correction flag", e);
            }
        }

        if (columns.contains("virtualEventUUID")) {
            try {
                hist.setVirtualEventUUID(cursor.getString(cursor.getColumnIndexOrThrow("virtualEventUUID")));
            } catch (Exception e) {
                LogUtil.e(TAG, "Error setting trip's virtual event uuid", e);
            }
        }

        if (columns.contains("virtualRaceUUID")) {
            try {
                hist.setVirtualRaceUUID(cursor.getString(cursor.getColumnIndexOrThrow("virtualRaceUUID")));
            } catch (Exception e) {
                LogUtil.e(TAG, "Error setting trip's virtual race uuid", e);
            }
        }

        return hist;
    }

    @Deprecated
    private List<TripDescriptionTag> getDescriptionTags(UUID tripUUID) {
        final List<TripDescriptionTag> tags = new ArrayList<>();

        final String whereClause = "tripUUID = ?";
        final String[] whereArgs = new String[] {tripUUID.toString()};

        final Cursor res = db.query("tripDescriptionTagTable", TripDescriptionTagTable.ALL_COLUMNS, whereClause, whereArgs, null, null, null);
        try {
            while (res.moveToNext()) {
                try {
                    final TripDescriptionTag tag = TripDescriptionTag.fromValue(res.getInt(res.getColumnIndexOrThrow("value")));
                    tags.add(tag);
                } catch (Exception e) {
                    LogUtil.e(TAG, "Error getting trip description tag from cursor", e);
                }
            }
        } finally {
            if (res != null) res.close();
        }

        return tags;
    }

    /**
     * True when deleted_trips has at least one row for this uuid.
     */
    public boolean tripIsDeleted(UUID uuid) {
        boolean isDeleted = false;
        Cursor res = db.query(
                "deleted_trips",
                new String[] { "uuid" },
                "uuid = ?",
                new String[] {uuid.toString()},
                null,
                null,
                null
        );

        try {
            isDeleted = res.getCount() > 0;
        } finally {
            if (res != null) res.close();
        }

        return isDeleted;
    }

    /**
     * Checks which of the given trip uuids have been deleted
     * @param uuids trip uuids to check if they've been deleted
     * @return map of trip uuids and their deletion status
     */
    public Map<UUID, Boolean> tripsAreDeleted(final List<UUID> uuids) {
        // Gives every uuid in the input an entry: true when a deleted_trips row exists, false
        // otherwise. For example, [a, b] with only a recorded gives {a=true, b=false}. An empty
        // list throws from placeHolders.
        final List<String> uuidsAsString = new ArrayList<>(uuids.size());
        for (UUID uuid : uuids) uuidsAsString.add(uuid.toString());

        final Cursor res = db.query(
                "deleted_trips",
                new String[] { "uuid" },
                "uuid IN (" + placeHolders(uuids.size()) + ")",
                uuidsAsString.toArray(new String[uuidsAsString.size()]),
                null,
                null,
                null
        );

        final List<UUID> notDeleted = new ArrayList<>(uuids);
        final Map<UUID, Boolean> areDeleted = new HashMap<>(uuids.size());

        // If reading fails midway, the uuids not yet seen stay in notDeleted and are reported as
        // not deleted.
        try {
            while (res.moveToNext()) {
                final UUID uuid = UUID.fromString(res.getString(res.getColumnIndexOrThrow("uuid")));
                areDeleted.put(uuid, true);
                // remove(Object) takes out one matching entry. The loop below then marks the rest
                // false without overwriting the true values.
                notDeleted.remove(uuid);
            }
        } catch (Exception ex) {
            LogUtil.e(TAG, "Error checking deleted trips", ex);
        } finally {
            if (res != null) res.close();
        }

        for (UUID uuid : notDeleted) areDeleted.put(uuid, false);

        return areDeleted;
    }

    /**
     * Generates a ? string to use as a placeholder when querying
     * @param size number of placeholders to generate
     * @return ? SQL string
     */
    private String placeHolders(int size) {
        // For example, 3 produces "?,?,?"; one placeholder per argument keeps the values bound
        // rather than written into the SQL.
        if (size < 1) {
            throw new IllegalArgumentException("Size must be at least one");
        }

        StringBuilder sb = new StringBuilder();
        sb.append("?");
        for (int i = 1; i < size; i++) {
            sb.append(",?");
        }

        return sb.toString();
    }

    public void purgeTrips() {
        // Only the trips table is emptied here.
        db.delete("trips", null, null);

        // Sends a local broadcast so that in-process listeners learn the activity list was
        // cleared.
        LocalBroadcastManager.getInstance(s_context)
                .sendBroadcast(new CalleVelIntent("callevel.intent.action.activities.cleared", s_context));

    }

    public void purgeDeletedTrips() {
        // Removes every deleted-trip record, so no deletion is reported or pushed after this.
        db.delete("deleted_trips", null, null);
    }

    /**
     * Removing the record makes tripIsDeleted return false for this uuid, and drops it from
     * getDeletedTripIdsToSync.
     */
    public void undeleteTrip(UUID uuid) {
        db.delete("deleted_trips", "uuid = ?",
                new String[] {uuid.toString()});
    }

    /**
     * One compiled insert statement is reused for every point inside a single non-exclusive
     * transaction. Each point receives its new row id. A null list commits an empty transaction.
     */
    public void savePointList(List<TripPoint> tripPointlist) {
        SQLiteStatement stmt;
        stmt = db.compileStatement(TripPointTable.getInsertString());
        db.beginTransactionNonExclusive();
        try {
            if (tripPointlist != null) {
                for (TripPoint tripPoint : tripPointlist) {
                    TripPointTable.bindInsertSQLValues(tripPoint, stmt);
                    tripPoint.setPointID(stmt.executeInsert());
                    // Clearing the bindings resets every parameter to NULL. If bindInsertSQLValues
                    // leaves a column unbound, that column then gets NULL rather than the previous
                    // point's value.
                    stmt.clearBindings();
                }
            }
            db.setTransactionSuccessful();
        } finally {
            // The statement is closed only after the transaction ends, whether it committed or
            // rolled back.
            db.endTransaction();
            stmt.close();
        }
    }

    public void saveUserSettings(JsonObject settings, long tripId) {
        // Writes into the shared db, joining the caller's transaction when one is open.
        saveUserSettings(db, settings, tripId);
    }

    /**
     * Upserts one trip_settings row per key: it updates trip_id plus key, and inserts when nothing
     * matched. Null and JSON-null values are skipped, so their stored values stay. For example,
     * {"a": 5, "b": null} stores "5" under a and leaves b as it was. getAsString throws on an
     * object or array value.
     */
    private void saveUserSettings(SQLDatabase database, JsonObject settings, long tripId) {
        final boolean alreadyInTransaction = database.getInTransaction();
        if (!alreadyInTransaction) database.beginTransaction();
        try {
            if (settings != null) {
                for (Map.Entry<String, JsonElement> settingEntry : settings.entrySet()) {
                    // The value is looked up again by its key, which returns the same element as
                    // settingEntry.getValue().
                    JsonElement jsonElement = settings.get(settingEntry.getKey());
                    if ((jsonElement != null) && !jsonElement.isJsonNull()) {
                        String settingValue = jsonElement.getAsString();

                        ContentValues settingValues = new ContentValues();
                        settingValues.put("trip_id", tripId);
                        settingValues.put("setting_key", settingEntry.getKey());
                        settingValues.put("setting_value", settingValue);

                        int updatedSettings = database.update(
                                "trip_settings",
                                settingValues,
                                "trip_id = ? AND setting_key = ?",
                                new String[] {
                                        Long.toString(tripId),
                                        settingEntry.getKey()
                                }
                        );

                        if (updatedSettings == 0) {
                            database.insert(
                                    "trip_settings",
                                    null,
                                    settingValues
                            );
                        }
                    }
                }
            }

            if (!alreadyInTransaction) database.setTransactionSuccessful();
        } finally {
            if (!alreadyInTransaction) database.endTransaction();
        }
    }

    /**
     * Records a trip deletion and sets both sync times to deleteTime. Equal times keep the record
     * out of getDeletedTripIdsToSync until the device time moves past the web time; for example,
     * both at 1000 fails 1000 > 1000. It also clears the trip's uuid from adaptive workouts.
     */
    public void insertOrUpdateDeletedTrip(UUID uuid, Date deleteTime) {
        final boolean alreadyInTransaction = db.getInTransaction();
        if (!alreadyInTransaction) db.beginTransaction();
        Cursor cursor = null;
        try {
            ContentValues cv;

            cursor = db.query(
                    "deleted_trips",
                    new String[] {"uuid"},
                    "uuid = ?",
                    new String[] { uuid.toString() },
                    null,
                    null,
                    null
            );
            cv = new ContentValues();
            if (deleteTime != null) {
                cv.put("device_sync_time", deleteTime.getTime());
                cv.put("web_sync_time", deleteTime.getTime());
            }
            // Insert or update depends on whether a record for this uuid already exists. The uuid
            // is added to the values only on insert.
            if (cursor.getCount() == 0) {
                cv.put("uuid", uuid.toString());
                db.insert("deleted_trips", null, cv);
            } else {
                String whereClause = "uuid = ?";
                String[] whereArgs = {uuid.toString()};

                db.update("deleted_trips", cv, whereClause, whereArgs);
            }

            // Failures in the adaptive-workout step are caught and logged here, so they do not
            // undo the deletion record written above.
            try {
                //clear the trip reference in the adaptive workouts table, too
                Cursor adaptiveWorkoutQuery = db.query(
                        "adaptive_workouts",
                        new String[]{"trip_uuid"},
                        "trip_uuid = ?",
                        new String[] { uuid.toString() },
                        null,
                        null,
                        null
                );

                try {
                    if (adaptiveWorkoutQuery.getCount() != 0) {
                        cv = new ContentValues();
                        if (deleteTime != null) {
                            cv.put("update_time", deleteTime.getTime());
                        }
                        cv.putNull("trip_uuid");
                        db.update(
                                "adaptive_workouts",
                                cv,
                                "trip_uuid = ?",
                                new String[]{uuid.toString()}
                        );
                    }
                } finally {
                    if (adaptiveWorkoutQuery != null) adaptiveWorkoutQuery.close();
                }
            } catch (Exception adaptiveEx) {
                LogUtil.e(TAG, "Caught exception processing deleted trip in adaptive workout table", adaptiveEx);
            }

            // An exception before this line is caught below without marking success, so a
            // transaction opened here rolls back.
            if (!alreadyInTransaction) db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtil.e(TAG, "Caught exception processing deleted trip", e);
        } finally {
            // The cursor is closed first, and the nested finally makes sure the transaction still
            // ends if closing throws.
            try {
                if (cursor != null) cursor.close();
            } finally {
                if (!alreadyInTransaction) db.endTransaction();
            }
        }
    }

    public void deleteShoeTrips() {
        // Empties the shoe_trip table through flushTable.
        flushTable("shoe_trip", "shoe trips");
    }

    /**
     * For each summary that has a web time, copies it into web_sync_time of the trip and of any
     * deletion record with that uuid. Summaries without a time are skipped. Matching the device
     * time ends a trip's pending push; for example, device 2000 with web 2000 no longer meets
     * TRIP_SYNC_SELECT_CONSTRAINTS.
     */
    public void updateTripWebSyncTime(List<TripSummary> summaries) {
        final boolean alreadyInTransaction = db.getInTransaction();
        if (!alreadyInTransaction) db.beginTransaction();
        try {
            int numTripsUpdated = 0;
            int numDeletedTripsUpdated = 0;
            //update existing trips in the database
            for (TripSummary summary : summaries) {
                if (summary.getSyncTimestampWeb() != null) {
                    ContentValues tripValues = new ContentValues();
                    tripValues.put("web_sync_time", summary.getSyncTimestampWeb().getTime());

                    String whereClause = "uuid = ?";
                    String[] whereArgs = {summary.getId().toString()};

                    numTripsUpdated += db.update("trips", tripValues, whereClause, whereArgs);

                    String deleteWhereClause = "uuid = ?";
                    String[] whereArgs2 = {summary.getId().toString()};

                    numDeletedTripsUpdated += db.update("deleted_trips",
                            tripValues,
                            deleteWhereClause,
                            whereArgs2);
                }
            }

            // Only marks success when this method opened the transaction. The counts are logged
            // after that, whether or not any row matched.
            if (!alreadyInTransaction) db.setTransactionSuccessful();
            LogUtil.d(TAG, "Number of trips update = " + numTripsUpdated);
            LogUtil.d(TAG, "Number of deleted trips update = " + numDeletedTripsUpdated);
        } catch (Exception e) {
            LogUtil.e(TAG, "Exception caught updating trip web sync times", e);
        } finally {
            if (!alreadyInTransaction) db.endTransaction();
        }
    }

    /**
     * Returns an observable that emits a trip for each row in a cursor.
     * @param cursor A cursor that has rows representing trips
     * @return a new observable that emits trips for each row in the cursor
     */
    private Observable<Trip> observeTripCursor(final Cursor cursor) {
        // Wraps the cursor as an iterable in which each row becomes a trip through tripAtCursor,
        // with full details. The cursor is closed when the stream ends or fails, and the reads run
        // on the io scheduler.
        return Observable.fromIterable(new IterableCursorWrapper<Trip>(cursor) {
            @Override
            public Trip peek() {
                // "this" is the wrapper positioned on the current row, so tripAtCursor reads that
                // row.
                return tripAtCursor(this);
            }
        })
                .doOnTerminate(cursor::close)
                .doOnComplete(cursor::close)
                .doOnError(e -> cursor.close())
                .subscribeOn(Schedulers.io());
    }

    @Deprecated
    public Workout getWorkoutById(long id) {
        Workout workout = null;

        Cursor res = null;
        try {
            res = db.query(
                    "trainingworkout",
                    WorkoutDatabaseUtils.INSTANCE.getWorkoutColumnsArray(),
                    "_id = ?",
                    new String[] { Long.toString(id) },
                    null,
                    null,
                    null);

            if (res.moveToFirst()) {
                workout = WorkoutDatabaseUtils.INSTANCE.getWorkoutFromCursor(res);
            }
        } finally {
            if (res != null) {
                res.close();
            }
        }

        return workout;
    }

    public Maybe<RKRouteData> getRouteData(final long routeID) {
        // Emits the route data when it exists, or completes empty when getRouteDataByRouteID
        // returns null. It runs on the subscribing thread.
        return Maybe.create(new MaybeOnSubscribe<RKRouteData>() {
            @Override
            public void subscribe(MaybeEmitter<RKRouteData> e) {
                RKRouteData routeData = getRouteDataByRouteID(routeID);
                if (routeData != null) e.onSuccess(routeData);
                e.onComplete();
            }
        });
    }

    /**
     * Reads the route's points and the past activities on it. Columns are read by their place in
     * each projection: latitude and longitude at 1 and 2; start_date, duration and pace at 1, 2
     * and 3. Returns null only when both lists are empty.
     */
    public RKRouteData getRouteDataByRouteID(long routeID) {
        ArrayList<LatLng> coordinates;
        ArrayList<RKRouteActivity> historicalRunsOnRoute;
        Cursor pointCursor = db.query(
                "route_points",
                new String[] { "_id", "latitude",
                "longitude" },
                "route_id = ?",
                new String[] {Long.toString(routeID)},
                null,
                null,
                null
        );

        try {
            coordinates = new ArrayList<LatLng>(pointCursor.getCount());
            while (pointCursor.moveToNext()) {
                LatLng point = new LatLng(pointCursor.getDouble(1), pointCursor.getDouble(2));
                coordinates.add(point);
            }
        } finally {
            if (pointCursor != null) pointCursor.close();
        }

        Cursor routeActivityCursor = db.query(
                "route_activities",
                new String[] { "_id", "start_date",
                "duration", "pace"
                },
                "route_id = ?",
                new String[] {Long.toString(routeID)},
                null,
                null,
                null
        );

        try {
            historicalRunsOnRoute = new ArrayList<RKRouteActivity>(routeActivityCursor.getCount());
            while (routeActivityCursor.moveToNext()) {
                // start_date is stored as epoch milliseconds.
                Date runDate = new Date(routeActivityCursor.getLong(1));
                RKRouteActivity newRun = new RKRouteActivity(runDate,
                        routeActivityCursor.getDouble(2), routeActivityCursor.getDouble(3));
                historicalRunsOnRoute.add(newRun);
            }
        } finally {
            if (routeActivityCursor != null) routeActivityCursor.close();
        }

        if (historicalRunsOnRoute.size() > 0 || coordinates.size() > 0) {
            return new RKRouteData(routeID, coordinates, historicalRunsOnRoute);
        } else {
            return null;
        }
    }

    public Single<ArrayList<RKRoute>> getRoutes() {
        // Runs on the io scheduler and lists routes newest id first. Columns are read by their
        // place in the projection, so that array and these indices must change together.
        return Single.fromCallable(() -> {
            ArrayList<RKRoute> routes = new ArrayList<>();
            Cursor res = db.query(
                    "routes",
                    new String[] {
                            "_id",
                            "name",
                            "distance",
                            "activity_type"
                    },
                    null,
                    null,
                    null,
                    null,
                    "_id DESC"
            );
            try {
                while (res.moveToNext()) {
                    RKRoute route = new RKRoute(
                            res.getLong(0),
                            res.getString(1),
                            res.getDouble(2),
                            res.getInt(3));
                    routes.add(route);
                }
            } finally {
                if (res != null) res.close();
            }

            return routes;
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Clears every scheduled class's web sync time, so that the next training plan pull finds
     * none of them in sync and fetches them all again, replacing the cached copies.
     */
    /** Deletes every scheduled class row on the io scheduler (at logout). */
    public void deleteScheduledClassesAsync() {
        // onErrorComplete turns a failed delete into completion, so the subscription reports
        // nothing and the caller cannot tell whether it worked.
        io.reactivex.Completable.fromAction(() -> db.delete(ScheduledClassTable.TABLE_NAME, null, null))
                .subscribeOn(Schedulers.io())
                .onErrorComplete()
                .subscribe();
    }

    /**
     * Sets the web sync time of every scheduled class to 0, the same value save writes when a
     * class has no web sync time.
     */
    public void invalidateAllClasses() {
        ContentValues values = new ContentValues();
        values.put(ScheduledClassTable.COLUMN_SYNC_TIMESTAMP_WEB, 0);
        db.update(ScheduledClassTable.TABLE_NAME, values, null, null);
    }

    /** {@link #invalidateAllClasses()} for the database of the given context, as a callback. */
    public static final Consumer<Context> invalidateAllClasses =
            context -> openDatabase(context).invalidateAllClasses();

    // Trainer-class plans (coaching): the scheduled classes the server sends, their plans
    // (training_class, its trainer in sponsor and its plan types in training_class_plan_type) and
    // their sessions (training_session, each with its workout in trainingworkout).

    /** Ids of every stored scheduled class. */
    public List<Long> getScheduledClassIds() {
        // Ascending by _id.
        final List<Long> ids = new ArrayList<>();
        try (Cursor c = db.rawQuery("SELECT _id FROM scheduled_class ORDER BY _id", null)) {
            while (c.moveToNext()) {
                ids.add(c.getLong(0));
            }
        }
        return ids;
    }

    /** Every stored scheduled class. */
    public List<com.ixmevel.callevel.coaching.ScheduledClass> getScheduledClasses() {
        // Runs one lookup per id, each with its own plan queries. A class whose plan row is
        // missing is left out.
        final List<com.ixmevel.callevel.coaching.ScheduledClass> classes = new ArrayList<>();
        for (Long id : getScheduledClassIds()) {
            final com.ixmevel.callevel.coaching.ScheduledClass sc = getScheduledClassById(id);
            if (sc != null) {
                classes.add(sc);
            }
        }
        return classes;
    }

    /** The stored scheduled class with its plan and trainer, or null when there is none. */
    public com.ixmevel.callevel.coaching.ScheduledClass getScheduledClassById(long scheduledClassId) {
        // Columns are read by their place in the SELECT. The class is null when its row or its
        // plan's row is missing.
        try (Cursor c = db.rawQuery("SELECT _id, start_date, sync_timestamp_web, signed_up, product_id, completion_type, "
                + "completion_date, training_class_id FROM scheduled_class WHERE _id = ?",
                new String[]{String.valueOf(scheduledClassId)})) {
            if (!c.moveToFirst()) {
                return null;
            }
            final com.ixmevel.callevel.coaching.TrainingClass trainingClass = getTrainingClassById(c.getLong(7));
            if (trainingClass == null) {
                return null;
            }
            // signed_up is stored as 1 or 0, and both dates are epoch milliseconds.
            final com.ixmevel.callevel.coaching.ScheduledClass sc = new com.ixmevel.callevel.coaching.ScheduledClass(
                    c.getLong(0), trainingClass, new Date(c.getLong(1)), new Date(c.getLong(2)), c.getInt(3) == 1,
                    c.getString(4));
            // The completion date is read only when a completion type is stored.
            if (!c.isNull(5)) {
                sc.setCompletionType(com.ixmevel.callevel.coaching.TrainingClass.CompletionType.fromValue(c.getInt(5)));
                sc.setCompletionDate(c.isNull(6) ? null : new Date(c.getLong(6)));
            }
            return sc;
        }
    }

    /** The stored plan with its trainer and plan types, or null when there is none. */
    private com.ixmevel.callevel.coaching.TrainingClass getTrainingClassById(long trainingClassId) {
        // The LEFT JOIN loads a plan even without a matching sponsor row; the trainer then gets id
        // -1. The plan's plan type ids are attached before it is returned.
        try (Cursor c = db.rawQuery("SELECT t._id, t.name, t.description, t.goal, t.days, t.weeks, t.visibility_tier, "
                + "p._id, p.name, p.url, p.biography FROM training_class t LEFT JOIN sponsor p ON p._id = t.sponsor_id "
                + "WHERE t._id = ?", new String[]{String.valueOf(trainingClassId)})) {
            if (!c.moveToFirst()) {
                return null;
            }
            final com.ixmevel.callevel.coaching.Sponsor trainer = new com.ixmevel.callevel.coaching.Sponsor(
                    c.isNull(7) ? -1 : c.getLong(7), c.getString(8), c.getString(9), c.getString(10));
            final com.ixmevel.callevel.coaching.TrainingClass trainingClass = new com.ixmevel.callevel.coaching.TrainingClass(
                    c.getLong(0), c.getString(1), c.getString(2),
                    com.ixmevel.callevel.coaching.Goal.fromPersistenceValue(c.getInt(3)), c.getInt(4), c.getInt(5),
                    trainer, com.ixmevel.callevel.coaching.TrainingClass.VisibilityTier.fromValue(c.getInt(6)));
            final List<Long> planTypes = getPlanTypeIdsForTrainingClassId(trainingClassId);
            // The plan type ids are copied from the list into the long array that TrainingClass
            // takes.
            final long[] planTypeIds = new long[planTypes.size()];
            for (int i = 0; i < planTypeIds.length; i++) {
                planTypeIds[i] = planTypes.get(i);
            }
            trainingClass.setPlanTypeIds(planTypeIds);
            return trainingClass;
        }
    }

    private List<Long> getPlanTypeIdsForTrainingClassId(long trainingClassId) {
        // Returns the plan type ids linked to this plan in training_class_plan_type.
        final List<Long> ids = new ArrayList<>();
        try (Cursor c = db.rawQuery("SELECT plan_type_id FROM training_class_plan_type WHERE training_class_id = ?",
                new String[]{String.valueOf(trainingClassId)})) {
            while (c.moveToNext()) {
                ids.add(c.getLong(0));
            }
        }
        return ids;
    }

    /** Ids of the plans (training classes) of the given plan type. */
    public List<Long> getTrainingClassIdsForPlanId(Long planTypeId) {
        // The reverse of the lookup above: plans linked to one plan type.
        final List<Long> ids = new ArrayList<>();
        try (Cursor c = db.rawQuery("SELECT training_class_id FROM training_class_plan_type WHERE plan_type_id = ?",
                new String[]{String.valueOf(planTypeId)})) {
            while (c.moveToNext()) {
                ids.add(c.getLong(0));
            }
        }
        return ids;
    }

    /** The web sync time stored with the scheduled class, or null when it is not stored. */
    public Date getSyncTimestampLocalForScheduledClassId(long scheduledClassId) {
        try (Cursor c = db.rawQuery("SELECT sync_timestamp_web FROM scheduled_class WHERE _id = ?",
                new String[]{String.valueOf(scheduledClassId)})) {
            // Null when the class has no row or its time is NULL. After an invalidation the stored
            // 0 comes back as the epoch date, not null.
            return c.moveToFirst() && !c.isNull(0) ? new Date(c.getLong(0)) : null;
        }
    }

    /** Ids of the stored scheduled classes that are not among the server's. */
    public java.util.Set<Long> getOutOfSyncClasses(List<com.ixmevel.callevel.coaching.ScheduledClass> remoteClasses) {
        // Set difference of local ids minus server ids; for example, local {1, 2, 3} and server
        // {2} give {1, 3}.
        final java.util.Set<Long> remoteIds = new java.util.HashSet<>();
        for (com.ixmevel.callevel.coaching.ScheduledClass sc : remoteClasses) {
            remoteIds.add(sc.getId());
        }
        final java.util.Set<Long> outOfSync = new java.util.HashSet<>(getScheduledClassIds());
        outOfSync.removeAll(remoteIds);
        return outOfSync;
    }

    /** Deletes the scheduled classes with these ids. */
    public void deleteScheduledClasses(List<Long> scheduledClassIds) {
        // Each id is deleted with a separate statement and no transaction of its own, so a failure
        // partway leaves the earlier deletes in place.
        for (Long id : scheduledClassIds) {
            db.delete(ScheduledClassTable.TABLE_NAME, "_id = ?", new String[]{String.valueOf(id)});
        }
    }

    /** Stores the scheduled class (replacing a stored one); false when the row could not be written. */
    public boolean save(com.ixmevel.callevel.coaching.ScheduledClass scheduledClass) {
        // Insert-or-replace on the class id. Replace deletes the old row first, so a completion
        // type or date left out because it is null does not keep its old value.
        final ContentValues values = new ContentValues();
        values.put(ScheduledClassTable.COLUMN_ID, scheduledClass.getId());
        values.put(ScheduledClassTable.COLUMN_TRAINING_CLASS_ID, scheduledClass.getTrainingClass().getId());
        values.put(ScheduledClassTable.COLUMN_START_DATE, scheduledClass.getStartDate().getTime());
        if (scheduledClass.getCompletionType() != null) {
            values.put(ScheduledClassTable.COLUMN_COMPLETION_TYPE, scheduledClass.getCompletionType().getValue());
        }
        if (scheduledClass.getCompletionDate() != null) {
            values.put(ScheduledClassTable.COLUMN_COMPLETION_DATE, scheduledClass.getCompletionDate().getTime());
        }
        values.put(ScheduledClassTable.COLUMN_SIGNED_UP, scheduledClass.isSignedUp());
        values.put(ScheduledClassTable.COLUMN_PRODUCT_ID, scheduledClass.getProductId());
        // A missing web sync time is stored as 0, the same as after an invalidation.
        values.put(ScheduledClassTable.COLUMN_SYNC_TIMESTAMP_WEB,
                scheduledClass.getSyncTimestampWeb() != null ? scheduledClass.getSyncTimestampWeb().getTime() : 0L);
        return db.insertWithOnConflict(ScheduledClassTable.TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    /**
     * Stores what the server sent for scheduled classes (GetScheduledClasses), in one transaction:
     * each plan with its trainer and plan types, each session with its workout (replacing the
     * plan's earlier session workouts), then the scheduled classes.
     */
    public void persistScheduledClasses(com.ixmevel.callevel.web.GetScheduledClasses response) {
        // One transaction covers the whole response. An exception skips setTransactionSuccessful,
        // so nothing from a partly written response is kept.
        db.beginTransaction();
        try {
            for (com.ixmevel.callevel.coaching.TrainingClass tc : response.getTrainingClasses()) {
                final String classId = String.valueOf(tc.getId());
                // The workouts are deleted before the sessions, because the subquery finds them
                // through training_session rows.
                db.delete("trainingworkout", "_id IN (SELECT training_workout_id FROM training_session WHERE training_class_id = ?)",
                        new String[]{classId});
                db.delete("training_session", "training_class_id = ?", new String[]{classId});
                final com.ixmevel.callevel.coaching.Sponsor trainer = tc.getTrainer();
                final ContentValues sponsor = new ContentValues();
                sponsor.put("_id", trainer.getId());
                sponsor.put("name", trainer.getName());
                sponsor.put("url", trainer.getUrl());
                sponsor.put("biography", trainer.getBiography());
                // Trainer and plan are written with insert-or-replace on their ids, so a plan that
                // is sent again overwrites its earlier copy.
                db.insertWithOnConflict("sponsor", null, sponsor, SQLiteDatabase.CONFLICT_REPLACE);
                final ContentValues plan = new ContentValues();
                plan.put("_id", tc.getId());
                plan.put("name", tc.getName());
                plan.put("description", tc.getDescription());
                plan.put("goal", tc.getGoal().getPersistenceValue());
                plan.put("days", tc.getDays());
                plan.put("weeks", tc.getWeeks());
                plan.put("sponsor_id", trainer.getId());
                plan.put("visibility_tier", tc.getVisibilityTier().getValue());
                db.insertWithOnConflict("training_class", null, plan, SQLiteDatabase.CONFLICT_REPLACE);
                // The plan's type links are deleted and written again, so types the server no
                // longer lists for it disappear.
                db.delete("training_class_plan_type", "training_class_id = ?", new String[]{classId});
                if (tc.getPlanTypeIds() != null) {
                    for (long planTypeId : tc.getPlanTypeIds()) {
                        final ContentValues type = new ContentValues();
                        type.put("training_class_id", tc.getId());
                        type.put("plan_type_id", planTypeId);
                        db.insert("training_class_plan_type", null, type);
                    }
                }
            }
            for (com.ixmevel.callevel.coaching.TrainingSession session : response.getTrainingSessions()) {
                final ContentValues values = session.getContentValues();
                // Workouts are looked up by session id. A session with no entry keeps whatever
                // training_workout_id its own content values hold.
                final com.ixmevel.callevel.coaching.Workout.Serialized workout = response.getWorkoutsToPersist().get(session.getId());
                if (workout != null) {
                    final ContentValues w = new ContentValues();
                    w.put("name", workout.getName());
                    w.put("options", workout.getSerializedOptions());
                    w.put("intervals", workout.getSerializedIntervals());
                    w.put("repetitions", workout.getRepetition().getRepetitions());
                    w.put("server_workout_id", workout.getServerWorkoutId());
                    w.put("is_template", workout.isTemplate());
                    // The new trainingworkout row id becomes the session's link to its workout.
                    values.put("training_workout_id", db.insert("trainingworkout", null, w));
                }
                db.insertWithOnConflict("training_session", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            // Scheduled classes go last, once their plans are stored, because
            // getScheduledClassById drops a class whose plan is missing.
            for (com.ixmevel.callevel.coaching.ScheduledClass sc : response.getScheduledClasses()) {
                save(sc);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The scheduled classes the user signed up for and has not finished or left. */
    public List<com.ixmevel.callevel.coaching.ScheduledClass> getActiveScheduledClasses() {
        // Active means signed up and with no completion type stored.
        final List<com.ixmevel.callevel.coaching.ScheduledClass> active = new ArrayList<>();
        for (com.ixmevel.callevel.coaching.ScheduledClass sc : getScheduledClasses()) {
            if (sc.isSignedUp() && sc.getCompletionType() == null) {
                active.add(sc);
            }
        }
        return active;
    }

    /** The scheduled class's sessions that fall after the date (the class's start plus their day offset). */
    public List<com.ixmevel.callevel.coaching.TrainingSession> getTrainingSessionsAfterDate(long scheduledClassId, Date date) {
        // Strictly after: a session falling exactly on the given date is left out. An unknown
        // class gives an empty list.
        final List<com.ixmevel.callevel.coaching.TrainingSession> after = new ArrayList<>();
        final com.ixmevel.callevel.coaching.ScheduledClass sc = getScheduledClassById(scheduledClassId);
        if (sc == null) {
            return after;
        }
        for (com.ixmevel.callevel.coaching.TrainingSession session : getTrainingSessionsForClass(sc.getTrainingClass().getId())) {
            if (com.ixmevel.callevel.coaching.CoachingManager.getSessionDate(session, sc.getStartDate()).after(date)) {
                after.add(session);
            }
        }
        return after;
    }

    /** Number of sessions stored for the plan. */
    public int getNumTrainingSessions(long trainingClassId) {
        // 0 when the plan has no sessions.
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM training_session WHERE training_class_id = ?",
                new String[]{String.valueOf(trainingClassId)})) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    /** The plan's sessions in their order, each with its workout. */
    public List<com.ixmevel.callevel.coaching.TrainingSession> getTrainingSessionsForClass(long trainingClassId) {
        // Ordered by session number, then by day offset, as queryTrainingSessions sorts them.
        return queryTrainingSessions("s.training_class_id = ?", new String[]{String.valueOf(trainingClassId)});
    }

    /** The plan's first session that no trip completed and that was not skipped, or null. */
    public com.ixmevel.callevel.coaching.TrainingSession getNextTrainingSession(long scheduledClassId, long trainingClassId) {
        // The first session in plan order that has no trip uuid and no completion type. Returns
        // null when every session is done or skipped.
        final List<com.ixmevel.callevel.coaching.TrainingSession> sessions = queryTrainingSessions(
                "s.training_class_id = ? AND s.trip_uuid IS NULL AND s.completion_type IS NULL",
                new String[]{String.valueOf(trainingClassId)});
        return sessions.isEmpty() ? null : sessions.get(0);
    }

    /** The session's place (from 1) among its plan's sessions in their order; 0 when it is not stored. */
    public int getTrainingSessionNum(long trainingClassId, long trainingSessionId) {
        // Counts from 1 in plan order; for example, sessions 10, 12 and 15, searching for 12,
        // gives 2.
        final List<com.ixmevel.callevel.coaching.TrainingSession> sessions = getTrainingSessionsForClass(trainingClassId);
        for (int i = 0; i < sessions.size(); i++) {
            if (sessions.get(i).getId() == trainingSessionId) {
                return i + 1;
            }
        }
        return 0;
    }

    /**
     * The where text is inserted into the SQL as it is, while its values go in through args. The
     * LEFT JOIN keeps sessions without a workout, which get a null workout. Missing repetitions
     * default to 1, and missing server or parent template ids to -1.
     */
    private List<com.ixmevel.callevel.coaching.TrainingSession> queryTrainingSessions(String where, String[] args) {
        final List<com.ixmevel.callevel.coaching.TrainingSession> sessions = new ArrayList<>();
        com.ixmevel.callevel.coaching.TrainingClass trainingClass = null;
        try (Cursor c = db.rawQuery("SELECT s._id, s.description, s.day_offset, s.session_number, s.completion_type, "
                + "s.trip_uuid, w._id, w.name, w.resid, w.options, w.intervals, w.repetitions, w.server_workout_id, "
                + "w.parent_template, s.training_class_id, s.nutrition_info, s.customized FROM training_session s LEFT JOIN trainingworkout w ON w._id = s.training_workout_id "
                + "WHERE " + where + " ORDER BY s.session_number, s.day_offset", args)) {
            while (c.moveToNext()) {
                com.ixmevel.callevel.coaching.Workout workout = null;
                if (!c.isNull(6)) {
                    workout = new com.ixmevel.callevel.coaching.Workout(c.getLong(6), c.getString(7), c.getString(8),
                            c.getString(9), c.getString(10),
                            new com.ixmevel.callevel.coaching.WorkoutRepetition(c.isNull(11) ? 1 : c.getInt(11)),
                            c.isNull(12) ? -1 : c.getLong(12), c.isNull(13) ? -1 : c.getLong(13));
                }
                // The plan is looked up again only when the row's plan id differs from the
                // previous row's, so consecutive sessions of one plan share one TrainingClass.
                if (trainingClass == null || trainingClass.getId() != c.getLong(14)) {
                    trainingClass = getTrainingClassById(c.getLong(14));
                }
                sessions.add(new com.ixmevel.callevel.coaching.TrainingSession(c.getLong(0), c.getString(1),
                        c.getString(15), c.getInt(2), c.getInt(3), c.getInt(16) == 1, workout, trainingClass, false,
                        c.isNull(4) ? null : com.ixmevel.callevel.coaching.TrainingSession.CompletionType.fromValue(c.getInt(4)),
                        c.isNull(5) ? null : UUID.fromString(c.getString(5))));
            }
        }
        return sessions;
    }

    /**
     * The activity types of the user's own trips (skeleton trips left out), each once.
     */
    public Observable<List<ActivityType>> getUserActivityTypesObservable() {
        // The distinct query and the contains check give each type once. Names that
        // activityTypeFromName cannot map are dropped. It runs on the subscribing thread.
        return Observable.fromCallable(() -> {
            List<ActivityType> activityTypes = new ArrayList<>();
            Cursor cursor = db.query(true, "trips", new String[] { "activity_type" },
                    "is_skeleton = 0", null, null, null, null, null);
            try {
                while (cursor.moveToNext()) {
                    ActivityType activityType = ActivityType.activityTypeFromName(cursor.getString(0));
                    if (activityType != null && !activityTypes.contains(activityType)) {
                        activityTypes.add(activityType);
                    }
                }
            } finally {
                cursor.close();
            }
            return activityTypes;
        });
    }

    /** A new active trip for live tracking, made by the trips persistor. */
    public com.ixmevel.callevel.trips.model.ActiveTrip createNewActiveTrip(ActivityType activityType, Long routeId,
                                                                         Long trainingSessionId, JsonObject userSettings,
                                                                         TrackingMode trackingMode, String webSyncUuid,
                                                                         long externalTripId) {
        // Passes straight through to the trips persistor; nothing in this database is touched
        // here.
        return TripsModule.INSTANCE.getTripsPersistor().createNewActiveTrip(activityType, routeId, trainingSessionId,
                userSettings, trackingMode, webSyncUuid, externalTripId);
    }

    /** Trips of the base trip's activity type with a distance between the bounds, at most limit of them. */
    public List<Trip> getSimilarTrips(Trip baseTrip, Distance lowerBound, Distance upperBound, int limit) {
        // Passes through to the trips persister, which does the search.
        return TripsModule.INSTANCE.getTripsPersister().getSimilarTrips(baseTrip, lowerBound, upperBound, limit);
    }

    /** The workout with this id (null when there is none), as an RxJava 1 observable for the older callers. */
    public rx.Observable<Workout> getWorkoutObservableById(long id) {
        // RxJava 1 fromCallable runs the query at subscription time, not when this method is
        // called.
        return rx.Observable.fromCallable(() -> getWorkoutById(id));
    }

    /** Creates and stores a new trip of this activity type, with a fresh UUID (through the trips persister). */
    public HistoricalTrip createNewHistoricalTrip(ActivityType activityType, Long routeId, JsonObject userSettings) {
        // Passes a null uuid, so the persister chooses the new trip's uuid.
        return TripsModule.INSTANCE.getTripsPersister().createNewHistoricalTrip(activityType, routeId, userSettings, null);
    }

    public void saveTrip(Trip trip) {
        // Passes through to the trips persister.
        TripsModule.INSTANCE.getTripsPersister().saveTrip(trip);
    }

    /** Stores each of the trips, in order. */
    public void saveTripList(List<? extends Trip> trips) {
        // Each trip is saved separately with no shared transaction, so a failure partway leaves
        // the earlier trips saved.
        for (Trip trip : trips) {
            saveTrip(trip);
        }
    }

    // The phone's side of the wear link: trips that a watch records on its own, their points and
    // events, through the trips persister.

    /** Stores a trip that a wear device started, under its own uuid and start; returns it with its new id. */
    public Trip createUntetheredTrip(Trip trip) {
        // Creates the row under the watch trip's own uuid with no route, copies the new local id
        // into the trip, then saves the trip's full state over that row.
        HistoricalTrip stored = TripsModule.INSTANCE.getTripsPersister()
                .createNewHistoricalTrip(trip.getActivityType(), null, trip.getUserSettings(), trip.getUuid());
        trip.setTripId(stored.getTripId());
        saveTrip(trip);
        return trip;
    }

    /** The trip's points that came from the given source (a BaseTripPoint.PointSource value), by time. */
    public ArrayList<TripPoint> getTripPointsByPointSource(long tripID, int pointSource) {
        // Points are matched by trip_id only, so points stored with only a trip uuid are not found
        // here.
        final ArrayList<TripPoint> tripPointList = new ArrayList<>();
        try (Cursor res = db.query("points", null, "trip_id = ? AND point_source = ?",
                new String[] {Long.toString(tripID), Integer.toString(pointSource)}, null, null, "time_at_point ASC")) {
            while (res.moveToNext()) {
                tripPointList.add(new TripPoint(res));
            }
        }
        return tripPointList;
    }

    public void savePoint(TripPoint point) {
        // Passes through to the trips persister.
        TripsModule.INSTANCE.getTripsPersister().savePoint(point);
    }

    public void saveTripEvent(RKTripEventData data) {
        // Passes through to the trips persister.
        TripsModule.INSTANCE.getTripsPersister().saveTripEvent(data);
    }

    public boolean tripHasDataPoint(UUID tripUUID, RKTripEventData.RKTripDataPoint dataPoint) {
        // blockingGet holds the calling thread until the persister answers.
        return TripsModule.INSTANCE.getTripsPersister().tripHasDataPoint(tripUUID, dataPoint).blockingGet();
    }

    /** Marks the trip's last unfiltered point as its end point, as the trips persister does on an atomic save. */
    public void updateLastNonFilteredPointToEndPoint(String tripUuid) {
        ((com.ixmevel.callevel.trips.persistence.SqLiteTripsPersister) TripsModule.INSTANCE.getTripsPersister())
                .updateLastNonFilteredPointToEndPoint(tripUuid);
    }

    /** The number of workouts in the trainingworkout table, as an RxJava 1 observable for the older callers. */
    public rx.Observable<Long> getWorkoutCountObservable() {
        // Counts through the helper's readable database rather than db, at subscription time.
        return rx.Observable.fromCallable(() -> DatabaseUtils.queryNumEntries(getReadableDatabase(), "trainingworkout"));
    }

    /** The training session whose template this workout is, or null (through the workouts persistor). */
    public com.ixmevel.callevel.trips.training.model.TrainingSession getTrainingSessionForTemplateWorkout(Workout workout) {
        // Blocks the calling thread until the workouts persistor answers.
        return TripsModule.INSTANCE.getWorkoutsPersistor().getTrainingSessionForTemplateWorkout(workout).blockingGet();
    }

    /** The number of trips, as an RxJava 1 observable for the older callers (the trips persistor counts them). */
    public rx.Observable<Integer> getTripCountObservable() {
        // The count is taken at subscription time.
        return rx.Observable.fromCallable(() -> TripsModule.INSTANCE.getTripsPersistor().tripCount());
    }

    /** The number of trips (the trips persistor counts them). */
    public int getTripCount() {
        // Counts on the calling thread.
        return TripsModule.INSTANCE.getTripsPersistor().tripCount();
    }

    // The goal sync's reads and writes of the goal table, through the goals module's persister.

    /** Stores the server's update times; goals the device does not have yet become skeletons. */
    public void updateGoalsWebLastUpdate(Map<UUID, Date> lastUpdateMap) {
        // Passes a copy of the map, so later changes to the caller's map do not reach the
        // persister.
        com.ixmevel.callevel.goals.GoalsModule.INSTANCE.getGoalsPersister().updateGoalsWebLastUpdate(new HashMap<>(lastUpdateMap));
    }

    /** The goals whose server copy is newer than the device's, and the skeletons. */
    public List<UUID> getStaleGoalUuids() {
        // Passes through to the goals persister's query for non-recurring stale goals.
        return com.ixmevel.callevel.goals.GoalsModule.INSTANCE.getGoalsPersister().getNonRecurringStaleGoalUuids();
    }

    /**
     * Each goal is upserted separately with no shared transaction. A goal whose JSON cannot be
     * written is skipped by save, and the rest are still saved.
     */
    public void save(List<com.ixmevel.callevel.goals.Goal> goals) {
        for (com.ixmevel.callevel.goals.Goal goal : goals) {
            save(goal);
        }
    }

    // The workouts of the trainingworkout table, through the trips module's workouts persistor.

    public Workout getCalorieBurnWorkout() {
        // Passes through to the workouts persistor.
        return TripsModule.INSTANCE.getWorkoutsPersistor().getCalorieBurnWorkout();
    }

    /**
     * Saves the challenge in the challenges table, updating the row with its challenge id or
     * inserting one, in the columns ChallengesManager reads back (dates as epoch milliseconds,
     * flags as 1 or 0, the enums by their values).
     */
    public void save(com.ixmevel.callevel.challenges.RKBaseChallenge challenge) {
        // Missing dates are stored as 0 and booleans as 1 or 0. The row is updated by
        // challenge_id, and a new one is inserted only when no row matched, so the same id never
        // gets a second row.
        final ContentValues values = new ContentValues();
        values.put("challenge_id", challenge.getChallengeId());
        values.put("challenge_short_url", challenge.getChallengeShortUrl());
        values.put("endpoint", challenge.getEndpoint());
        values.put("feed_item_image_url", challenge.getFeedItemImageUrl());
        values.put("name", challenge.getName());
        values.put("opt_in_deadline", challenge.getOptInDeadline() != null ? challenge.getOptInDeadline().getTime() : 0L);
        values.put("phone_image_url", challenge.getPhoneImageUrl());
        values.put("phone_banner_view_url", challenge.getPhoneBannerViewUrl());
        values.put("phone_list_view_url", challenge.getPhoneListViewUrl());
        values.put("short_name", challenge.getShortName());
        values.put("sponsor", challenge.getSponsor());
        values.put("start_time", challenge.getStartTime() != null ? challenge.getStartTime().getTime() : 0L);
        values.put("finish_time", challenge.getFinishTime() != null ? challenge.getFinishTime().getTime() : 0L);
        values.put("auto_populate_activity_notes", challenge.getAutoPopulateActivityNotes() ? 1 : 0);
        values.put("native_video_url", challenge.getNativeVideoUrl());
        values.put("challenge_type", challenge.getChallengeType().getValue());
        values.put("challenge_schedule_type", challenge.getChallengeScheduleType().getValue());
        values.put("duration", challenge.getDuration());
        values.put("user_count", challenge.getUserCount());
        values.put("invitation_count", challenge.getInvitationCount());
        values.put("owner_id", challenge.getOwnerId());
        values.put("creator_type", challenge.getCreatorType().getValue());
        values.put("disable_challenge_notif", challenge.getDisableChallengeNotifs() ? 1 : 0);
        values.put("post_activity_progress_url", challenge.getPostActivityProgressCTAUrl());
        values.put("post_activity_completion_url", challenge.getPostActivityCompletionCTAUrl());
        values.put("show_start_screen_interstitial", challenge.getShowStartScreenInterstitial() ? 1 : 0);
        values.put("start_screen_interstitial_shown", challenge.getStartScreenInterstitialShown() ? 1 : 0);
        values.put("feature_campaign", challenge.getFeatureCampaign() ? 1 : 0);
        values.put("duration_type", challenge.getChallengeDurationType().getValue());
        values.put("training_workout_id", challenge.getTrainingWorkoutId());
        values.put("show_global_5k_overlay", challenge.isShowGlobal5KOverlay() ? 1 : 0);
        values.put("show_reward", challenge.getShouldShowReward() ? 1 : 0);
        values.put("show_terms_and_conditions", challenge.getShouldShowTerms() ? 1 : 0);
        values.put("show_more_details", challenge.getShouldShowMoreDetails() ? 1 : 0);
        final SQLDatabase database = getDatabase();
        if (database.update("challenges", values, "challenge_id = ?", new String[] { challenge.getChallengeId() }) == 0) {
            database.insert("challenges", null, values);
        }
    }

    /**
     * Saves the events in the challenge_events table, in the columns ChallengesManager reads back;
     * an event already stored under its server uuid is replaced.
     */
    public void saveChallengeEvents(List<com.ixmevel.callevel.challenges.RKBaseChallengeEvent> events) {
        // A null list is a no-op. Each event is written with insert-or-replace and no shared
        // transaction. A missing timestamp is stored as 0 and a missing type as -1.
        if (events == null) {
            return;
        }
        final SQLDatabase database = getDatabase();
        for (com.ixmevel.callevel.challenges.RKBaseChallengeEvent event : events) {
            final ContentValues values = new ContentValues();
            values.put("event_id", event.getEventId());
            values.put("event_timestamp", event.getEventTimestamp() != null ? event.getEventTimestamp().getTime() : 0L);
            values.put("event_type", event.getEventType() != null ? event.getEventType().getValue() : -1);
            values.put("event_uuid", event.getEventUuid());
            values.put("user_email", event.getUserEmail());
            values.put("user_id", event.getUserId());
            values.put("challenge_id", event.getChallengeId());
            values.put("source", event.getSource());
            values.put("value", event.getEventValue());
            values.put("team", event.getTeamId());
            database.insertWithOnConflict("challenge_events", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /** Deletes the stored challenges, through the challenges persister. */
    public void deleteChallenges() {
        // Passes through to the challenges persister.
        com.ixmevel.callevel.challenges.ChallengesFactory.challengesPersister().deleteChallenges();
    }

    /**
     * Passes through to the workouts persistor.
     */
    public void saveWorkout(Workout workout) {
        TripsModule.INSTANCE.getWorkoutsPersistor().saveWorkout(workout);
    }

    /** The workout stored under this unique uuid, or null. */
    public Workout getWorkoutByUniqueUuid(String uniqueUuid) {
        // Blocks the calling thread until the workouts persistor answers.
        return TripsModule.INSTANCE.getWorkoutsPersistor().getWorkoutByUniqueUuid(uniqueUuid).blockingGet();
    }

    /**
     * Passes through to the workouts persistor, with nulls for the two arguments after the
     * intervals.
     */
    public Workout createNewWorkout(String name, String serializedOptions, String serializedIntervals,
                                    WorkoutRepetition repetition, Long serverWorkoutId, String uniqueUuid,
                                    boolean isTemplate) {
        return TripsModule.INSTANCE.getWorkoutsPersistor().createNewWorkout(name, serializedOptions,
                serializedIntervals, null, null, repetition, serverWorkoutId, uniqueUuid, isTemplate);
    }

    /**
     * Passes through to the workouts persistor.
     */
    public Workout createNewWorkout(boolean isTemplate) {
        return TripsModule.INSTANCE.getWorkoutsPersistor().createNewWorkout(isTemplate);
    }

    /** A copy of the template workout for a trip, or null when none could be made. */
    public Workout cloneTemplateWorkout(Workout templateWorkout) {
        // Blocks until the workouts persistor returns the copy.
        return TripsModule.INSTANCE.getWorkoutsPersistor().cloneTemplateWorkout(templateWorkout).blockingGet();
    }

    // ---- Trainer-class plans: what the sign-up request (web/SignUpForTrainingClass) stores of the
    // plans it gets back: each plan (training_class), its trainer (sponsor), its sessions and their
    // template workouts (trainingworkout); the plan sync's invalidation of one class.

    /** Clears one scheduled class's web sync time (see {@link #invalidateAllClasses()}). */
    public void invalidateClassById(Long scheduledClassId) {
        // Same zero value as invalidateAllClasses, applied to a single class row.
        ContentValues values = new ContentValues();
        values.put(ScheduledClassTable.COLUMN_SYNC_TIMESTAMP_WEB, 0);
        db.update(ScheduledClassTable.TABLE_NAME, values, ScheduledClassTable.COLUMN_ID + " = ?", new String[]{String.valueOf(scheduledClassId)});
    }

    /**
     * Deletes the template workouts of a plan's sessions (before the plan is stored again).
     *
     * @return the number of workouts deleted
     */
    public int deleteTemplateWorkoutsForTrainingClass(int trainingClassId) {
        // Must run while the plan's training_session rows still exist, since the subquery finds
        // the workouts through them.
        return db.delete("trainingworkout", "_id IN (SELECT training_workout_id FROM training_session"
                + " WHERE training_class_id = ?)", new String[]{String.valueOf(trainingClassId)});
    }

    /** Stores a plan (insert or replace by id) with its trainer's id. */
    public void save(com.ixmevel.callevel.coaching.TrainingClass trainingClass) {
        // Insert-or-replace on the plan id. A plan without a trainer is stored with sponsor_id -1.
        ContentValues values = new ContentValues();
        values.put("_id", trainingClass.getId());
        values.put("name", trainingClass.getName());
        values.put("description", trainingClass.getDescription());
        values.put("goal", trainingClass.getGoal().getPersistenceValue());
        values.put("days", trainingClass.getDays());
        values.put("weeks", trainingClass.getWeeks());
        values.put("visibility_tier", trainingClass.getVisibilityTier().getValue());
        values.put("sponsor_id", trainingClass.getTrainer() != null ? trainingClass.getTrainer().getId() : -1);
        db.insertWithOnConflict("training_class", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Stores a plan's trainer (insert or replace by id). */
    public void save(com.ixmevel.callevel.coaching.Sponsor sponsor) {
        // Insert-or-replace on the trainer id, so trainers shared by several plans keep one row.
        ContentValues values = new ContentValues();
        values.put("_id", sponsor.getId());
        values.put("name", sponsor.getName());
        values.put("url", sponsor.getUrl());
        values.put("biography", sponsor.getBiography());
        db.insertWithOnConflict("sponsor", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Stores a plan's session (insert or replace by id). */
    public void save(com.ixmevel.callevel.coaching.TrainingSession trainingSession) {
        // The table name and column values both come from the session, and the row is inserted or
        // replaced on its id.
        db.insertWithOnConflict(trainingSession.getTableName(), null, trainingSession.getContentValues(), SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** A new template or user workout of a plan's session, stored in trainingworkout. */
    public com.ixmevel.callevel.coaching.Workout createNewWorkout(String name, String serializedOptions, String serializedIntervals,
                                                                 com.ixmevel.callevel.coaching.WorkoutRepetition repetition,
                                                                 long serverWorkoutId, boolean isTemplate) {
        // A temporary workout with id -1 supplies the column values; the returned workout is
        // rebuilt with the id that insert assigns.
        com.ixmevel.callevel.coaching.Workout workout = new com.ixmevel.callevel.coaching.Workout(-1, name, null,
                serializedOptions, serializedIntervals, repetition, serverWorkoutId, -1);
        ContentValues values = workout.getContentValues();
        // is_template is not part of the workout's content values, so it is added here before the
        // insert.
        values.put("is_template", isTemplate);
        long id = db.insert("trainingworkout", null, values);
        return new com.ixmevel.callevel.coaching.Workout(id, name, null, serializedOptions, serializedIntervals, repetition, serverWorkoutId, -1);
    }
}
