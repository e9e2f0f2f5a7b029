/*
 * Caches the user's friends in the local "friends" SQLite table and reads them back. One
 * process-wide instance holds the database taken from DatabaseManager on first use. Writes
 * (upsert, single delete, delete-all) are queued through AsyncUtils.runAsyncIo, while reads are
 * wrapped in RxJava Single callables that run when subscribed. Each row is keyed by _id, the
 * friend's getRkId value, so adding a friend again overwrites its row instead of adding a second
 * one.
 */
package com.ixmevel.callevel.database.managers;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.ixmevel.callevel.core.database.SQLDatabase;

import com.ixmevel.callevel.core.util.AsyncUtils;
import com.ixmevel.callevel.friends.data.model.CalleVelFriend;
import com.ixmevel.callevel.friends.data.model.SocialNetworkStatus;
import com.ixmevel.callevel.logging.log.LogUtil;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FriendsManager {
    /**
     * Suppressed because the stored context is the application context, which lives as long as the
     * process.
     */
    @SuppressLint("StaticFieldLeak")
    private static FriendsManager instance;

    private final Context context;
    private final SQLDatabase database;

    /**
     * Only the application context is kept, so an activity passed in is not held by the singleton.
     */
    private FriendsManager(Context context) {
        DatabaseManager databaseManager = DatabaseManager.openDatabase(context);
        this.database = databaseManager.getDatabase();
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so concurrent first calls build a single instance; the context argument is used
     * only on that first call and ignored afterwards.
     */
    public static synchronized FriendsManager getInstance(Context context) {
        if (instance == null) {
            instance = new FriendsManager(context);
        }

        return instance;
    }

    /**
     * Upserts each friend with the eight listed columns; mutualFriends is not written here. A null
     * or empty list completes without touching the table. Each upsert is scheduled through
     * updateOrCreateFriend rather than run inline.
     */
    public Completable addFriends(final List<CalleVelFriend> friendList) {
        return Completable.fromCallable(() -> {
            if (friendList == null || friendList.size() == 0) {
                return false;
            } else {
                String[] propertiesToUpdate = {"name", "fbuid", "email", "status", "currentMonthActivityCount", "lastActive", "isElite", "avatarUri"};

                for (CalleVelFriend friend : friendList) {
                    updateOrCreateFriend(friend, propertiesToUpdate);
                }

                return true;
            }
        });
    }

    public void deleteFriends() {
        AsyncUtils.runAsyncIo(() -> {
            // Opens a transaction only if none is active, so when called inside a caller's
            // transaction the delete joins it and commit or rollback is left to that caller.
            boolean startedTransaction = !database.inTransaction();

            if (startedTransaction) {
                database.beginTransaction();
            }

            try {
                // A null where clause removes every row; the returned count is only logged.
                int deleted = database.delete("friends", null, null);
                LogUtil.d("FriendsManager", "Deleted " + deleted + " friends");

                if (startedTransaction) {
                    database.setTransactionSuccessful();
                }
            } finally {
                // endTransaction without setTransactionSuccessful rolls back, so a failing delete
                // leaves the table unchanged.
                if (startedTransaction) {
                    database.endTransaction();
                }
            }
        });
    }

    /**
     * Reads the cached friendship status; a COMPLETE status is reported as FRIENDS.
     */
    @Deprecated
    private SocialNetworkStatus getFriendStatus(CalleVelFriend friend) {
        // Stays NOT_FRIENDS when no row has this _id.
        SocialNetworkStatus status = SocialNetworkStatus.NOT_FRIENDS;

        final String query = "SELECT status FROM friends WHERE _id == ?";

        try (Cursor cursor = database.rawQuery(query, new String[]{Long.toString(friend.getRkId())})) {
            if (cursor.moveToFirst()) {
                final int statusValue = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                status = SocialNetworkStatus.get(statusValue);

                if (status == SocialNetworkStatus.COMPLETE) {
                    status = SocialNetworkStatus.FRIENDS;
                }
            }
        }

        return status;
    }

    @Deprecated
    public Single<SocialNetworkStatus> getFriendStatusObservable(final CalleVelFriend friend) {
        // The lookup runs on whichever thread subscribes to the Single.
        return Single.fromCallable(() -> getFriendStatus(friend));
    }

    /**
     * The cached friends (status COMPLETE or FRIENDS) as a mutable list, so callers may sort it.
     */
    public Single<List<CalleVelFriend>> getFriendsObservable() {
        return Single.fromCallable(() -> {
            List<CalleVelFriend> friends = new ArrayList<>();
            // The two placeholders are bound to the COMPLETE and FRIENDS status values, so rows
            // with any other status are skipped.
            final String query = "SELECT _id, name, fbuid, email, avatarUri, status, currentMonthActivityCount, lastActive, isElite FROM friends WHERE status IN (?, ?)";

            try (Cursor cursor = database.rawQuery(query, new String[]{
                    Integer.toString(SocialNetworkStatus.COMPLETE.getValue()),
                    Integer.toString(SocialNetworkStatus.FRIENDS.getValue())})) {
                while (cursor.moveToNext()) {
                    CalleVelFriend friend = new CalleVelFriend();
                    friend.setRkId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
                    friend.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                    friend.setFbuid(cursor.getString(cursor.getColumnIndexOrThrow("fbuid")));
                    friend.setEmailAddress(cursor.getString(cursor.getColumnIndexOrThrow("email")));
                    friend.setAvatarURI(cursor.getString(cursor.getColumnIndexOrThrow("avatarUri")));
                    // Every returned friend is marked FRIENDS whatever its stored status, matching
                    // how getFriendStatus folds COMPLETE into FRIENDS.
                    friend.setSocialNetworkStatusTypeFollow(SocialNetworkStatus.FRIENDS);
                    friend.setPublicCurrMonthActivities(cursor.getInt(cursor.getColumnIndexOrThrow("currentMonthActivityCount")));
                    // lastActive holds epoch milliseconds; a SQL NULL leaves the friend's date
                    // unset instead of turning into a zero timestamp.
                    int lastActiveIndex = cursor.getColumnIndexOrThrow("lastActive");
                    if (!cursor.isNull(lastActiveIndex)) {
                        friend.setLastActive(new Date(cursor.getLong(lastActiveIndex)));
                    }
                    // updateOrCreateFriend stores 1 or 0; any other stored value reads as false.
                    friend.setIsElite(cursor.getInt(cursor.getColumnIndexOrThrow("isElite")) == 1);
                    friends.add(friend);
                }
            }

            return friends;
        });
    }

    /**
     * Queued on the IO executor; an id with no matching row deletes nothing.
     */
    public void removeFriend(final long id) {
        AsyncUtils.runAsyncIo(() -> database.delete("friends",
                "_id = ?",
                new String[]{Long.toString(id)}));
    }

    /**
     * Only the named columns plus _id are written; names the switch does not know fall through and
     * are ignored. A null friend or a null property array makes the task do nothing.
     */
    public void updateOrCreateFriend(final CalleVelFriend friend, final String[] propertiesToUpdate) {
        AsyncUtils.runAsyncIo(() -> {
            if (friend != null && propertiesToUpdate != null) {
                ContentValues values = new ContentValues();
                // _id is always included so the insert fallback creates the row under the friend's
                // own id.
                values.put("_id", friend.getRkId());

                for (String property : propertiesToUpdate) {
                    switch (property) {
                        case "name":
                            values.put("name", friend.getName());
                            break;
                        case "avatarUri":
                            values.put("avatarUri", friend.getAvatarURI());
                            break;
                        case "fbuid":
                            values.put("fbuid", friend.getFbuid());
                            break;
                        case "email":
                            values.put("email", friend.getEmailAddress());
                            break;
                        case "isElite":
                            values.put("isElite", friend.getIsElite() ? 1 : 0);
                            break;
                        case "status":
                            // A missing status is stored as SQL NULL rather than a default value.
                            values.put("status",
                                    friend.getSocialNetworkStatusTypeFollow() != null
                                            ? friend.getSocialNetworkStatusTypeFollow().getValue() : null);
                            break;
                        case "currentMonthActivityCount":
                            values.put("currentMonthActivityCount",
                                    friend.getPublicCurrMonthActivities());
                            break;
                        case "lastActive":
                            values.put("lastActive",
                                    friend.getLastActive() != null ? friend.getLastActive().getTime() : null);
                            break;
                        case "mutualFriends":
                            // Joins the ids with commas and no spaces, for example ids 3, 7 and 12
                            // become "3,7,12"; an empty list stores an empty string.
                            StringBuilder mutualFriends = new StringBuilder();
                            boolean firstFriend = true;

                            for (Long mutualFriendId : friend.getMutualFriendIds()) {
                                if (firstFriend) {
                                    firstFriend = false;
                                } else {
                                    mutualFriends.append(",");
                                }

                                mutualFriends.append(mutualFriendId);
                            }

                            values.put("mutualFriends", mutualFriends.toString());
                            break;
                    }
                }

                // Update first, then insert only when no row matched: a two-step upsert that
                // leaves columns not named in propertiesToUpdate untouched on existing rows.
                long rowsAffected = database.update("friends", values, "_id = ?", new String[]{Long.toString(friend.getRkId())});

                if (rowsAffected == 0) {
                    database.insert("friends", null, values);
                }
            }
        });
    }
}
