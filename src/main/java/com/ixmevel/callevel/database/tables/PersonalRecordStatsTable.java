/*
 * String constants naming the personal record stats table and its seven columns, in a class that
 * cannot be instantiated.
 */
package com.ixmevel.callevel.database.tables;

public class PersonalRecordStatsTable {

    public static final String TABLE_NAME = "personal_record_stats";

    public static final String COLUMN_ACTIVITY_TYPE = "activity_type";
    public static final String COLUMN_RECORD_TYPE = "record_type";
    public static final String COLUMN_STAT_TYPE = "stat_type";
    public static final String COLUMN_STAT_VALUE = "stat_value";
    public static final String COLUMN_STAT_DESCRIPTION = "stat_description";
    public static final String COLUMN_RECORD_DATE = "record_date";
    /**
     * Same column string as PersonalTotalStatsTable.COLUMN_LAST_UPDATED, so both stats tables name
     * this column alike.
     */
    public static final String COLUMN_LAST_UPDATED = "last_updated";

    private PersonalRecordStatsTable() {
        //Constants holder, shouldn't be instantiated
    }
}
