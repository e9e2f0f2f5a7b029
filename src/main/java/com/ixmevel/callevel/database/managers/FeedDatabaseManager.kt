/*
 * Stores and reads feed items in the SQLite "feed" table, rebuilding each FeedItem from a row by
 * parsing its JSON-encoded owner, likes, trip points and extra data columns. Reads run a query and
 * pass the cursor to feedItemsAtCursor or feedItemAtCursor, and `use` closes each cursor once it
 * has been mapped. Writes take their values from FeedItem.getContentValues: insertFeedItem falls
 * back to an update when the row already exists, and saveFeedItems runs those upserts inside one
 * transaction. Every method works on the database returned by the DatabaseManager held in the DTO.
 */
package com.ixmevel.callevel.database.managers

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteConstraintException
import android.database.sqlite.SQLiteDatabase

import com.ixmevel.callevel.SynchronizedSingletonHolder
import com.ixmevel.callevel.api.retrofit.WebServiceUtil
import com.ixmevel.callevel.database.interfaces.IFeedDBManager
import com.ixmevel.callevel.database.tables.FeedTable
import com.ixmevel.callevel.friends.data.model.CalleVelFriend
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.model.feed.FeedItem
import com.ixmevel.callevel.model.feed.Like
import com.ixmevel.callevel.friends.data.model.Friend
import com.ixmevel.callevel.trips.model.TripPoint
import com.google.gson.JsonArray
import com.google.gson.JsonParser

import java.util.Date
import java.util.UUID

class FeedDatabaseManager private constructor(private val dto: FeedDatabaseDTO) : IFeedDBManager {
    private val TAG = FeedDatabaseManager::class.java.simpleName

    private fun deleteFeedItemFromTripId(tripUuid: UUID) {
        dto.databaseManager.getDatabase().delete(
            "feed",
            "trip_uuid=?",
            arrayOf(tripUuid.toString())
        )
    }

    /**
     * Maps the row under the cursor to a FeedItem. The caller must already have moved onto that
     * row. It returns null when the cursor has no rows, and also when any column fails to parse;
     * that failure is logged and swallowed, so callers see a missing item, not an exception.
     */
    private fun feedItemAtCursor(cursor: Cursor): FeedItem? {
        return if (cursor.count != 0) {
            try {
                val feedItemUuid = UUID.fromString(cursor.getString(cursor.getColumnIndex("feed_item_id")))
                val feedItem = FeedItem(feedItemUuid)
                val longDate = cursor.getLong(cursor.getColumnIndexOrThrow("post_time"))
                feedItem.postTime = Date(longDate)

                // Owner is either a full Friend JSON object or a simple object of just name and avatar URL
                val ownerJson = JsonParser.parseString(cursor.getString(cursor.getColumnIndexOrThrow("owner")))
                    .asJsonObject
                // An owner that carries "userId" is decoded whole by Gson. Otherwise only name and
                // avatarUrl are read, so {"name":"A","avatarUrl":"u"} gives a friend with just
                // those two fields set. A missing key throws into the catch below and drops the
                // item.
                val owner: CalleVelFriend = if (ownerJson.has("userId")) {
                    WebServiceUtil.gsonBuilder()
                        .create()
                        .fromJson(ownerJson, CalleVelFriend::class.java)
                } else {
                    CalleVelFriend().apply {
                        name = ownerJson.get("name").asString
                        avatarURI = ownerJson.get("avatarUrl").asString
                    }
                }
                feedItem.owner = owner
                val likesString = cursor.getString(cursor.getColumnIndexOrThrow("likes"))
                // A null or empty likes column leaves feedItem.likes untouched.
                if (likesString != null && likesString.length > 0) {
                    val likesJsonArray = JsonParser.parseString(likesString).asJsonArray
                    val likeList = Like.likeListFromJsonArray(likesJsonArray)
                    feedItem.likes = likeList.toMutableList()
                }
                val tripPtsString = cursor.getString(cursor.getColumnIndexOrThrow("trip_points"))
                // Trip points are set only when the column holds a JSON array. Any other non-empty
                // JSON, such as a literal null, clears them, and an empty column leaves them
                // untouched.
                if (tripPtsString != null && tripPtsString.length > 0) {
                    val pointEleArray = JsonParser.parseString(tripPtsString)
                    if (pointEleArray is JsonArray) {
                        val points = TripPoint.pointsFromPointString(pointEleArray)
                        feedItem.tripPoints = points.toTypedArray()
                    } else {
                        feedItem.tripPoints = null
                    }
                }
                val tripUuidString = cursor.getString(cursor.getColumnIndexOrThrow("trip_uuid"))
                feedItem.tripUuid = if (tripUuidString != null) UUID.fromString(tripUuidString) else null
                val jsonData = JsonParser.parseString(cursor.getString(cursor.getColumnIndexOrThrow("json_data")))
                    .asJsonObject
                feedItem.setJsonData(jsonData)

                feedItem
            } catch (e: Exception) {
                LogUtil.e(TAG, "Error creating feed item", e)
                null
            }
        } else {
            null
        }
    }

    /**
     * Walks every row from the first and keeps only rows that map successfully, so one bad row
     * shrinks the list instead of failing the whole read. An empty cursor gives an empty list.
     */
    private fun feedItemsAtCursor(cursor: Cursor): MutableList<FeedItem> {
        val feedItems = mutableListOf<FeedItem>()
        cursor.moveToFirst()
        while (!cursor.isAfterLast) {
            val item = feedItemAtCursor(cursor)
            if (item != null) {
                feedItems.add(item)
            }
            cursor.moveToNext()
        }
        return feedItems
    }

    override fun clearFeedItems() {
        dto.databaseManager.getDatabase().delete("feed", null, null)
    }

    /**
     * The item id wins when both ids are given; when both are null, nothing is deleted.
     */
    override fun deleteFeedItem(feedItemUuid: UUID?, tripUuid: UUID?) {
        if (feedItemUuid != null) {
            dto.databaseManager.getDatabase()
                .delete("feed", "feed_item_id=?", arrayOf(feedItemUuid.toString()))
        } else if (tripUuid != null) {
            deleteFeedItemFromTripId(tripUuid)
        }
    }

    /**
     * Returns items newest first by post_time. A null cursor yields an empty list.
     */
    override fun getAllFeedItems(): List<FeedItem> {
        val cursor = dto.databaseManager.getDatabase().query(
            "feed",
            FeedTable.ALL_COLUMNS,
            null,
            null,
            null,
            null,
            "post_time DESC"
        )
        return cursor?.use {
            it.let(::feedItemsAtCursor)
        } ?: emptyList()
    }

    override fun getFeedItemWithId(feedItemId: UUID): FeedItem? {
        val cursor = dto.databaseManager.getDatabase().query(
            "feed",
            FeedTable.ALL_COLUMNS,
            "feed_item_id = ?",
            arrayOf(feedItemId.toString()),
            null,
            null,
            null
        )
        // When no row matches, moveToFirst fails, but the count check in feedItemAtCursor still
        // returns null.
        return cursor?.use { c ->
            c.moveToFirst()
            feedItemAtCursor(c)
        }
    }

    override fun getFeedItemWithTripUuid(tripUuid: UUID): FeedItem? {
        val cursor = dto.databaseManager.getDatabase().query(
            "feed",
            FeedTable.ALL_COLUMNS,
            "trip_uuid = ?",
            arrayOf(tripUuid.toString()),
            null,
            null,
            null
        )
        // Works like getFeedItemWithId but is keyed on trip_uuid; if several rows share the trip,
        // only the first returned is mapped.
        return cursor?.use { c ->
            c.moveToFirst()
            feedItemAtCursor(c)
        }
    }

    /**
     * Upserts by inserting with CONFLICT_IGNORE, which returns -1 when the existing row is kept,
     * and then overwriting that row by feed_item_id. A constraint exception is only logged, so the
     * item is not stored.
     */
    fun insertFeedItem(feedItem: FeedItem) {
        try {
            val cv = feedItem.getContentValues()

            // An ignored insert means the row already exists, so update it instead
            if (dto.databaseManager.getDatabase().insertWithOnConflict(
                    "feed",
                    null,
                    cv,
                    SQLiteDatabase.CONFLICT_IGNORE
                ) == -1L
            ) {
                dto.databaseManager.getDatabase().update(
                    "feed",
                    cv,
                    "feed_item_id=?", arrayOf<String>(feedItem.feedItemUuid.toString())
                )
            }
        } catch (e: SQLiteConstraintException) {
            LogUtil.e(TAG, e.message)
        }
    }

    /**
     * Runs all upserts in one transaction so the batch is committed together. insertFeedItem
     * catches constraint errors itself, so one bad item does not stop the others.
     */
    override fun saveFeedItems(feedItems: List<FeedItem>) {
        dto.databaseManager.getDatabase().beginTransaction()

        for (item in feedItems) {
            insertFeedItem(item)
        }

        dto.databaseManager.getDatabase().setTransactionSuccessful()
        dto.databaseManager.getDatabase().endTransaction()
    }

    /**
     * Rewrites every column from the item's content values on the row with the same feed_item_id;
     * if no row matches, nothing changes.
     */
    override fun updateFeedItem(feedItem: FeedItem) {
        dto.databaseManager.getDatabase().update(
            "feed",
            feedItem.getContentValues(), "feed_item_id =?", arrayOf<String>(feedItem.feedItemUuid.toString())
        )
    }

    /**
     * Loads the first row for the trip, changes only its title and writes the whole row back in a
     * transaction that is ended in finally. If no row exists or it fails to parse, nothing is
     * written.
     */
    override fun updateFeedItemTitle(tripUuid: String, newTitle: String) {
        val cursor = dto.databaseManager.getDatabase().query(
            "feed",
            null,
            "trip_uuid =?",
            arrayOf(tripUuid),
            null,
            null,
            null
        )
        cursor?.use { c ->
            if (c.moveToFirst()) {
                val item = feedItemAtCursor(c)
                if (item != null) {
                    dto.databaseManager.getDatabase().beginTransaction()
                    try {
                        item.title = newTitle
                        updateFeedItem(item)
                        dto.databaseManager.getDatabase().setTransactionSuccessful()
                    } finally {
                        dto.databaseManager.getDatabase().endTransaction()
                    }
                }
            }
        }
    }

    class FeedDatabaseDTO(
        val databaseManager: DatabaseManager, context: Context
    )

    /**
     * The constructor is private, so instances come through newInstance, which wraps its arguments
     * in a new FeedDatabaseDTO and passes it to the holder's getInstance.
     */
    companion object : SynchronizedSingletonHolder<FeedDatabaseManager, FeedDatabaseDTO>(::FeedDatabaseManager) {
        fun newInstance(databaseManager: DatabaseManager, context: Context): FeedDatabaseManager {
            return getInstance(FeedDatabaseDTO(databaseManager, context))
        }

    }
}
