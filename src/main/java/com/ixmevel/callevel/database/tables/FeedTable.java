/*
 * String constants naming the feed table and its columns, so code that reads or writes feed rows
 * shares one spelling of each name.
 */
package com.ixmevel.callevel.database.tables;

public class FeedTable {
    public static final String TABLE_NAME = "feed";

    public static final String COLUMN_FEED_ITEM_ID = "feed_item_id";
    public static final String COLUMN_POST_TIME = "post_time";
    public static final String COLUMN_OWNER = "owner";
    public static final String COLUMN_DATA = "json_data";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_LIKES = "likes";
    public static final String COLUMN_COMMENTS = "comments";
    public static final String COLUMN_TRIP_POINTS = "trip_points";
    public static final String COLUMN_TRIP_UUID = "trip_uuid";

    /**
     * All nine column names in declaration order; a column added above is left out of any query or
     * lookup built from this array until it is listed here too.
     */
    public static final String[] ALL_COLUMNS = {COLUMN_FEED_ITEM_ID, COLUMN_POST_TIME,
            COLUMN_OWNER, COLUMN_DATA, COLUMN_TYPE, COLUMN_LIKES, COLUMN_COMMENTS,
            COLUMN_TRIP_POINTS, COLUMN_TRIP_UUID};

    private FeedTable() {
        //Constants holder, shouldn't be instantiated
    }
}
