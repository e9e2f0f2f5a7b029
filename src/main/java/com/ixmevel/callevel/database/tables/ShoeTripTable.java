/*
 * String constants naming the shoe_trip table and its six columns; COLUMN_SHOE_ID uses the same
 * string as ShoeTable, so both tables name that column alike.
 */
package com.ixmevel.callevel.database.tables;

public class ShoeTripTable {

    /**
     *  Table Names
     */
    public static final String TABLE_NAME = "shoe_trip";
    /**
     *  Column Names
     */
    public static final String COLUMN_ID                    = "_id";

    public static final String COLUMN_ASSOC_ID              = "association_id";
    public static final String COLUMN_TRIP_ID               = "trip_id";
    public static final String COLUMN_SHOE_ID               = "shoe_id";
    public static final String COLUMN_LAST_UPDATE           = "last_update_date";
    public static final String COLUMN_DATA_DELETED          = "data_deleted";
}
