/*
 * Stores and reads chat entries in the chat_item table of the shared SQLite database, wrapping
 * each operation in an RxJava Observable so the work runs only when subscribed. Saving turns an
 * entry into ContentValues through one helper and inserts with replace-on-conflict, adding display
 * name and image URL for user entries. Loading queries one thread's rows and rebuilds entries
 * through the reverse helper, choosing UserChatEntry for comments. Clearing deletes non-comment
 * items inside a time window, then deletes a page of comments. A lazily created single instance
 * holds the application context and database handle used by every operation.
 */
package com.ixmevel.callevel.database.managers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import com.ixmevel.callevel.core.database.SQLDatabase;

import com.ixmevel.callevel.CalleVelApplication;
import com.ixmevel.callevel.challenges.groupChallenges.chat.ChatEntry;
import com.ixmevel.callevel.challenges.groupChallenges.chat.ChatItemType;
import com.ixmevel.callevel.challenges.groupChallenges.chat.UserChatEntry;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class ChatManager {

    /**
     * Set on the first getInstance call and reused after that.
     */
    private static ChatManager INSTANCE = null;

    private final Context context;
    private final SQLDatabase database;

    /**
     * Takes the application context rather than any caller's, and opens the database once; every
     * query and write here goes through this handle.
     */
    private ChatManager() {
        this.context = CalleVelApplication.getCallevelApplication();
        DatabaseManager databaseManager = DatabaseManager.openDatabase(context);
        this.database = databaseManager.getDatabase();
    }

    public static ChatManager getInstance() {
        if(INSTANCE == null) {
            INSTANCE = new ChatManager();
        }
        return INSTANCE;
    }

    /**
     * Emits one row id per saved entry; an empty list completes without emitting.
     */
    public Observable<Long> saveChatEntries(final List<? extends ChatEntry> chatEntryList, final String threadId) {
        return Observable.fromIterable(chatEntryList)
                .flatMap(chatEntry -> save(chatEntry, threadId));
    }

    /**
     * The instanceof check sends user entries to the variant that also writes displayName and
     * profileImageUrl; the insert returns the new row id, or -1 on error.
     */
    public Observable<Long> save(final ChatEntry chatEntry, final String threadId) {
        return Observable.fromCallable(() -> {
            if(chatEntry instanceof UserChatEntry) {
                return internalSaveUserChatEntry((UserChatEntry)chatEntry, threadId);
            } else {
                return internalSaveChatEntry(chatEntry, threadId);
            }
        });
    }

    private long internalSaveChatEntry(ChatEntry chatEntry, String threadId) {
        ContentValues values = getChatEntryContentValues(chatEntry, threadId);

        //Replace on conflict
        final int conflictAlgorithm = SQLiteDatabase.CONFLICT_REPLACE;
        return database.insertWithOnConflict(
                "chat_item",
                null,
                values,
                conflictAlgorithm);
    }

    private long internalSaveUserChatEntry(UserChatEntry chatEntry, String threadId) {
        ContentValues values = getChatEntryContentValues(chatEntry, threadId);
        // These two columns are read back by getChatEntryFromContentValues when it builds a
        // comment.
        values.put("displayName", chatEntry.getDisplayName());
        values.put("profileImageUrl", chatEntry.getProfileImageUrl());

        //Replace on conflict
        final int conflictAlgorithm = SQLiteDatabase.CONFLICT_REPLACE;
        return database.insertWithOnConflict(
                "chat_item",
                null,
                values,
                conflictAlgorithm);
    }

    /**
     * Queries on subscribe and emits one entry per row, then completes; the null projection
     * returns every column, and with no ORDER BY the row order is whatever SQLite yields.
     */
    public Observable<ChatEntry> loadChatEntriesForThread(final String threadId) {
        return Observable.create(emitter -> {
            String selection = "thread_id = ?";
            String[] selectionArgs = { threadId };

            final Cursor cursor = database.query(
                    "chat_item",
                    null,
                    selection,
                    selectionArgs,
                    null,
                    null,
                    null);
            // The finally block closes the cursor even if converting a row throws;
            // Observable.create then routes that exception to onError.
            try {
                while (cursor.moveToNext()) {
                    final ContentValues chatEntryValues = new ContentValues();
                    // Copies the row so fields can be read by column name.
                    DatabaseUtils.cursorRowToContentValues(cursor, chatEntryValues);
                    ChatEntry entry = getChatEntryFromContentValues(chatEntryValues);
                    emitter.onNext(entry);
                }
                emitter.onComplete();
            } finally {
                cursor.close();
            }
        });
    }

    /**
     * Runs two deletes in order and emits only the count from the second, the comment delete.
     */
    public Observable<Integer> clearChatEntriesForThreadId(final String threadId,
                                                           final long startPostTimeInMillis,
                                                           final long endPostTimeInMillis,
                                                           final int limit,
                                                           final int offset) {
        // Both time bounds are exclusive: with start 1000 and end 2000, a row at 1500 is deleted
        // but rows at 1000 or 2000 stay.
        String selectionToDeleteSystemMessages = "thread_id = ? AND "
                + "itemType IS NOT ? AND "
                + "postTime > ? AND "
                + "postTime < ?";
        String[] argsForSystemMessages = {
                threadId,
                String.valueOf(ChatItemType.COMMENT.getValue()),
                String.valueOf(startPostTimeInMillis),
                String.valueOf(endPostTimeInMillis)
        };
        // The order must match the subquery placeholders: itemType, thread_id, LIMIT, OFFSET.
        String argsForComments[] = {
                String.valueOf(ChatItemType.COMMENT.getValue()),
                threadId,
                String.valueOf(limit),
                String.valueOf(offset)
        };

        return Observable.fromCallable(() -> {
            return database.delete("chat_item", selectionToDeleteSystemMessages, argsForSystemMessages);
        }).flatMap(rowsDeleted -> {
            // Sorts the thread's comments newest first, skips offset rows and deletes the next
            // limit rows; with limit 10 and offset 50, the 50 newest comments stay and the next 10
            // are removed.
            String selection = "chat_id IN " +
                    "(SELECT chat_id " +
                    "FROM chat_item " +
                    "WHERE itemType = ? " +
                    "AND thread_id = ? " +
                    "ORDER BY postTime DESC " +
                    "LIMIT ? OFFSET ?)";
            return Observable.just(database.delete("chat_item", selection, argsForComments));
        });
    }

    private ContentValues getChatEntryContentValues(ChatEntry chatEntry, String threadId) {
        ContentValues values = new ContentValues();
        // The entry's UUID, stored as a string, is the chat_id that the comment delete later
        // selects on.
        values.put("chat_id", chatEntry.getChatUUID().toString());
        values.put("thread_id", threadId);
        values.put("user_id", chatEntry.getUserId());
        // When the UUID is null the column is left out, so REPLACE gives it the column default.
        if(chatEntry.getUserUUID() != null) {
            values.put("user_uuid", chatEntry.getUserUUID());
        }
        values.put("text", chatEntry.getChatText());
        // Stored as 1 or 0; getAsBoolean converts it back when loading.
        values.put("likeable", chatEntry.isLikeable() ? 1 : 0);
        values.put("postTime", chatEntry.getPostTimeInMillis());
        values.put("itemType", chatEntry.getChatItemType().getValue());
        return values;
    }

    /**
     * Reverse of getChatEntryContentValues. likeable and postTime are unboxed into primitives, so
     * a null in either column throws here.
     */
    private ChatEntry getChatEntryFromContentValues(ContentValues chatEntryContentValues) {
        String threadId = chatEntryContentValues.getAsString("thread_id");
        String chatId = chatEntryContentValues.getAsString("chat_id");
        Long userId = chatEntryContentValues.getAsLong("user_id");
        String userUUID = chatEntryContentValues.getAsString("user_uuid");
        String chatText = chatEntryContentValues.getAsString("text");
        boolean likeable = chatEntryContentValues.getAsBoolean("likeable");
        long postTimeInMillis = chatEntryContentValues.getAsLong("postTime");
        ChatItemType chatItemType = ChatItemType.fromValue(chatEntryContentValues.getAsInteger("itemType"));
        String displayName = chatEntryContentValues.getAsString("displayName");
        String imageUrl = chatEntryContentValues.getAsString("profileImageUrl");

        // Comments become UserChatEntry with the display name and image URL, and leave out
        // userUUID and likeable; any other item type keeps its type in a plain ChatEntry.
        if (chatItemType == ChatItemType.COMMENT) {
            return new UserChatEntry(
                    chatId,
                    userId,
                    postTimeInMillis,
                    chatText,
                    new ArrayList<>(),
                    displayName,
                    imageUrl);
        } else {
            return new ChatEntry(
                    chatId,
                    userId,
                    userUUID,
                    postTimeInMillis,
                    chatText,
                    likeable,
                    new ArrayList<>(),
                    chatItemType);
        }
    }
}
