/*
 * Reads, writes and counts rows of the local "notification" SQLite table and can start a
 * background pull of notifications from the server. Rows are turned into notification objects by a
 * cursor reader, returned newest first, and for the visible list, LIKE and COMMENT entries on the
 * same trip are merged into one aggregated entry. Writes upsert by uuid and join a transaction the
 * caller already holds, so a batch save commits or rolls back as one unit. A single shared
 * instance holds the database handle, the application context and a flag that stops a second pull
 * from starting while one is marked as running.
 */
package com.ixmevel.callevel.database.managers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import com.ixmevel.callevel.core.database.SQLDatabase;

import com.ixmevel.callevel.core.io.BaseLongRunningIOTask;
import com.ixmevel.callevel.core.io.LongRunningIORateLimiter;
import com.ixmevel.callevel.io.sync.NotificationPullSync;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.notification.ChallengeDetails;
import com.ixmevel.callevel.notifications.data.NotificationType;
import com.ixmevel.callevel.notification.old_AggregatedNotification;
import com.ixmevel.callevel.notification.old_Notification;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated(since = "14.3, removal is part of PFI-60006", forRemoval = true)
public class NotificationsManager {
    private static final String TAG = NotificationsManager.class.getSimpleName();
    /**
     * Lazily created, process-wide instance; see getInstance.
     */
    private static NotificationsManager instance;

    private final SQLDatabase database;
    private final Context context;
    /**
     * True from the moment a pull is started until something calls setInSync(false); while true,
     * startNotificationPull does nothing.
     */
    private boolean inSync;

    private NotificationsManager(final Context context) {
        this.database = DatabaseManager.openDatabase(context).getDatabase();
        // The application context is kept rather than the caller's, so the singleton does not hold
        // on to a short-lived context; it is later used for the challenge lookup and for starting
        // the pull task.
        this.context = context.getApplicationContext();
    }

    private Observable<List<old_Notification>> aggregateNotifications(final List<old_Notification> list) {
        // The merge runs only on subscription; an invalid trip UUID, which makes UUID.fromString
        // throw, reaches the subscriber as an error rather than being thrown here.
        return Observable.fromCallable(() -> buildAggregateNotificationList(list));
    }

    /**
     * Each LIKE or COMMENT is merged with every later entry of the same type and trip, and those
     * later entries are then skipped. With the newest-first list [L1 trip A, C1 trip A, L2 trip A,
     * L3 trip B] the result is [aggregate(L1, L2), C1, L3]: L2 is absorbed into L1's aggregate, C1
     * finds no later COMMENT, and L3 is last, so it is added as is.
     */
    private List<old_Notification> buildAggregateNotificationList(final List<old_Notification> list) {
        final List<old_Notification> notificationsToReturn = new ArrayList<old_Notification>();
        // Ids of entries already absorbed into an earlier aggregate; the anchor's own id is never
        // added, which is fine because only entries after it are searched.
        final List<UUID> aggregatedNotificationIds = new ArrayList<UUID>();

        //loop through the notifications and aggregate notifications of the same type for the same trip
        int currentIndex = 0;
        for (final old_Notification notification : list) {
            //if we haven't already processed this notification
            if (!aggregatedNotificationIds.contains(notification.notificationId)) {
                //notification types which should be aggregated (one per trip)
                if (notification.notificationType.equals(NotificationType.LIKE)
                        || notification.notificationType.equals(NotificationType.COMMENT)) {
                    //if we have at least one notification left to process
                    if (currentIndex < list.size() - 1) {
                        //subset list to process
                        final List<old_Notification> subList
                                = list.subList(currentIndex + 1, list.size());
                        // Stays null until the first match, so an entry with no partners is added
                        // as is rather than as a one-item aggregate.
                        old_AggregatedNotification aggregatedNotification = null;
                        for (final old_Notification notificationToAggregate : subList) {
                            //if the notification is the same notification type for the same trip
                            if (notification.notificationType
                                    .equals(notificationToAggregate.notificationType)
                                    && UUID.fromString(notification.getTripUUID())
                                            .equals(UUID.fromString(
                                                    notificationToAggregate.getTripUUID()))) {

                                //collect the notifications for aggregation
                                aggregatedNotificationIds.add(
                                        notificationToAggregate.notificationId);

                                //if we haven't aggregated anything yet
                                if (aggregatedNotification == null) {
                                    //aggregate the two notifications and store them
                                    aggregatedNotification
                                            = new old_AggregatedNotification(notification,
                                                    notificationToAggregate);
                                } else {
                                    //aggregated multiple similar notifications
                                    aggregatedNotification.addNotification(notificationToAggregate);
                                }
                            }
                        }
                        //if we have not aggregated anything yet, add the notification
                        //as-is to masterlist
                        if (aggregatedNotification == null) {
                            notificationsToReturn.add(notification);
                        } else {
                            //else add the aggregated notification
                            notificationsToReturn.add(aggregatedNotification);
                        }
                    } else {
                        //if this is the last notification, and it is of a type we care about
                        //add as is.
                        notificationsToReturn.add(notification);
                    }
                } else {
                    //if the notification doesn't need aggregation
                    //add as-is
                    notificationsToReturn.add(notification);
                }
            }
            // Incremented for skipped entries too, so it always matches the loop position used for
            // the subList.
            currentIndex++;
        }

        return notificationsToReturn;
    }

    /**
     * Returns null for a null cursor or for a row that cannot be read, so callers must check for
     * null.
     */
    private old_Notification createNotificationFromCursor(final Cursor cursor) {
        old_Notification notification = null;
        if (cursor != null) {
            try {
                notification = new old_Notification();
                // getColumnIndexOrThrow throws IllegalArgumentException for a missing column, as
                // does UUID.fromString for a malformed uuid; both are caught below together with
                // bad JSON.
                notification.notificationType = NotificationType
                        .fromValue(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
                notification.notificationId = UUID
                        .fromString(cursor.getString(cursor.getColumnIndexOrThrow("uuid")));
                final String jsonData = cursor.getString(cursor.getColumnIndexOrThrow("json_data"));
                if (jsonData != null) {
                    notification.addPersistedJsonData(new JSONObject(jsonData));
                }
                notification.contentVersion = cursor.getInt(cursor.getColumnIndexOrThrow("content_version"));
                // Only the value 1 counts as deleted; any other stored value reads as not deleted.
                notification.deleted = cursor.getInt(cursor.getColumnIndexOrThrow("deleted")) == 1;
                notification.postTime = new Date(cursor.getLong(cursor.getColumnIndexOrThrow("post_time")));
                final Long viewedTimeValue = cursor.getLong(cursor.getColumnIndexOrThrow("viewed_time"));
                // A stored 0 means never viewed and leaves viewedTime null, which matches the
                // "viewed_time is null" test used for the unread count.
                if (viewedTimeValue != 0) {
                    notification.viewedTime = new Date(viewedTimeValue);
                }
            } catch (IllegalArgumentException | JSONException e) {
                LogUtil.w(TAG, "Unable to read notification from database", e);
                notification = null;
            }
        }

        return notification;
    }

    /**
     * Synchronized so that two threads cannot both see a null instance and build two managers; the
     * context of the first call is the one kept.
     */
    public static synchronized NotificationsManager getInstance(final Context context) {
        if (instance == null) {
            instance = new NotificationsManager(context);
        }
        return instance;
    }

    /**
     * A null clause selects every row, deleted ones included. Rows that fail to parse are dropped
     * silently, so the list can be shorter than the row count. Newest first, which makes the
     * newest LIKE or COMMENT the anchor of each aggregate.
     */
    private List<old_Notification> getNotifications(final String selectWhereClause) {
        final List<old_Notification> notifications = new ArrayList<old_Notification>();
        final Cursor cursor = database.query("notification", null, selectWhereClause, null, null,
                null, "post_time DESC");
        try {
            while (cursor.moveToNext()) {
                final old_Notification notification = createNotificationFromCursor(cursor);
                if (notification != null) {
                    notifications.add(notification);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return notifications;
    }

    private int getUnreadCount() {
        int unreadCount = 0;
        // Unread means never viewed and not deleted; COUNT(*) always yields exactly one row, so
        // moveToFirst cannot come up empty.
        final Cursor cur = database.rawQuery("SELECT COUNT(*) FROM notification WHERE viewed_time is null AND deleted=0", new String[0]);
        try {
            cur.moveToFirst();
            unreadCount = cur.getInt(0);
        } finally {
            cur.close();
        }

        return unreadCount;
    }

    /**
     * Sets viewedTime on the object and writes it through a nested save; errors are only logged,
     * so the caller carries on.
     */
    private void markHiddenNotificationAsViewed(final old_Notification notification) {
        if (notification.viewedTime != null) {
            //notification has already been viewed
            return;
        }

        try {
            notification.viewedTime = new Date();
            save(notification);
        } catch (final Exception e) {
            LogUtil.e(NotificationsManager.class.getName(), "Exception caught", e);
        }
    }

    public void deleteNotifications() {
        //start a transaction if one hasn't already been started
        final boolean startedTransaction = !database.inTransaction();
        if (startedTransaction) {
            database.beginTransaction();
        }
        try {
            // A null where clause removes every row, including rows only flagged deleted.
            final int numDeleted = database.delete("notification", null, null);
            LogUtil.d(TAG, "Deleted " + numDeleted + " notifications");

            if (startedTransaction) {
                database.setTransactionSuccessful();
            }
        } finally {
            //end if we started one
            if (startedTransaction) {
                database.endTransaction();
            }
        }
    }

    /**
     * Return the number of non-deleted notifications in the Notification database
     * table.
     * @return The number of non-deleted notifications in the database.
     */
    public int getNotificationCount() {
        int notificationCount = 0;
        final Cursor cur = database.rawQuery("SELECT COUNT(*) FROM notification WHERE deleted=0", new String[0]);
        try {
            cur.moveToFirst();
            notificationCount = cur.getInt(0);
        } finally {
            cur.close();
        }

        return notificationCount;
    }

    public Observable<List<old_Notification>> getNotifications() {
        // The query runs at once on the calling thread when this method is called, not when the
        // Observable is subscribed.
        return Observable.just(getNotifications(null));

    }

    public List<old_Notification> getNotificationsSyncronously() {
        return getNotifications(null);
    }

    public Single<Integer> getUnreadCountSingle() {
        return Single.fromCallable(() -> getUnreadCount());
    }

    public Observable<List<old_Notification>> getVisibleNotifications() {
        // The query runs eagerly on the calling thread, but the aggregation is deferred until
        // subscription; only rows with deleted = 0 are included.
        return Observable.just(getNotifications("deleted = 0"))
                .flatMap(list -> aggregateNotifications(list));
    }

    /**
     * Upsert keyed on uuid: it tries an update and inserts only if no row matched. An SQLException
     * is logged and not rethrown; if this call opened the transaction, it then ends without being
     * marked successful and the write is rolled back.
     */
    public void save(final old_Notification notification) {
        boolean startedTransaction = false;
        if (!database.inTransaction()) {
            startedTransaction = true;
            database.beginTransaction();
        }
        try {
            final ContentValues contentValues = new ContentValues();
            contentValues.put("uuid", notification.notificationId.toString());
            contentValues.put("type", notification.notificationType.getValue());
            contentValues.put("content_version", notification.contentVersion);
            contentValues.put("deleted", notification.deleted ? 1 : 0);
            contentValues.put("post_time", notification.postTime.getTime());

            final JSONObject persistedJsonData = notification.getPersistedJsonData();

            // All known challenge ids are loaded on every save, even when the notification has no
            // challenge.
            final List<String> allChallengeIds = ChallengesManager.getInstance(context).getAllChallengeIds();
            final ChallengeDetails challengeDetails = notification.getChallengeDetails();
            final String challengeId = challengeDetails != null ? challengeDetails.getId() : null;

            final Date viewedTime = notification.viewedTime;
            // viewed_time is put only when set, so an update never clears a viewed time that is
            // already stored.
            if (viewedTime != null) {
                contentValues.put("viewed_time", viewedTime.getTime());
            } else if (challengeId != null
                && !allChallengeIds.contains(challengeId)
                && !notification.notificationType.equals(NotificationType.GROUP_CHALLENGE_INVITATION)) {
                // "Hide" notifications i.e. mark as "viewed" that are connected to a challenge that
                // is no longer available so they won't show up in the notifications screen.
                markHiddenNotificationAsViewed(notification);
            }

            // Likewise, json_data is left unchanged on update when there is no persisted JSON.
            if (persistedJsonData != null) {
                contentValues.put("json_data", persistedJsonData.toString());
            }

            int rowsUpdated = database.update("notification", contentValues, "uuid = ?",
                    new String[] {notification.notificationId.toString()});
            // Zero rows updated means no row has this uuid yet; insertOrThrow turns an insert
            // failure into an SQLException, which is caught below.
            if (rowsUpdated == 0) {
                database.insertOrThrow("notification", null, contentValues);
            }

            if (startedTransaction) {
                database.setTransactionSuccessful();
            }
        } catch (final SQLException e) {
            LogUtil.w("NotificationsManager", "Could not persist notification", e);
        } finally {
            if (startedTransaction) {
                database.endTransaction();
            }
        }
    }

    public void saveNotifications(final List<old_Notification> notifications) {
        // A null or empty list does nothing and opens no transaction.
        if (notifications != null && notifications.isEmpty() == false) {
            try {
                // With this outer transaction open, each save sees inTransaction() and does not
                // commit itself, so the whole batch is committed at once by endTransaction.
                database.beginTransaction();
                for (final old_Notification notification: notifications) {
                    save(notification);
                }
                database.setTransactionSuccessful();
            } finally {
                // Any exception other than SQLException that escapes a save skips
                // setTransactionSuccessful, so the whole batch is rolled back.
                database.endTransaction();
            }
        }
    }

    public void setInSync(final boolean inSync) {
        this.inSync = inSync;
    }

    public void startNotificationPull(final boolean overrideRateLimit) {
        if (!inSync) {
            // The rate limiter is asked first even when overrideRateLimit is true; if either one
            // allows it, the pull starts.
            if (LongRunningIORateLimiter.getInstance().isPermitted(NotificationPullSync.class) || overrideRateLimit) {
                // Set before the task starts so that a second call right away returns without
                // starting a duplicate pull.
                inSync = true;
                final BaseLongRunningIOTask notificationTask = new NotificationPullSync();
                if (overrideRateLimit) {
                    // Passes the bypass on to the task itself, not just to the check above.
                    notificationTask.overrideRateLimit();
                }
                notificationTask.start(context);
            }
        }
    }
}
