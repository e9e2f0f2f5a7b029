/*
 * Stores feed posts with SQLite calls on the writable database. Each row becomes a TripFeedItem
 * through CursorTripFeedItemBuilder, and each item becomes content values through
 * FeedItemContentValuesGenerator. Lookups by post or trip UUID return the first matching row. A
 * row that fails to build is logged and dropped, so the read as a whole still succeeds. Instances
 * come only from newInstance, which opens the database through DatabaseManager.
 */
package com.ixmevel.callevel.friends.feed.persistence

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.ixmevel.callevel.database.managers.DatabaseManager
import com.ixmevel.callevel.database.tables.FeedTable
import com.ixmevel.callevel.friends.feed.domain.TripFeedItem
import com.ixmevel.callevel.logging.log.LogUtil
import java.util.UUID

/**
 * The feed posts in the "feed" table, one row per post as FeedItemContentValuesGenerator writes it
 * and CursorTripFeedItemBuilder reads it back.
 */
internal class TripFeedItemDatabaseManager private constructor(private val database: SQLiteDatabase) : TripFeedItemPersistence {

    /**
     * Newest first. A row that fails to parse is logged and skipped.
     */
    override fun getAllFeedItems(): List<TripFeedItem> =
        database.query(FeedTable.TABLE_NAME, FeedTable.ALL_COLUMNS, null, null, null, null, "${FeedTable.COLUMN_POST_TIME} DESC")
            .use { cursor ->
                val items = mutableListOf<TripFeedItem>()
                // The cursor starts before the first row, so moveToNext visits every row; an empty
                // table gives an empty list.
                while (cursor.moveToNext()) {
                    itemAtCursor(cursor)?.let(items::add)
                }
                items
            }

    /**
     * Both lookups compare against the UUID's string form, the same form that update and delete
     * use.
     */
    override fun getFeedItemWithId(feedItemUuid: UUID): TripFeedItem? =
        firstItemWhere("${FeedTable.COLUMN_FEED_ITEM_ID} = ?", feedItemUuid)

    override fun getFeedItemWithTripUuid(tripUuid: UUID): TripFeedItem? =
        firstItemWhere("${FeedTable.COLUMN_TRIP_UUID} = ?", tripUuid)

    /**
     * In one transaction; a post already stored is overwritten.
     */
    override fun saveFeedItems(feedItems: List<TripFeedItem>) {
        // If anything in the loop throws, setTransactionSuccessful is skipped and endTransaction
        // rolls back every row inserted so far. An empty list commits nothing.
        database.beginTransaction()
        try {
            // CONFLICT_REPLACE deletes a row that clashes on a unique key and inserts the new one,
            // so a post saved twice ends as one row with the newer values.
            feedItems.forEach { item ->
                database.insertWithOnConflict(FeedTable.TABLE_NAME, null,
                    FeedItemContentValuesGenerator.getContentValues(item), SQLiteDatabase.CONFLICT_REPLACE)
            }
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    override fun updateFeedItem(item: TripFeedItem) {
        // Changes only a row that already matches the post id. An unknown post changes nothing and
        // is not inserted.
        database.update(FeedTable.TABLE_NAME, FeedItemContentValuesGenerator.getContentValues(item),
            "${FeedTable.COLUMN_FEED_ITEM_ID} = ?", arrayOf(item.feedItemUuid.toString()))
    }

    /**
     * The post id decides when given; otherwise the trip's post is deleted. Both null delete nothing.
     */
    override fun deleteFeedItem(feedItemUuid: UUID?, tripUuid: UUID?) {
        if (feedItemUuid != null) {
            database.delete(FeedTable.TABLE_NAME, "${FeedTable.COLUMN_FEED_ITEM_ID} = ?", arrayOf(feedItemUuid.toString()))
        } else if (tripUuid != null) {
            database.delete(FeedTable.TABLE_NAME, "${FeedTable.COLUMN_TRIP_UUID} = ?", arrayOf(tripUuid.toString()))
        }
    }

    /**
     * A null where clause deletes every row in the table.
     */
    override fun clearFeedItems() {
        database.delete(FeedTable.TABLE_NAME, null, null)
    }

    /**
     * There is no sort order, so when several rows match, the row that counts as first is up to
     * SQLite.
     */
    private fun firstItemWhere(selection: String, uuid: UUID): TripFeedItem? =
        database.query(FeedTable.TABLE_NAME, FeedTable.ALL_COLUMNS, selection, arrayOf(uuid.toString()), null, null, null)
            .use { cursor -> if (cursor.moveToFirst()) itemAtCursor(cursor) else null }

    private fun itemAtCursor(cursor: Cursor): TripFeedItem? =
        try {
            CursorTripFeedItemBuilder.build(cursor)
        } catch (e: RuntimeException) {
            LogUtil.e(TAG, "Could not read a feed item", e)
            null
        }

    companion object {
        private const val TAG = "TripFeedItemDatabaseManager"

        @JvmStatic
        fun newInstance(context: Context): TripFeedItemDatabaseManager =
            TripFeedItemDatabaseManager(DatabaseManager.openDatabase(context).writableDatabase)
    }
}
