/*
 * Holds the friends table name and its column names as string constants, so queries share one
 * spelling; the user id column is "_id", the column name Android's CursorAdapter requires.
 */
package com.ixmevel.callevel.database.tables;

public class FriendsTable {
    
    public static final String TABLE_NAME = "friends";
    
    public static final String COLUMN_USER_ID = "_id";
    public static final String COLUMN_FB_USER_ID = "fbuid";
    public static final String COLUMN_EMAIL = "email";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_LAST_ACIVE = "lastActive";
    public static final String COLUMN_CURRENT_MONTH_ACTIVITY_COUNT = "currentMonthActivityCount";
    public static final String COLUMN_LAST_NUDGE = "lastNudgeDate";
    
}
