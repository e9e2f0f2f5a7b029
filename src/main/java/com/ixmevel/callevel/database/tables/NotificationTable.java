/*
 * String constants naming the notification table and its nine columns, held in a class whose
 * private constructor stops it from being instantiated.
 */
package com.ixmevel.callevel.database.tables;

public class NotificationTable {

    public static final String TABLE_NAME = "notification";
    public static final String COLUMN_UUID = "uuid";
    public static final String COLUMN_TYPE = "type";
    /**
     * The constant is named POST_DATE, but its column string is post_time, the same string
     * FeedTable uses for its post time column.
     */
    public static final String COLUMN_POST_DATE = "post_time";
    public static final String COLUMN_VIEWED_TIME = "viewed_time";
    public static final String COLUMN_DEVICE_LAST_UPDATE = "device_last_update";
    public static final String COLUMN_WEB_LAST_UPDATE = "web_last_update";
    public static final String COLUMN_DELETED = "deleted";
    public static final String COLUMN_JSON_DATA = "json_data";
    public static final String COLUMN_CONTENT_VERSION = "content_version";

    private NotificationTable() {
        //Constants holder, shouldn't be instantiated
    }
}
