/*
 * Constants naming the event table and its columns as RKDBUpgrade02 creates them; the private
 * constructor keeps the class from being instantiated.
 */
package com.ixmevel.callevel.pro.data.database.tables;

public class EventTable {
    private EventTable() {

    }

    public static final String TABLE_NAME = "event";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_TIMESTAMP = "timestamp";
    public static final String COLUMN_UID = "uid";
    public static final String COLUMN_EVENT = "event";
    public static final String COLUMN_SOURCE_DEVICE = "sourceDevice";
}
