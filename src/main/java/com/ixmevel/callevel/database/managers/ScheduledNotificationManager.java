/*
 * Keeps a local SQLite table of scheduled notifications and pushes the changed ones to a web
 * service. Rows are saved or rescheduled by generating object id, and each write stamps a
 * modification time. The push reads every row changed since the last sync time kept in
 * preferences, sends them as one JSON array, and on a valid reply stamps those rows with the push
 * time and saves that time as the new sync point. A single shared instance holds the database and
 * application context, set up by the first getInstance call.
 */
package com.ixmevel.callevel.database.managers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.ixmevel.callevel.core.database.SQLDatabase;
import android.text.TextUtils;

import com.ixmevel.callevel.api.retrofit.WebServiceFactory;
import com.ixmevel.callevel.api.retrofit.WebServiceUtil;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.notifications.data.NotificationType;
import com.ixmevel.callevel.notification.ScheduledNotification;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class ScheduledNotificationManager {
    private static final String TAG = "ScheduledNotificationManager";

    private SQLDatabase database;
    /**
     * A null value here means initialize has not yet run, so it doubles as the one-time setup
     * flag.
     */
    private DatabaseManager databaseManager;
    private Context context;

    public static ScheduledNotificationManager getInstance(Context context) {
        // Only the first caller's context opens the database; later calls return the same instance
        // with the context they pass ignored.
        return ScheduledNotificationManagerInstanceHolder.INSTANCE.initialize(context);
    }

    /**
     * Private constructor; the single instance is held by {@link ScheduledNotificationManagerInstanceHolder}.
     */
    private ScheduledNotificationManager() { }

    /**
     * Private initialization method. Opens the database on first use.
     */
    private ScheduledNotificationManager initialize(Context context) {
        // The application context is stored rather than the caller's, so the shared instance does
        // not hold on to a shorter-lived context.
        if (databaseManager == null) {
            databaseManager = DatabaseManager.openDatabase(context);
            database = databaseManager.getDatabase();
            this.context = context.getApplicationContext();
        }
        return this;
    }

    protected void saveScheduledNotification(final ScheduledNotification notif){
        // A missing creation time is filled with the current time before the row is built from the
        // notification's content values.
        if(notif.getCreated() == null){
            notif.setCreated(new Date());
        }
        database.insert("scheduled_notification", null, notif.getContentValues());
    }

    protected void pushScheduledNotifications() {
        RKPreferenceManager preferenceManager = RKPreferenceManager.getInstance(context);
        final Date scheduledNotificationsLastSyncTime = preferenceManager.getScheduledNofiticationsLastSyncTime();
        // Taken before the query runs, so rows edited while the push is in flight get a later
        // timestamp than this and survive the later update untouched.
        final Date lastSyncTime = new Date();

        // cache() makes the query run once while its result feeds both the JSON upload and the id
        // list zipped in below.
        Single<List<ScheduledNotification>> notifications =
                getUnsyncedScheduledNotification(scheduledNotificationsLastSyncTime).cache();

        final Single<List<UUID>> notificationIds = notifications.map(scheduledNotifications -> {
            List<UUID> notificationIds1 = new ArrayList<>();
            for(ScheduledNotification notification : scheduledNotifications) {
                notificationIds1.add(notification.getId());
            }
            return notificationIds1;
        });

        notifications
            .subscribeOn(Schedulers.io())
            .map(scheduledNotifications -> {
                    final GsonBuilder gsonBuilder = WebServiceUtil.gsonBuilder();
                    // Notification types go out as their numeric value, the same number stored in
                    // the notification_type column.
                    gsonBuilder.registerTypeAdapter(NotificationType.class, new JsonSerializer<NotificationType>() {
                        @Override
                        public JsonElement serialize(final NotificationType type, final Type type2, final JsonSerializationContext context) {
                            return new JsonPrimitive(type.getValue());
                        }
                    });

                    // Dates go out as epoch milliseconds, so a date one second after the epoch is
                    // written as 1000.
                    gsonBuilder.registerTypeAdapter(Date.class, new JsonSerializer<Date>() {
                        @Override
                        public JsonElement serialize(final Date date, final Type type, final JsonSerializationContext context) {
                            return new JsonPrimitive(date.getTime());
                        }
                    });

                    final Gson gson = gsonBuilder.create();

                    return gson.toJsonTree(scheduledNotifications).getAsJsonArray();
            }).flatMap(jsonArray -> WebServiceFactory.INSTANCE.getRKWebService(context).pushScheduledNotifications(jsonArray.toString()))
            .flatMap(WebServiceUtil.webResultValidationSingle())
            .zipWith(notificationIds, (voidWebResult, uuids) -> uuids)
            .flatMapCompletable(uuids -> markScheduledNotificationsAsUpdated(uuids, lastSyncTime))
            .subscribe(() -> {
                        // The sync point moves forward only after the local rows were stamped; on
                        // any error it stays put and the same rows are read again on the next
                        // push.
                        RKPreferenceManager prefManager = RKPreferenceManager.getInstance(context);
                        prefManager.setScheduledNotificationsLastSyncTime(lastSyncTime);
                    },
                    throwable -> {
                        LogUtil.e(TAG, "ScheduledNotificationPushTask", throwable);
                    });
    }

    /**
     * Emits the first row matching both the object id and the type, or completes empty when none
     * match.
     */
    protected Maybe<ScheduledNotification> scheduledNotificationForGeneratingId(final UUID objId, final NotificationType notificationType) {
        return Maybe.create(scheduledNotifEmitter -> {
            // Return the ScheduledNotification for the given objId & notification type
            Cursor c = database.query(
                    "scheduled_notification",
                    null,
                    "generating_object_id = ? AND notification_type = ?",
                    new String[]{objId.toString(), String.valueOf(notificationType.getValue())},
                    null,
                    null,
                    null);

            ScheduledNotification scheduledNotification = null;
            try {
                // moveToFirst on an empty result leaves nothing to read, which is why the count is
                // checked before building the object.
                c.moveToFirst();
                if (c.getCount() > 0) {
                    scheduledNotification = createScheduledNotificationFromCursor(c);
                }
            } finally {
                c.close();
            }

            if (scheduledNotification != null) {
                scheduledNotifEmitter.onSuccess(scheduledNotification);
            }
            // After onSuccess this call has no effect on a Maybe, so it only ends the stream in
            // the empty case.
            scheduledNotifEmitter.onComplete();
        });
    }

    /**
     * Every row with this generating id is rescheduled whatever its type, and the fresh
     * modification time makes those rows part of the next push.
     */
    protected void updateScheduledNotificationForGeneratingId(UUID objId, Date newSchedTime) {
        ContentValues values = new ContentValues();

        final Date currentTime = new Date();
        values.put("last_modified_timestamp", currentTime.getTime());
        values.put("scheduled_timestamp", newSchedTime.getTime());

        database.update("scheduled_notification",
                values,
                "generating_object_id = ?",
                new String[]{objId.toString()});
    }

    /**
     * Creates a ScheduledNotification from an already opened and queried cursor.
     *
     * In case of an error creating this object, an exception will be caught and data will be logged. This method will
     * never throw; on error the returned object may be only partly filled.
     *
     * @param cursor An already open and queried SQLite cursor.
     * @return The created ScheduledNotification.
     */
    private ScheduledNotification createScheduledNotificationFromCursor(Cursor cursor) {
        // A null cursor gives back this empty object with no fields set.
        ScheduledNotification scheduledNotification = new ScheduledNotification();
        if (cursor != null) {
            // Fields are set in this order, so a bad notification_type, for example, leaves the id
            // and creation time set but the later timestamps, offset and generating id unset.
            try {
                scheduledNotification.setId(
                        UUID.fromString(
                                cursor.getString(
                                        cursor.getColumnIndexOrThrow("scheduled_notification_id"))));
                scheduledNotification.setCreated(
                        new Date(
                                cursor.getLong(
                                        cursor.getColumnIndexOrThrow("created_timestamp"))));
                scheduledNotification.setNotificationType(NotificationType.fromValue(
                                cursor.getInt(
                                        cursor.getColumnIndexOrThrow("notification_type"))));
                scheduledNotification.setScheduledTimestamp(
                        new Date(
                                cursor.getLong(
                                        cursor.getColumnIndexOrThrow("scheduled_timestamp"))));
                scheduledNotification.setLastModifiedTimestamp(
                        new Date(
                                cursor.getLong(
                                        cursor.getColumnIndexOrThrow("last_modified_timestamp"))));
                scheduledNotification.setTimeZoneOffset(
                        cursor.getLong(
                                cursor.getColumnIndexOrThrow("time_zone_offset")));
                scheduledNotification.setGeneratingObjectId(
                        UUID.fromString(
                                cursor.getString(
                                        cursor.getColumnIndexOrThrow("generating_object_id"))));
            } catch (Exception e) {
                LogUtil.e(TAG, "ScheduledNotificationFromCursor", e);
            }
        }

        return scheduledNotification;
    }

    private List<ScheduledNotification> getScheduledNotificationsFromCursor(Cursor cursor) {
        List<ScheduledNotification> scheduledNotifications = new ArrayList<>();
        // Expects a fresh cursor sitting before its first row; each row adds one object, even one
        // that is only partly filled.
        while (cursor.moveToNext()) {
            scheduledNotifications.add(createScheduledNotificationFromCursor(cursor));
        }
        return scheduledNotifications;
    }

    /**
     * Returns all locally stored ScheduledNotifications that have been modified after the given timestamp.
     *
     * @param timestamp The most recent timestamp for data synchronization.
     * @return A list of ScheduledNotifications, empty if none.
     */
    private Single<List<ScheduledNotification>> getUnsyncedScheduledNotification(final Date timestamp) {
        // The query is deferred until subscription, so in the push it runs on the io scheduler.
        return Single.fromCallable(() -> {
            // The cursor is closed once the list is built, so the returned objects no longer
            // depend on it.
            try (Cursor c = database.query("scheduled_notification",
                    null, "last_modified_timestamp > ?",
                    new String[] { String.valueOf(timestamp.getTime()) },
                    null, null, null)) {
                return getScheduledNotificationsFromCursor(c);
            }
        });
    }

    private Completable markScheduledNotificationsAsUpdated(final List<UUID> scheduledNotificationIds, final Date lastSyncTime) {
        return Completable.fromAction(() -> {
            ContentValues values = new ContentValues();
            // Stamping rows with the push time takes them out of the next "greater than" query;
            // with a push time of 1000, a row last changed at 900 becomes 1000 and is skipped next
            // time.
            values.put("last_modified_timestamp", lastSyncTime.getTime());

            List<String> conditions = new ArrayList<>();
            for(UUID uuids : scheduledNotificationIds) {
                conditions.add("'" + uuids.toString() + "'");
            }
            // The extra condition leaves alone any row changed after the push time, so a row
            // edited at 1005 keeps that value and is sent on the next push.
            String whereClause = "scheduled_notification_id IN (" + TextUtils.join(", ", conditions) + ")"
                    + " AND last_modified_timestamp <= ?";
            int rowsUpdated = database.update("scheduled_notification", values,
                    whereClause, new String[] { String.valueOf(lastSyncTime.getTime()) });
            LogUtil.d(TAG, "rows effected by update " + rowsUpdated);
        });
    }

    private static class ScheduledNotificationManagerInstanceHolder {
        /**
         * Built when the holder class is first loaded, which happens on the first getInstance
         * call.
         */
        private static ScheduledNotificationManager INSTANCE = new ScheduledNotificationManager();
    }
}
