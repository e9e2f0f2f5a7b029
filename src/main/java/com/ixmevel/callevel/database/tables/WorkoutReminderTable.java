/*
 * Holds the workout_reminder table name and its five column names as constants; the private
 * constructor keeps the class from being instantiated.
 */
package com.ixmevel.callevel.database.tables;

public class WorkoutReminderTable {

    private WorkoutReminderTable(){
        
    }
    
    public static final String TABLE_NAME = "workout_reminder";
    
    public static final String COLUMN_UUID = "uuid";
    public static final String COLUMN_REMINDER_TYPE = "reminder_type";
    public static final String COLUMN_REMINDER_TIME = "reminder_time";
    public static final String COLUMN_REMINDER_STATE = "reminder_state";
    public static final String COLUMN_SENT = "sent";
}
