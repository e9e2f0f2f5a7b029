/*
 * Holds the goal table name and its ten column names as string constants, so every query that
 * touches goals spells them the same way.
 */
package com.ixmevel.callevel.database.tables;

public class GoalTable {   
    
    /**
     * Private and empty, so the class serves only as a holder of static constants.
     */
    private GoalTable() {
        
    }
    
    public static final String TABLE_NAME = "goal";
    
    public static final String COLUMN_UUID = "uuid";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_START_DATE = "start_date";
    public static final String COLUMN_END_DATE = "end_date";
    public static final String COLUMN_JSON_DATA = "json_data";
    public static final String COLUMN_TARGET_DATE = "target_date";
    public static final String COLUMN_COMPLETION_PERCENT = "completion_percent";
    public static final String COLUMN_DEVICE_LAST_UPDATE = "device_last_update";
    public static final String COLUMN_WEB_LAST_UPDATE = "web_last_update";
    public static final String COLUMN_SKELETON = "skeleton";
    
}
