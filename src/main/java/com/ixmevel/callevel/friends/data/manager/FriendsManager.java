/*
 * Stores, reads and removes friend rows in the "friends" SQLite table through one shared instance,
 * using the database handed out by FriendsModule.dependenciesProvider. addFriends writes a fixed
 * set of columns and passes each friend to updateOrCreateFriend. That method copies only the
 * requested columns into ContentValues, updates the row whose _id is the friend's rkId, and
 * inserts a new row if nothing was updated. Deletes and that update-or-insert are handed to
 * AsyncUtils.runAsyncIo, while the status read is wrapped in a Single.
 */
package com.ixmevel.callevel.friends.data.manager;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixmevel.callevel.core.util.AsyncUtils;
import com.ixmevel.callevel.friends.FriendsModule;
import com.ixmevel.callevel.friends.data.model.CalleVelFriend;
import com.ixmevel.callevel.friends.data.model.SocialNetworkStatus;
import com.ixmevel.callevel.logging.log.LogUtil;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

public class FriendsManager {
    private final Context context;
    /**
     * Read once, when the single instance is built, so the provider must already hold a database
     * by the first getInstance call.
     */
    private final SQLiteDatabase database = FriendsModule.dependenciesProvider.getDb();

    @SuppressLint("StaticFieldLeak")
    private static FriendsManager instance = null;

    private FriendsManager(final Context context) {
        // Keeps the application context, so the static instance does not hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    public static FriendsManager getInstance(final Context context) {
        // Locking on the class stops two threads from each building an instance; the context
        // passed after the first call is ignored.
        synchronized (FriendsManager.class) {
            if (instance == null) {
                instance = new FriendsManager(context);
            }

            return instance;
        }
    }

    /**
     * Saves a list of friends to the db, each one through updateOrCreateFriend
     *
     * @param newFriends The list of friends to add
     * @return a Completable that runs the save
     */
    public Completable addFriends(final List<CalleVelFriend> newFriends) {
        return Completable.fromCallable(() -> {
            // Completable.fromCallable ignores the returned value, so a null or empty list still
            // completes normally, with nothing written.
            if (newFriends == null || newFriends.size() == 0) {
                return false;
            }

            // mutualFriends is not in this list, so an update leaves a stored mutualFriends value
            // unchanged.
            final String[] columnsToUpdate = new String[]{
                "name",
                "fbuid",
                "email",
                "status",
                "currentMonthActivityCount",
                "lastActive",
                "isElite",
                "avatarUri"
            };

            for (final CalleVelFriend newFriend : newFriends) {
                updateOrCreateFriend(newFriend, columnsToUpdate);
            }

            return true;
        });
    }

    public void deleteFriends() {
        AsyncUtils.runAsyncIo(() -> {
            // A transaction is opened and committed here only when the thread is not already in
            // one, so an outer transaction keeps control of the commit.
            final boolean transaction = !database.inTransaction();

            if (transaction) {
                database.beginTransaction();
            }

            try {
                // A null where clause removes every row, and count is the number of rows deleted.
                final int count = database.delete("friends", null, null);

                LogUtil.d("FriendsManager", "Deleted " + count + " friends");

                if (transaction) {
                    database.setTransactionSuccessful();
                }
            } finally {
                // If an exception skipped setTransactionSuccessful, ending the transaction rolls
                // the delete back.
                if (transaction) {
                    database.endTransaction();
                }
            }
        });
    }

    @Deprecated
    public Single<SocialNetworkStatus> getFriendStatusObservable(final CalleVelFriend friend) {
        return Single.fromCallable(() -> getFriendStatus(friend));
    }

    @Deprecated
    private SocialNetworkStatus getFriendStatus(final CalleVelFriend friend) {
        SocialNetworkStatus status = SocialNetworkStatus.NOT_FRIENDS;
        // Rows are keyed by _id, which updateOrCreateFriend fills with the friend's rkId.
        try (final Cursor cursor = database.rawQuery(
            "SELECT status FROM friends WHERE _id == ?",
            new String[]{Long.toString(friend.getRkId())})
        ) {
            // With no matching row, the result stays NOT_FRIENDS.
            if (cursor.moveToFirst()) {
                status = SocialNetworkStatus.get(cursor.getInt(cursor.getColumnIndexOrThrow("status")));

                // a stored "complete" status is reported as "friends"
                if (status == SocialNetworkStatus.COMPLETE) {
                    status = SocialNetworkStatus.FRIENDS;
                }
            }
        }

        return status;
    }

    public void removeFriend(final long rkUserId) {
        // Deleting an rkId that has no row changes nothing.
        AsyncUtils.runAsyncIo(() -> database.delete("friends", "_id = ?", new String[]{Long.toString(rkUserId)}));
    }

    /**
     * Try to update a friend. If friend object does not exist in the database then insert like normal
     */
    public void updateOrCreateFriend(final CalleVelFriend friend, final String[] columnsToUpdate) {
        AsyncUtils.runAsyncIo(() -> {
            // The null check runs inside the queued block, so a null friend or column list still
            // schedules a task that simply does nothing.
            if (friend == null || columnsToUpdate == null) {
                return;
            }

            final ContentValues c = new ContentValues();
            // _id is always set, so an insert keys the row by rkId, and an update writes back the
            // same value.
            c.put("_id", friend.getRkId());
            for (final String columnToUpdate : columnsToUpdate) {
                switch (columnToUpdate) {
                    case "name":
                        c.put("name", friend.getName());
                        break;

                    case "fbuid":
                        c.put("fbuid", friend.getFbuid());
                        break;

                    case "email":
                        c.put("email", friend.getEmailAddress());
                        break;

                    case "avatarUri":
                        c.put("avatarUri", friend.getAvatarURI());
                        break;

                    case "status":
                        // A missing follow status is stored as SQL NULL rather than as a number.
                        c.put("status", friend.getSocialNetworkStatusTypeFollow() != null
                            ? friend.getSocialNetworkStatusTypeFollow().getValue()
                            : null);
                        break;

                    case "currentMonthActivityCount":
                        c.put("currentMonthActivityCount", friend.getPublicCurrMonthActivities());
                        break;

                    case "lastActive":
                        c.put("lastActive", friend.getLastActive() != null
                            ? friend.getLastActive().getTime()
                            : null);
                        break;

                    case "mutualFriends":
                        // Joins the ids with commas. For example, [5, 9, 12] becomes "5,9,12", and
                        // an empty list stores "".
                        final StringBuilder mutualsList = new StringBuilder();
                        boolean firstItem = true;

                        for (final Long mutualId : friend.getMutualFriendIds()) {
                            if (firstItem) {
                                firstItem = false;
                            } else {
                                mutualsList.append(",");
                            }

                            mutualsList.append(mutualId);
                        }

                        c.put("mutualFriends", mutualsList.toString());
                        break;

                    case "isElite":
                        // The boolean is stored as 1 or 0.
                        c.put("isElite", friend.getIsElite() ? 1 : 0);
                        break;
                }
            }

            final long rowsAffected = database.update("friends",
                c,
                "_id = ?",
                new String[]{Long.toString(friend.getRkId())});

            // update returns the number of changed rows. For example, if no row has _id 42, it
            // returns 0 and the same values are inserted as a new row.
            if (rowsAffected == 0) {
                database.insert("friends", null, c);
            }
        });
    }
}
