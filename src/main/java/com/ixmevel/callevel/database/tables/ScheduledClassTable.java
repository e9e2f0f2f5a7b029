/*
 * Holds the table name and column name strings for the scheduled class table as constants, so code
 * can name them through fields. The class has no state or behaviour and cannot be instantiated.
 */
package com.ixmevel.callevel.database.tables;

public class ScheduledClassTable {
    public static final String TABLE_NAME = "scheduled_class";

    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_TRAINING_CLASS_ID = "training_class_id";
    public static final String COLUMN_START_DATE = "start_date";
    public static final String COLUMN_COMPLETION_DATE = "completion_date";
    public static final String COLUMN_COMPLETION_TYPE = "completion_type";
    public static final String COLUMN_SIGNED_UP = "signed_up";
    public static final String COLUMN_PRODUCT_ID = "product_id";
    public static final String COLUMN_SYNC_TIMESTAMP_WEB = "sync_timestamp_web";

    /**
     * The column names gathered into one array, for calls that take a list of columns, such as a
     * query projection.
     */
    public static final String[] COLUMNS = {
            COLUMN_ID,
            COLUMN_TRAINING_CLASS_ID,
            COLUMN_START_DATE,
            COLUMN_COMPLETION_DATE,
            COLUMN_COMPLETION_TYPE,
            COLUMN_TRAINING_CLASS_ID,
            COLUMN_SIGNED_UP,
            COLUMN_PRODUCT_ID,
            COLUMN_SYNC_TIMESTAMP_WEB
    };

    //Prevent the class from being instantiated
    private ScheduledClassTable() {}
}
