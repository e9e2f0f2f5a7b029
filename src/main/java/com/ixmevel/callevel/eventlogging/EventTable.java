/*
 * Holds the event table name and its four column names as constants; the private constructor
 * blocks instances.
 */
package com.ixmevel.callevel.eventlogging;

public class EventTable {

    private EventTable() {
        
    }
    
    public static final String TABLE_NAME = "event";
         
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_TIMESTAMP = "timestamp";
    public static final String COLUMN_UID = "uid";
    public static final String COLUMN_EVENT = "event";
}
