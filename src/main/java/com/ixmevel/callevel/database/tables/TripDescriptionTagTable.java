/*
 * Column names for rows that pair a trip UUID with one value string.
 */
package com.ixmevel.callevel.database.tables;

public class TripDescriptionTagTable {
    public static final String[] ALL_COLUMNS = new String[]{
            "tripUUID",
            "value"
    };
}
