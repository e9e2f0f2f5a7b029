/*
 * Holds the training_class table name and its column names as constants, with a private
 * constructor so no instance is made; "_id" as the id column suits Android's cursor adapters.
 */
package com.ixmevel.callevel.database.tables;

public class TrainingClassTable {
    
    private TrainingClassTable() {}
    
    public static final String TABLE_NAME = "training_class";
    
    public static final String COLUMN_ID = "_id";
    
    public static final String COLUMN_WEEKS = "weeks";
    
    public static final String COLUMN_DAYS = "days";
    
    public static final String COLUMN_NAME = "name";
    
    public static final String COLUMN_DESCRIPTION = "description";
    
    public static final String COLUMN_GOAL = "goal";
    
    public static final String COLUMN_SPONSOR_ID = "sponsor_id";
    
}
