package com.ixmevel.callevel.trips.weight.persistence;

/**
 * Describes table to store weight measurements.
 */
public class WeightTable {
    /**
     * Table and column names only; the table and its weight column both use the string "weight".
     */
    public static final String TABLE_NAME = "weight";
    public static final String COLUMN_WEIGHT = "weight";
    public static final String COLUMN_DATE = "date";
    public static final String COLUMN_LAST_UPDATED = "lastUpdated";
    public static final String COLUMN_IS_SYNCED = "isSynced";
    public static final String COLUMN_DATA_SOURCE = "source";

    private WeightTable() {
        // This table should never be instantiated
    }
}
